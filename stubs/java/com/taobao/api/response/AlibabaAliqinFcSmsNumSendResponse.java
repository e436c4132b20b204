/*
 * STAND-IN for the SMS and voice-call SDK of the messaging gateway (no registry serves it).
 * Written from ShortMsg's calls only: DefaultTaobaoClient POSTs each request's parameters,
 * with the appkey, as a form to the configured url and returns the reply text as the body.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class AlibabaAliqinFcSmsNumSendResponse extends TaobaoResponse {
}
