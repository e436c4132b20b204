/*
 * STAND-IN for the SMS and voice-call SDK of the messaging gateway (no registry serves it).
 * Written from ShortMsg's calls only: DefaultTaobaoClient POSTs each request's parameters,
 * with the appkey, as a form to the configured url and returns the reply text as the body.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.AlibabaAliqinFcTtsNumSinglecallResponse;

public class AlibabaAliqinFcTtsNumSinglecallRequest extends TaobaoRequest<AlibabaAliqinFcTtsNumSinglecallResponse> {

	public void setExtend(String extend) {
		put("extend", extend);
	}

	public void setTtsParamString(String param) {
		put("tts_param", param);
	}

	public void setCalledNum(String calledNum) {
		put("called_num", calledNum);
	}

	public void setCalledShowNum(String calledShowNum) {
		put("called_show_num", calledShowNum);
	}

	public void setTtsCode(String ttsCode) {
		put("tts_code", ttsCode);
	}

	@Override
	public String getApiMethodName() {
		return "alibaba.aliqin.fc.tts.num.singlecall";
	}

	@Override
	public Class<AlibabaAliqinFcTtsNumSinglecallResponse> getResponseClass() {
		return AlibabaAliqinFcTtsNumSinglecallResponse.class;
	}
}
