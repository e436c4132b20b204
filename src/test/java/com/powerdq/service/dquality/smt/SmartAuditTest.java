/*
 * Exercises the smart-audit pipeline against a live database: a class-level setup builds a scratch
 * repository schema with session-log rows, registers two connections pointing at it and seeds four
 * weeks of daily totals, and teardown drops it all again. One test checks the printed Holt-Winters
 * forecast, one checks that the stats runners turn session logs into daily totals, and one checks
 * how a new day is scored against the seeded history. Each stats call and forecast call is made
 * directly, and the results are read back by counting rows in the stats and log tables.
 */
package com.powerdq.service.dquality.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenleren.modules.utils.db.DataSourceUtils;
import com.powerdq.entity.repository.ValidateMsg;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import spring.ServiceTest;

public class SmartAuditTest extends ServiceTest {

	/**
	 * Weekly profile with a weekend dip; index d % 7 picks the weekday.
	 */
	private static final long[] WEEK = { 1000, 1200, 1300, 1250, 1400, 600, 500 };
	/**
	 * Per-day factors within ±2% that keep the seeded history from being a perfectly repeating
	 * week.
	 */
	private static final double[] NOISE = { 0.99, 1.01, 1.0, 0.98, 1.02, 1.0, 0.99 };

	@BeforeClass
	public static void data() throws Exception {
		// Clearing first removes leftovers from an aborted run, since the CREATE TABLE below has
		// no IF NOT EXISTS and the connection ids are fixed.
		cleanUp();
		Properties p = new Properties();
		p.load(SmartAuditTest.class.getClassLoader().getResourceAsStream("config/dq.properties"));
		// Only the schema name in the configured url changes, so both connections reach the
		// scratch schema with the normal credentials.
		String url = p.getProperty("jdbc.url").replace("/dqcenter?", "/dq_sa_repo?");
		DataSourceUtils.update("CREATE DATABASE IF NOT EXISTS dq_sa_repo");
		DataSourceUtils.update("CREATE TABLE dq_sa_repo.rep_sess_log LIKE dqcenter.rep_sess_log");
		// The two first-day rows sum to 120, and the late s_b row still falls on that day.
		DataSourceUtils.update("INSERT INTO dq_sa_repo.rep_sess_log (sess_name, start_time, successful_rows) VALUES"
				+ " ('s_a', '2001-03-01 01:00:00', 100), ('s_b', '2001-03-01 23:59:00', 20),"
				+ " ('s_a', '2001-03-02 01:00:00', 300)");
		for (String id : new String[] { "sa-conn", "sa-conn2" }) {
			DataSourceUtils.update("INSERT INTO bu_repository_infodw VALUES (?, 'MySQL', ?, ?, ?)", id, url,
					p.getProperty("jdbc.username"), p.getProperty("jdbc.password"));
		}
		// Day 8, for example, gives WEEK[1]=1200 times NOISE[(8+1)%7]=1.0, which is 1200; the d /
		// 7 term moves the noise one slot each week.
		for (int d = 0; d < 28; d++) {
			stat("sa-rule", day(d), Math.round(WEEK[d % 7] * NOISE[(d + d / 7) % 7]));
		}
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		DataSourceUtils.update("DROP DATABASE IF EXISTS dq_sa_repo");
		// The 'sa-%' pattern matches every id used here, including sa-conn, sa-conn2 and sa-rule.
		DataSourceUtils.update("DELETE FROM bu_repository_infodw WHERE id LIKE 'sa-%'");
		DataSourceUtils.update("DELETE FROM bu_smart_stats WHERE conn_id LIKE 'sa-%'");
		DataSourceUtils.update("DELETE FROM bu_smart_log WHERE conn_id LIKE 'sa-%'");
	}

	private static String day(int d) {
		// The day number is 1-based and padded to two digits, so d=0 ends in 01 and d=29 ends in
		// 30.
		return String.format("200101%02d", d + 1);
	}

	private static void stat(String connId, String date, long total) throws Exception {
		DataSourceUtils.update("INSERT INTO bu_smart_stats VALUES (?, ?, ?)", connId, date, total);
	}

