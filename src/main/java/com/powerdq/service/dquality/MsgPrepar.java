/*
 * Drains unsent records from the send table, oldest start time first. Each record is fanned out as
 * SendToken events to the cached contacts that share its msgTypeId. One shared instance is exposed
 * through getInstance, and it keeps no state between calls.
 */
package com.powerdq.service.dquality;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.fenleren.modules.utils.db.DataSourceUtils;
import com.fenleren.modules.utils.event.EventBusOne;
import com.fenleren.modules.utils.event.SendToken;
import com.powerdq.entity.repository.ValidateMsg;
import com.powerdq.entity.repository.ValidateMsgSendDetail;
import com.powerdq.entity.system.ContactMethod;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the pending send records into notices.
 */
public class MsgPrepar {

	private static Logger logger = LoggerFactory.getLogger(MsgPrepar.class);

	private static final MsgPrepar instance = new MsgPrepar();

	public static MsgPrepar getInstance() {
		return instance;
	}

	/**
	 * Posts one SendToken per contact of each pending record's msgTypeId, by the contact's send
	 * type, then marks the record sent.
	 */
	public void doSend() throws Exception {
		List<ValidateMsg> pending = DataSourceUtils.query(ValidateMsg.class,
				"select id, sql_id, msg, msg_type_id from bu_validate_msg_send where sent = 0 order by start_time");
		// Reading the contact region loads it from its table on first use.
		List<ContactMethod> contacts = CacheManagerDDF.getAll("bu_contactmethod");
		for (ValidateMsg msg : pending) {
			for (ContactMethod contact : contacts) {
				// A record with a null msgTypeId notifies no one but is still marked sent.
				if (msg.getMsgTypeId() != null && msg.getMsgTypeId().equals(contact.getMsgTypeId())) {
					ValidateMsgSendDetail detail = new ValidateMsgSendDetail();
					detail.setReceiveId(contact.getId());
					detail.setEmail(contact.getEmail());
					detail.setMsg(msg.getMsg());
					SendToken token = new SendToken();
					token.setType(contact.getSendType());
					token.setMsg(detail);
					logger.info("通知 {} [{}]: {}", contact.getContactname(), contact.getSendType(), msg.getMsg());
					EventBusOne.postEvent(token);
				}
			}
			// The record is marked only after its events are posted. If posting throws, the record
			// stays unsent, and on the next call every matching contact is told again.
			DataSourceUtils.update("update bu_validate_msg_send set sent = 1 where id = ?", msg.getId());
		}
	}
}
