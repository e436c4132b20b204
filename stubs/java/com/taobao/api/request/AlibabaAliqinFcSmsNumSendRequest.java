/*
 * STAND-IN for the SMS and voice-call SDK of the messaging gateway (no registry serves it).
 * Written from ShortMsg's calls only: DefaultTaobaoClient POSTs each request's parameters,
 * with the appkey, as a form to the configured url and returns the reply text as the body.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.AlibabaAliqinFcSmsNumSendResponse;

public class AlibabaAliqinFcSmsNumSendRequest extends TaobaoRequest<AlibabaAliqinFcSmsNumSendResponse> {

	public void setExtend(String extend) {
		put("extend", extend);
	}

	public void setSmsType(String smsType) {
		put("sms_type", smsType);
	}

	public void setSmsFreeSignName(String signName) {
		put("sms_free_sign_name", signName);
	}

	public void setSmsParamString(String param) {
		put("sms_param", param);
	}

	public void setRecNum(String recNum) {
		put("rec_num", recNum);
	}

	public void setSmsTemplateCode(String templateCode) {
		put("sms_template_code", templateCode);
	}

	@Override
	public String getApiMethodName() {
		return "alibaba.aliqin.fc.sms.num.send";
	}

	@Override
	public Class<AlibabaAliqinFcSmsNumSendResponse> getResponseClass() {
		return AlibabaAliqinFcSmsNumSendResponse.class;
	}
}
