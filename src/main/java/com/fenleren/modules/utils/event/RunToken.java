/*
 * Mutable holder for one validation run: the matched message, its msgTypeId, a random run id and
 * the run's start and end times. ValidExecutor fills every field before it posts the token on the
 * event bus.
 */
package com.fenleren.modules.utils.event;

import com.powerdq.entity.repository.ValidateMsg;

import java.util.Date;

/**
 * Carries one validation result to RunTask.
 */
public class RunToken {
	private ValidateMsg msg;
	private String msgTypeId;
	/**
	 * Random UUID text, which later becomes the send record's id.
	 */
	private String uuid;
	private Date startTime;
	private Date endTime;

	public ValidateMsg getMsg() {
		return msg;
	}

	public void setMsg(ValidateMsg msg) {
		this.msg = msg;
	}

	public String getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
