package com.powerdq.service.dquality.smt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds one day's total of rows loaded and checks it with SmartValidation; run() does today.
 */
public class StatsAddDataPrc extends SmartAuditCaller {

	private static Logger logger = LoggerFactory.getLogger(StatsAddDataPrc.class);

	@Override
	public void run() {
		try {
			stats(new SimpleDateFormat("yyyyMMdd").format(new Date()), getConnId());
		} catch (Exception e) {
			logger.error("连接 [{}] 统计失败", getConnId(), e);
		}
	}

	/**
	 * date is yyyyMMdd; a day without runs counts 0 rows.
	 */
	public void stats(String date, String connId) throws Exception {
		Date day = new SimpleDateFormat("yyyyMMdd").parse(date);
		Map<String, Long> totals = dailyTotals(connId, day, new DateTime(day).plusDays(1).toDate());
		long total = totals.containsKey(date) ? totals.get(date) : 0;
		store(connId, date, total);
		logger.info("连接 [{}] {} 装载 {} 行", connId, date, total);
		new SmartValidation().stats(date, connId, getExeIdx());
	}
}
