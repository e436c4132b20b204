package com.fenleren.modules.utils.db;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

	/**
	 * Runs a query on the project database; each row becomes a new entity whose setters take the
	 * columns of the same name, underscores and case aside (msg_type_id -> setMsgTypeId). Columns
	 * without a setter are skipped.
	 */
	public static <T> List<T> query(Class<T> type, String sql, Object... params) throws Exception {
		Map<String, Method> setters = new HashMap<String, Method>();
		for (Method m : type.getMethods()) {
			if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
				setters.put(m.getName().substring(3).toLowerCase(), m);
			}
		}
		List<T> list = new ArrayList<T>();
		try (Connection conn = getDefConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					T bean = type.newInstance();
					for (int c = 1; c <= md.getColumnCount(); c++) {
						Method setter = setters.get(md.getColumnLabel(c).replace("_", "").toLowerCase());
						if (setter != null) {
							setter.invoke(bean, convert(rs.getObject(c), setter.getParameterTypes()[0]));
						}
					}
					list.add(bean);
				}
			}
		}
		return list;
	}

	private static Object convert(Object value, Class<?> to) {
		if (to == String.class) {
			return value == null ? null : value.toString();
		} else if (to == int.class || to == Integer.class) {
			return value == null ? (to == int.class ? 0 : null) : Integer.valueOf(value.toString());
		} else if (to == long.class || to == Long.class) {
			return value == null ? (to == long.class ? 0L : null) : Long.valueOf(value.toString());
		} else if (to == boolean.class || to == Boolean.class) {
			return value instanceof Boolean ? value
					: Boolean.valueOf(value != null && ("1".equals(value.toString()) || "true".equals(value.toString())));
		}
		return value;
	}

	/**
	 * Runs an insert, update or delete on the project database; returns the count of rows.
	 */
	public static int update(String sql, Object... params) throws Exception {
		try (Connection conn = getDefConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		}
	}
}
