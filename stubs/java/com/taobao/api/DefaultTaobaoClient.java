/*
 * STAND-IN for the SMS and voice-call SDK of the messaging gateway (no registry serves it).
 * Written from ShortMsg's calls only: DefaultTaobaoClient POSTs each request's parameters,
 * with the appkey, as a form to the configured url and returns the reply text as the body.
 */
package com.taobao.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DefaultTaobaoClient implements TaobaoClient {
	private final String url;
	private final String appkey;

	public DefaultTaobaoClient(String url, String appkey, String secret) {
		this.url = url;
		this.appkey = appkey;
	}

	@Override
	public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException {
		try {
			StringBuilder form = new StringBuilder("method=").append(URLEncoder.encode(request.getApiMethodName(), "UTF-8"))
					.append("&app_key=").append(URLEncoder.encode(appkey, "UTF-8"));
			for (Map.Entry<String, String> e : request.getTextParams().entrySet()) {
				form.append('&').append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			T response = request.getResponseClass().newInstance();
			response.setBody(body.toString("UTF-8"));
			return response;
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}
}
