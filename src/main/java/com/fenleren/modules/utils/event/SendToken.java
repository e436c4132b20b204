/*
 * Plain holder passed to SendTask: type picks the channel ("sms", "voice" or "mail") and msg
 * carries the receiver and text.
 */
package com.fenleren.modules.utils.event;

import com.powerdq.entity.repository.ValidateMsgSendDetail;

public class SendToken {
	private String type; // 短信、语音、邮件
	private ValidateMsgSendDetail msg;       //消息体
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public ValidateMsgSendDetail getMsg() {
		return msg;
	}
	public void setMsg(ValidateMsgSendDetail msg) {
		this.msg = msg;
	}

}
