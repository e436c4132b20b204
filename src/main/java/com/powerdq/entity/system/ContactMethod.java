/*
 * Plain bean for one contact, filled from its table and cached by id. MsgPrepar notifies each
 * contact whose msgTypeId equals that of a pending record, passing sendType as the SendToken type
 * and email into the send detail.
 */
package com.powerdq.entity.system;

/**
 * A contact (bu_contactmethod): sendType sms, voice or mail.
 */
public class ContactMethod {
	private String id;
	private String contactname;
	private String mobile;
	private String email;
	private String sendType;
	/**
	 * Compared with equals, so the value must match exactly, including case and spaces.
	 */
	private String msgTypeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}
}
