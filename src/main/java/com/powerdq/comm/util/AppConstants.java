/*
 * Reads config/dq.properties as UTF-8 once and copies each setting into a public static field. The
 * static block comes first in the source, so it runs before the field initializers and props is
 * loaded when they read it. A missing key leaves its field null. SMS_FLAG is true only for the
 * text true, in any case.
 */
package com.powerdq.comm.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * SMS gateway and workflow hub settings from config/dq.properties.
 */
public class AppConstants {

	private static final Properties props = new Properties();

	static {
		try (Reader in = new InputStreamReader(
				AppConstants.class.getClassLoader().getResourceAsStream("config/dq.properties"), "UTF-8")) {
			props.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** 短信、语音通讯开关 */
	public static boolean SMS_FLAG = Boolean.parseBoolean(props.getProperty("sms.flag"));
	public static String url = props.getProperty("sms.url");
	public static String appkey = props.getProperty("sms.appkey");
	public static String secret = props.getProperty("sms.secret");
	/** 短信签名 */
	public static String signname = props.getProperty("sms.signname");
	/** 短信模板 */
	public static String smstcode = props.getProperty("sms.smstcode");
	/** 语音模板 */
	public static String ttscode = props.getProperty("sms.ttscode");
	/** 语音主叫号码 */
	public static String cllnums = props.getProperty("sms.cllnums");

	public static String hubUrl = props.getProperty("hub.url");
	public static String hubFolder = props.getProperty("hub.folder");
}
