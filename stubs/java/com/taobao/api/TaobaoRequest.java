/*
 * STAND-IN for the SMS and voice-call SDK of the messaging gateway (no registry serves it).
 * Written from ShortMsg's calls only: DefaultTaobaoClient POSTs each request's parameters,
 * with the appkey, as a form to the configured url and returns the reply text as the body.
 */
package com.taobao.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TaobaoRequest<T extends TaobaoResponse> {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	protected void put(String name, String value) {
		params.put(name, value);
	}

	public Map<String, String> getTextParams() {
		return params;
	}

	public abstract String getApiMethodName();

	public abstract Class<T> getResponseClass();
}
