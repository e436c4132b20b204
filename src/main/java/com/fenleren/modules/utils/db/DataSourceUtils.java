package com.fenleren.modules.utils.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Connections to the project database, from the same settings as the dataSource1 bean
 * (config/dq.properties); no Spring context is needed.
 */
public class DataSourceUtils {

	private static final Properties props = new Properties();

	static {
		try (InputStream in = DataSourceUtils.class.getClassLoader().getResourceAsStream("config/dq.properties")) {
			props.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static Connection getDefConnection() throws Exception {
		Class.forName(props.getProperty("jdbc.driver"));
		return DriverManager.getConnection(props.getProperty("jdbc.url"), props.getProperty("jdbc.username"),
				props.getProperty("jdbc.password"));
	}
}
