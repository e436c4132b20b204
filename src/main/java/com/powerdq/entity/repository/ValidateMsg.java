/*
 * Plain bean for one validation message. ValidExecutor loads it by sqlId and msgType, then copies
 * sqlId, msg and msgTypeId into a send record. MsgPrepar reads id, msg and msgTypeId back from
 * that record into this same type, so there id holds the run's uuid.
 */
package com.powerdq.entity.repository;

/**
 * A validation's message (bu_validate_msg): msgType 0 = validation failed, 1 = passed.
 */
public class ValidateMsg {
	private String id;
	private String sqlId;
	/**
	 * This field is a primitive, so a null column reads as 0, the failed type.
	 */
	private int msgType;
	private String msg;
	private String selfopt;
	private String ispush;
	private String aftopt;
	private String optids;
	/**
	 * Matched against ContactMethod.msgTypeId to choose who is notified.
	 */
	private String msgTypeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSqlId() {
		return sqlId;
	}

	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSelfopt() {
		return selfopt;
	}

	public void setSelfopt(String selfopt) {
		this.selfopt = selfopt;
	}

	public String getIspush() {
		return ispush;
	}

	public void setIspush(String ispush) {
		this.ispush = ispush;
	}

	public String getAftopt() {
		return aftopt;
	}

	public void setAftopt(String aftopt) {
		this.aftopt = aftopt;
	}

	public String getOptids() {
		return optids;
	}

	public void setOptids(String optids) {
		this.optids = optids;
	}

	public String getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}
}
