/*
 * STAND-IN for the SMS and voice-call SDK of the messaging gateway (no registry serves it).
 * Written from ShortMsg's calls only: DefaultTaobaoClient POSTs each request's parameters,
 * with the appkey, as a form to the configured url and returns the reply text as the body.
 */
package com.taobao.api;

public interface TaobaoClient {
	<T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException;
}
