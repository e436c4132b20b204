/*
 * Logs whether one notice mail was sent, using the address held in the ValidateResult given to the
 * constructor. The value passed to result is ignored, so both outcomes log the constructor's
 * address.
 */
package com.powerdq.service.dquality;

import com.fenleren.modules.utils.concurrent.async.IResponder;
import com.powerdq.entity.repository.ValidateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs whether a notice mail reached its address, carried as the validate name.
 */
public class RMailResponder implements IResponder<ValidateResult> {

	private static Logger logger = LoggerFactory.getLogger(RMailResponder.class);

	private final ValidateResult vmsg;

	public RMailResponder(ValidateResult vmsg) {
		this.vmsg = vmsg;
	}

	@Override
	public void result(ValidateResult data) {
		logger.info("邮件已发送至 {}", vmsg.getValidateName());
	}

	@Override
	public void fault(Throwable error) {
		logger.error("邮件发送至 {} 失败", vmsg.getValidateName(), error);
	}
}
