package com.powerdq.service.dquality.smt;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.fenleren.modules.utils.db.DataSourceUtils;
import com.powerdq.entity.repository.RepositoryInfodw;
import com.zenrano.net.JDBC;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * A smart-audit run for one repository connection on its own thread; set connId and exeIdx (the
 * caller's position, used as the tag of its verdicts) before start().
 */
public abstract class SmartAuditCaller extends Thread {

	private String connId;
	private int exeIdx;

	/**
	 * Rows loaded per day (yyyyMMdd) from the connection's session-run log; from and to bound the
	 * start times when given.
	 */
	protected static Map<String, Long> dailyTotals(String connId, Date from, Date to) throws Exception {
		RepositoryInfodw rep = CacheManagerDDF.getValuebyKey("bu_repository_infodw", connId, RepositoryInfodw.class);
		Connection conn = JDBC.getConnectionFordbType(rep.getDbtype(), rep.getUrl(), rep.getUsername(),
				rep.getPassword());
		if (conn == null) {
			throw new SQLException("连接 " + rep.getUrl() + " 失败");
		}
		String sql = "select start_time, successful_rows from rep_sess_log"
				+ (from == null ? "" : " where start_time >= ? and start_time < ?");
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		Map<String, Long> totals = new TreeMap<String, Long>();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			if (from != null) {
				ps.setTimestamp(1, new Timestamp(from.getTime()));
				ps.setTimestamp(2, new Timestamp(to.getTime()));
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String key = day.format(rs.getTimestamp(1));
					Long sum = totals.get(key);
					totals.put(key, (sum == null ? 0 : sum) + rs.getLong(2));
				}
			}
		} finally {
			JDBC.freeConnection(conn);
		}
		return totals;
	}

	/**
	 * Stores one day's total of the connection, replacing an earlier one.
	 */
	protected static void store(String connId, String date, long total) throws Exception {
		DataSourceUtils.update("delete from bu_smart_stats where conn_id = ? and stat_date = ?", connId, date);
		DataSourceUtils.update("insert into bu_smart_stats (conn_id, stat_date, total) values (?, ?, ?)", connId, date,
				total);
	}

	public String getConnId() {
		return connId;
	}

	public void setConnId(String connId) {
		this.connId = connId;
	}

	public int getExeIdx() {
		return exeIdx;
	}

	public void setExeIdx(int exeIdx) {
		this.exeIdx = exeIdx;
	}
}
