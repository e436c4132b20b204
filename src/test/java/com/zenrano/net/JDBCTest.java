/*
 * Checks the JDBC helper against a small probe table created before the tests and dropped after
 * them. One test reads rows and column names through the default data source. The other covers
 * empty results, bad SQL, explicit connections, a failed login, table field lookup, printing and
 * array conversion.
 */
package com.zenrano.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JDBCTest {

	@BeforeClass
	public static void createTable() throws Exception {
		try (Connection conn = JDBC.getConnection(); Statement st = conn.createStatement()) {
			// Dropping first removes a table left over from an aborted run.
			st.execute("DROP TABLE IF EXISTS jdbc_probe");
			st.execute("CREATE TABLE jdbc_probe (id INT, name VARCHAR(20), note VARCHAR(20))");
			// The NULL note in row 1 is what later checks the empty-string mapping.
			st.execute("INSERT INTO jdbc_probe VALUES (1, 'a', NULL), (2, 'b', 'x')");
		}
	}

	@AfterClass
	public static void dropTable() throws Exception {
		try (Connection conn = JDBC.getConnection(); Statement st = conn.createStatement()) {
			st.execute("DROP TABLE jdbc_probe");
		}
	}

	@Test
	public void queryThroughTheDefaultDataSource() throws Exception {
		Result rs = JDBC.executeQuery("select id, name, note from jdbc_probe order by id");
		assertEquals(2, rs.rowNum());
		assertArrayEquals(new String[] { "id", "name", "note" }, rs.getColumnName());
		// Indexes are zero-based, row then column, so (1, 0) is the id of the second row.
		assertEquals(2, rs.getInt(1, 0));
		assertEquals("b", rs.getString(1, 1));
		// A SQL NULL is expected back as an empty string, not null.
		assertEquals("", rs.getString(0, 2));
	}

	@Test
	public void errorPathsAndHelpers() throws Exception {
		assertEquals(0, JDBC.executeQuery("select * from jdbc_probe where 1=0").rowNum());
		try {
			// Malformed SQL must surface as SQLException instead of an empty result.
			JDBC.executeQuery("selec nothing");
			fail("bad SQL must throw");
		} catch (SQLException expected) {
		}

		Properties p = new Properties();
		p.load(getClass().getClassLoader().getResourceAsStream("config/dq.properties"));
		String url = p.getProperty("jdbc.url");
		Connection ok = JDBC.getConnectionFordbType("MySQL", url, p.getProperty("jdbc.username"),
				p.getProperty("jdbc.password"));
		assertNotNull(ok);
		assertEquals("a", JDBC.executeQuery("select name from jdbc_probe where id=1", ok).getString(0, 0));
		JDBC.freeConnection(ok);
		// A bad password is expected to return null rather than throw, with the error text kept in
		// getValMsg.
		assertNull(JDBC.getConnectionFordbType("MySQL", url, p.getProperty("jdbc.username"), "wrong-password"));
		assertTrue(JDBC.getValMsg().toString().contains("SQLException"));

		assertArrayEquals(new String[] { "id", "name", "note" }, JDBC.getFieldFromTableName("jdbc_probe"));

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			Result rs = JDBC.executeQuery("select id, name from jdbc_probe order by id");
			rs.printTo(rs);
		} finally {
			System.setOut(old);
		}
		// Each header and cell value is printed after a tab, and newlines are stripped before
		// comparing.
		assertEquals("\tid\tname\t1\ta\t2\tb", buf.toString("UTF-8").replace("\n", ""));

		// Row 0 of the array is left for a header, so the data starts at index 1.
		String[][] page = new Result(new Object[][] { { 1, "a" } }, 20).toStringArray();
		assertNull("a page of data has no header", page[0][0]);
		assertEquals("a", page[1][1]);
	}
}
