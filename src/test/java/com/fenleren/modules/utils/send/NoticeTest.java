/*
 * Tests the sending of pending notices. MsgPrepar.doSend is expected to turn the seeded
 * bu_validate_msg_send record into one SMS, one voice call and one mail, all for contacts of the
 * record's message type, and then mark the record sent. shortMsgBranches calls ShortMsg.sendMsg
 * directly for the empty-mobile, SMS, voice, disabled-flag and unreachable-gateway cases. Before
 * each test a local HTTP server at AppConstants.url records every decoded request body and answers
 * success, while GreenMail receives the mail. After each test both servers stop and SMS_FLAG is
 * restored.
 */
package com.fenleren.modules.utils.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenleren.modules.utils.db.DataSourceUtils;
import com.fenleren.modules.utils.send.sms.ShortMsg;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.powerdq.comm.util.AppConstants;
import com.powerdq.entity.repository.ValidateMsg;
import com.powerdq.entity.repository.ValidateMsgSendDetail;
import com.powerdq.service.dquality.MsgPrepar;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import spring.ServiceTest;

public class NoticeTest extends ServiceTest {

	/**
	 * The text runs to 16 characters, so the SMS truncation is visible: the SMS must carry its
	 * first 13 characters plus "..", and the voice call the whole text.
	 */
	private static final String LONG_TEXT = "订单表金额为负的记录有三条请处理";

	/**
	 * Filled on the server's handler threads and read by the test thread, so every access
	 * synchronizes on the list.
	 */
	private final List<String> requests = new ArrayList<String>();
	private HttpServer gateway;
	private GreenMail smtp;

	@BeforeClass
	public static void data() throws Exception {
		cleanUp();
		// nt-nomobile has an empty mobile and nt-other belongs to another message type, so neither
		// may receive anything.
		DataSourceUtils.update("INSERT INTO bu_contactmethod VALUES ('nt-sms', '张三', '13900000001', NULL, 'sms', 'nt-type'),"
				+ " ('nt-voice', '李四', '13900000002', NULL, 'voice', 'nt-type'),"
				+ " ('nt-mail', '王五', NULL, 'wang@dq.test', 'mail', 'nt-type'),"
				+ " ('nt-nomobile', '赵六', '', NULL, 'sms', 'nt-type'),"
				+ " ('nt-other', '孙七', '13900000009', NULL, 'sms', 'nt-other-type')");
		DataSourceUtils.update("INSERT INTO bu_validate_msg_send (id, sql_id, msg, msg_type_id, start_time, sent)"
				+ " VALUES ('nt-send', 'nt-valid', ?, 'nt-type', now(), 0)", LONG_TEXT);
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		DataSourceUtils.update("DELETE FROM bu_contactmethod WHERE id LIKE 'nt-%'");
		DataSourceUtils.update("DELETE FROM bu_validate_msg_send WHERE id = 'nt-send'");
	}

	@Before
	public void servers() throws Exception {
		URI url = URI.create(AppConstants.url);
		gateway = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		// The handler reads the whole body and URL-decodes it, so assertions can match the JSON
		// parameters and Chinese text as written.
		gateway.createContext(url.getPath(), exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			synchronized (requests) {
				requests.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
			}
			// Every request gets the same success reply, so a send can only fail here through the
			// flag or a stopped gateway.
			byte[] reply = "{\"result\":{\"success\":true}}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		gateway.start();
		smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
	}

	@After
	public void stop() {
		gateway.stop(0);
		smtp.stop();
		// Reset here as well, so a test that fails while the flag is off does not leave it off for
		// the next one.
		AppConstants.SMS_FLAG = true;
	}

	private List<String> requestsFor(String mobile) {
		List<String> found = new ArrayList<String>();
		synchronized (requests) {
			for (String r : requests) {
				if (r.contains(mobile)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	@Test
	public void pendingRecordBecomesOneNoticePerContact() throws Exception {
		MsgPrepar.getInstance().doSend();
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 seconds until each channel has produced a request or a mail, since
		// sending does not finish within doSend's call.
		while ((requestsFor("13900000001").isEmpty() || requestsFor("13900000002").isEmpty()
				|| smtp.getReceivedMessagesForDomain("dq.test").length == 0) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		String sms = requestsFor("13900000001").get(0);
		assertTrue(sms, sms.contains("method=alibaba.aliqin.fc.sms.num.send"));
		assertTrue(sms, sms.contains("\"funcName\":\"" + LONG_TEXT.substring(0, 13) + "..\""));
		String voice = requestsFor("13900000002").get(0);
		assertTrue(voice, voice.contains("method=alibaba.aliqin.fc.tts.num.singlecall"));
		assertTrue(voice, voice.contains(LONG_TEXT));
		MimeMessage mail = smtp.getReceivedMessagesForDomain("dq.test")[0];
		assertEquals("wang@dq.test", mail.getAllRecipients()[0].toString());
		assertTrue(mail.getSubject().startsWith("数据质量检测中心_"));
		assertTrue(mail.getContentType().startsWith("text/html"));
		// The contact of the other type gets nothing, the record is marked sent, and exactly one
		// SMS goes out.
		assertTrue(requestsFor("13900000009").isEmpty());
		assertEquals(1, DataSourceUtils.query(ValidateMsg.class,
				"select id from bu_validate_msg_send where id = 'nt-send' and sent = 1").size());
		assertEquals(1, requestsFor("13900000001").size());
	}

	@Test
	public void shortMsgBranches() throws Exception {
		ValidateMsgSendDetail detail = new ValidateMsgSendDetail();
		detail.setMsg("短消息");

		detail.setReceiveId("nt-nomobile");
		assertFalse("an empty mobile gets nothing", ShortMsg.sendMsg(detail, "sms"));

		detail.setReceiveId("nt-sms");
		assertTrue(ShortMsg.sendMsg(detail, "sms"));
		assertTrue(requestsFor("13900000001").get(0).contains("\"funcName\":\"短消息\""));

		detail.setReceiveId("nt-voice");
		assertTrue(ShortMsg.sendMsg(detail, "voice"));
		assertTrue(requestsFor("13900000002").get(0).contains("tts_param={\"size\":\"短消息\"}"));

		// With the flag off the voice send must return false and reach no gateway, so the request
		// count for that mobile stays at 1.
		AppConstants.SMS_FLAG = false;
		assertFalse(ShortMsg.sendMsg(detail, "voice"));
		assertEquals(1, requestsFor("13900000002").size());
		AppConstants.SMS_FLAG = true;

		// Stopping the gateway makes the next send a connection failure, which must come back as
		// false rather than an exception.
		gateway.stop(0);
		assertFalse("a gateway that does not answer is a failed send", ShortMsg.sendMsg(detail, "sms"));
	}
}
