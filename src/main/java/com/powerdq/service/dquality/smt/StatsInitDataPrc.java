/*
 * Rebuilds one connection's stored daily totals of loaded rows from its whole session-run log,
 * replacing every total stored before; any failure is only logged, as run() catches it.
 */
package com.powerdq.service.dquality.smt;

import com.fenleren.modules.utils.db.DataSourceUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rebuilds the connection's daily totals of rows loaded from its whole session-run log.
 */
public class StatsInitDataPrc extends SmartAuditCaller {

	private static Logger logger = LoggerFactory.getLogger(StatsInitDataPrc.class);

	@Override
	public void run() {
		try {
			// Null bounds drop the where clause, so every logged run is summed; the sums are read
			// before the delete, so a failing read leaves the stored totals as they were.
			Map<String, Long> totals = dailyTotals(getConnId(), null, null);
			DataSourceUtils.update("delete from bu_smart_stats where conn_id = ?", getConnId());
			for (Map.Entry<String, Long> e : totals.entrySet()) {
				store(getConnId(), e.getKey(), e.getValue());
			}
			logger.info("连接 [{}] 重建 {} 天的装载行数", getConnId(), totals.size());
		} catch (Exception e) {
			logger.error("连接 [{}] 统计初始化失败", getConnId(), e);
		}
	}
}
