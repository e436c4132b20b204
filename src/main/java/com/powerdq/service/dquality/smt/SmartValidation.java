package com.powerdq.service.dquality.smt;

import com.fenleren.modules.utils.db.DataSourceUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks a day's total of rows loaded against an additive Holt-Winters forecast with a weekly
 * season, made from the days before it.
 */
public class SmartValidation {

	private static Logger logger = LoggerFactory.getLogger(SmartValidation.class);

	public static final int SEASON = 7;
	private static final double ALPHA = 0.5;
	private static final double BETA = 0.1;
	private static final double GAMMA = 0.3;

	/**
	 * Forecasts date (yyyyMMdd) from the connection's stored totals before it. The day is abnormal
	 * when its total lies outside the forecast +- 3 x the root-mean-square of the one-step errors
	 * over that history. The verdict is logged and stored with idx as its tag; with fewer than two
	 * seasons of history it is only logged.
	 */
	public void stats(String date, String connId, int idx) throws Exception {
		List<Double> history = new ArrayList<Double>();
		Long actual = null;
		try (Connection conn = DataSourceUtils.getDefConnection();
				PreparedStatement ps = conn.prepareStatement("select stat_date, total from bu_smart_stats"
						+ " where conn_id = ? and stat_date <= ? order by stat_date")) {
			ps.setString(1, connId);
			ps.setString(2, date);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					if (date.equals(rs.getString(1))) {
						actual = rs.getLong(2);
					} else {
						history.add((double) rs.getLong(2));
					}
				}
			}
		}
		if (actual == null || history.size() < 2 * SEASON) {
			logger.info("连接 [{}] {}: 之前只有 {} 天的统计{}, 不足两个周期, 不做判断", connId, date, history.size(),
					actual == null ? " 且当天无统计" : "");
			return;
		}
		double[] y = new double[history.size()];
		for (int i = 0; i < y.length; i++) {
			y[i] = history.get(i);
		}
		double[] fc = forecast(y, SEASON, 1);
		double forecast = fc[0];
		double lower = forecast - 3 * fc[1];
		double upper = forecast + 3 * fc[1];
		boolean abnormal = actual < lower || actual > upper;
		logger.info("连接 [{}] {}: 预测 {} 实际 {} 区间 [{}, {}] -> {}", connId, date, Math.round(forecast), actual,
				Math.round(lower), Math.round(upper), abnormal ? "异常" : "正常");
		DataSourceUtils.update("insert into bu_smart_log (conn_id, stat_date, forecast, actual, lower_bound, upper_bound,"
				+ " abnormal, tag, created) values (?, ?, ?, ?, ?, ?, ?, ?, now())", connId, date, forecast, actual,
				lower, upper, abnormal, idx);
	}

	/**
	 * Prints the forecast of the next season of a comma-separated series.
	 */
	public void testHwForecast(String data) {
		String[] parts = data.split(",");
		double[] y = new double[parts.length];
		for (int i = 0; i < y.length; i++) {
			y[i] = Double.parseDouble(parts[i].trim());
		}
		if (y.length < 2 * SEASON) {
			logger.info("只有 {} 个值, 不足两个周期, 不做预测", y.length);
			return;
		}
		double[] fc = forecast(y, SEASON, SEASON);
		for (int h = 0; h < SEASON; h++) {
			System.out.println("第 " + (h + 1) + " 天预测: " + Math.round(fc[h]));
		}
	}

	/**
	 * Fits additive Holt-Winters to y (at least two seasons): level and trend start from the
	 * means of the first two seasons, the season from the first one. Returns the forecasts of the
	 * next horizon values, then the root-mean-square of the one-step errors from the second
	 * season on.
	 */
	static double[] forecast(double[] y, int season, int horizon) {
		double first = 0;
		double second = 0;
		for (int i = 0; i < season; i++) {
			first += y[i] / season;
			second += y[season + i] / season;
		}
		double level = first;
		double trend = (second - first) / season;
		double[] seasonal = new double[season];
		for (int i = 0; i < season; i++) {
			seasonal[i] = y[i] - first;
		}
		double squares = 0;
		for (int t = 0; t < y.length; t++) {
			int s = t % season;
			double error = y[t] - (level + trend + seasonal[s]);
			if (t >= season) {
				squares += error * error;
			}
			double last = level;
			level = ALPHA * (y[t] - seasonal[s]) + (1 - ALPHA) * (level + trend);
			trend = BETA * (level - last) + (1 - BETA) * trend;
			seasonal[s] = GAMMA * (y[t] - level) + (1 - GAMMA) * seasonal[s];
		}
		double[] result = new double[horizon + 1];
		for (int h = 1; h <= horizon; h++) {
			result[h - 1] = level + h * trend + seasonal[(y.length + h - 1) % season];
		}
		result[horizon] = Math.sqrt(squares / (y.length - season));
		return result;
	}
}
