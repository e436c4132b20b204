/*
 * Loads the generator settings once as UTF-8 and answers every lookup from that one Properties
 * object. A missing file fails class initialization.
 */
package com.lanlatra.codegen.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 代码生成器配置, 读取 classpath 下的 config/codegen.properties.
 */
public class Configure {

	private static final Properties props = new Properties();

	static {
		try (Reader in = new InputStreamReader(
				Configure.class.getClassLoader().getResourceAsStream("config/codegen.properties"), "UTF-8")) {
			props.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getConfig(String key) {
		return props.getProperty(key);
	}

	/**
	 * A missing key gives the default.
	 */
	public static boolean getConfigBoolean(String key, boolean defaultValue) {
		String value = props.getProperty(key);
		// Only a trimmed "true", in any case, gives true; any other value that is present gives
		// false.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