	private static int count(String sql, Object... params) throws Exception {
		return DataSourceUtils.query(ValidateMsg.class, sql, params).size();
	}

	/**
	 * Captures System.out while the forecast runs, and restores it in finally even if the forecast
	 * throws.
	 */
	private static String print(String series) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			new SmartValidation().testHwForecast(series);
		} finally {
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}

	@Test
	public void forecastOfAConstantSeries() throws Exception {
		StringBuilder series = new StringBuilder("187656");
		for (int i = 1; i < 35; i++) {
			series.append(",187656");
		}
		String out = print(series.toString());
		// Thirty-five equal inputs should make the value appear exactly seven times in the output,
		// once per forecast day.
		assertEquals(7, out.split("187656").length - 1);
		assertTrue(out, out.contains("第 7 天预测: 187656"));
	}

	@Test
	public void statsRunnersBuildTheDailyTotals() throws Exception {
		SmartAuditCaller init = new StatsInitDataPrc();
		init.setConnId("sa-conn");
		init.setExeIdx(0);
		init.start();
		init.join();
		// Expects 120, which is 100 plus 20 from the two first-day rows.
		assertEquals(1, count("select conn_id id from bu_smart_stats where conn_id = 'sa-conn' and stat_date = '20010301'"
				+ " and total = 120"));
		assertEquals(2, count("select conn_id id from bu_smart_stats where conn_id = 'sa-conn'"));

		DataSourceUtils.update("INSERT INTO dq_sa_repo.rep_sess_log (sess_name, start_time, successful_rows)"
				+ " VALUES ('s_b', '2001-03-02 05:00:00', 45)");
		// Adding 45 for s_b makes the second day 300 + 45 = 345.
		new StatsAddDataPrc().stats("20010302", "sa-conn");
		assertEquals(1, count("select conn_id id from bu_smart_stats where conn_id = 'sa-conn' and stat_date = '20010302'"
				+ " and total = 345"));
		// Only two days of history exist here, so no row is expected in the log table.
		assertEquals("too little history is only logged", 0,
				count("select conn_id id from bu_smart_log where conn_id = 'sa-conn'"));

		CallerManagerJob job = new CallerManagerJob();
		job.setSmartAuditCaller(StatsInitDataPrc.class.getName());
		job.caller();
		// The job's rows for sa-conn2 appear later, so the test polls for up to 10 s before
		// asserting.
		long end = System.currentTimeMillis() + 10000;
		while (count("select conn_id id from bu_smart_stats where conn_id = 'sa-conn2'") < 2
				&& System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(2, count("select conn_id id from bu_smart_stats where conn_id = 'sa-conn2'"));
	}

	@Test
	public void holtWintersRules() throws Exception {
		StringBuilder pattern = new StringBuilder();
		// Three clean weeks without noise should make each of the seven forecasts equal WEEK[h]
		// exactly.
		for (int i = 0; i < 21; i++) {
			pattern.append(i == 0 ? "" : ",").append(WEEK[i % 7]);
		}
		String out = print(pattern.toString());
		for (int h = 0; h < 7; h++) {
			assertTrue(out, out.contains("第 " + (h + 1) + " 天预测: " + WEEK[h] + "\n"));
		}

		// Index 28 is weekday 0, so 1005 sits next to the 1000 profile; the third stats argument
		// is what the asserts read back as tag.
		stat("sa-rule", day(28), WEEK[0] + 5);
		new SmartValidation().stats(day(28), "sa-rule", 3);
		// 3600 is three times the usual 1200 for weekday 1, which is expected to be flagged
		// abnormal.
		stat("sa-rule", day(29), WEEK[1] * 3);
		new SmartValidation().stats(day(29), "sa-rule", 4);
		assertEquals("an ordinary day", 1, count("select conn_id id from bu_smart_log where conn_id = 'sa-rule'"
				+ " and stat_date = ? and abnormal = 0 and tag = 3 and abs(forecast - ?) < 50", day(28), WEEK[0]));
		assertEquals("a spike", 1, count("select conn_id id from bu_smart_log where conn_id = 'sa-rule'"
				+ " and stat_date = ? and abnormal = 1 and tag = 4", day(29)));
	}
}
