/*
 * One notice for one contact: MsgPrepar sets the contact's id as receiveId, the contact's email
 * and the message text, then wraps it in a SendToken.
 */
package com.powerdq.entity.repository;

public class ValidateMsgSendDetail {
	private String receiveId;
	private String email;
	private String msg;

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
