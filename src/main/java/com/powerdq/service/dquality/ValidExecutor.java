/*
 * Runs one validation's SQL against its repository connection and maps the first cell to a pass or
 * fail type. It then posts the matching message as a RunToken. addSendMsg later turns such a run
 * into a pending send row that MsgPrepar picks up. Definitions and connections both come from the
 * cache, so the first call loads those tables. The repository connection is released whether or
 * not the query throws.
 */
package com.powerdq.service.dquality;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.fenleren.modules.utils.db.DataSourceUtils;
import com.fenleren.modules.utils.event.EventBusOne;
import com.fenleren.modules.utils.event.RunToken;
import com.powerdq.entity.repository.RepositoryInfodw;
import com.powerdq.entity.repository.ValidateCust;
import com.powerdq.entity.repository.ValidateMsg;
import com.zenrano.net.JDBC;
import com.zenrano.net.Result;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidExecutor {

	private static Logger logger = LoggerFactory.getLogger(ValidExecutor.class);

	/**
	 * Runs one enabled validation on its repository connection. A first cell of 0 (or no row)
	 * passes (msgType 1), anything else fails (msgType 0); the message of that type is posted as
	 * a RunToken.
	 */
	public static void execute(String custId) throws Exception {
		ValidateCust cust = CacheManagerDDF.getValuebyKey("bu_validate_sql_cust", custId, ValidateCust.class);
		if (cust == null || !cust.isEnabled()) {
			logger.info("--------验证=[{}] 不存在或已停用-------", custId);
			return;
		}
		RepositoryInfodw rep = CacheManagerDDF.getValuebyKey("bu_repository_infodw", cust.getRepstConnId(),
				RepositoryInfodw.class);
		// Taken before connecting, so the recorded run time includes connection setup.
		Date startTime = new Date();
		Connection conn = JDBC.getConnectionFordbType(rep.getDbtype(), rep.getUrl(), rep.getUsername(),
				rep.getPassword());
		if (conn == null) {
			throw new SQLException("连接 " + rep.getUrl() + " 失败");
		}
		Result rs;
		try {
			rs = JDBC.executeQuery(cust.getValidateSql(), conn);
		} finally {
			JDBC.freeConnection(conn);
		}
		// Example: a first cell of 3 gives msgType 0 (failed); a first cell of 0, or no rows at
		// all, gives 1 (passed).
		int msgType = rs.rowNum() > 0 && !"0".equals(rs.getString(0, 0)) ? 0 : 1;
		logger.info("--------验证=[{}] 结果 msgtype=[{}]-------", cust.getValidateName(), msgType);
		List<ValidateMsg> msgs = DataSourceUtils.query(ValidateMsg.class,
				"select * from bu_validate_msg where sql_id = ? and msg_type = ?", custId, msgType);
		// If no message is defined for this outcome, nothing is posted and no send record follows.
		if (msgs.isEmpty()) {
			return;
		}
		RunToken token = new RunToken();
		// Only the first matching message is used when several exist.
		token.setMsg(msgs.get(0));
		token.setMsgTypeId(msgs.get(0).getMsgTypeId());
		token.setUuid(UUID.randomUUID().toString());
		token.setStartTime(startTime);
		token.setEndTime(new Date());
		EventBusOne.postEvent(token);
	}

	/**
	 * Stores a pending send record, keyed by the run's uuid, for MsgPrepar.
	 */
	public static void addSendMsg(ValidateMsg msg, String msgTypeId, String uuid, Date endTime, Date startTime)
			throws Exception {
		// The record is inserted with sent = 0, so the next doSend picks it up.
		DataSourceUtils.update(
				"insert into bu_validate_msg_send (id, sql_id, msg, msg_type_id, start_time, end_time, sent)"
						+ " values (?, ?, ?, ?, ?, ?, 0)",
				uuid, msg.getSqlId(), msg.getMsg(), msgTypeId, new Timestamp(startTime.getTime()),
				new Timestamp(endTime.getTime()));
	}
}
