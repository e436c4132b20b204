/*
 * Turns a validation on and puts it on the Quartz schedule under its own id.
 */
package com.powerdq.service.dquality;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.powerdq.comm.util.quartz.QuartzManager;
import com.powerdq.entity.repository.ValidateCust;

import org.quartz.Job;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartSchJob {

	private static Logger logger = LoggerFactory.getLogger(StartSchJob.class);

	/**
	 * Enables the validation and (re)schedules it by its cron expression; failures are logged.
	 */
	public static void schedulerJob(ValidateCust cust, Job job) {
		cust.setEnabled(true);
		// ValidExecutor checks this cached copy, so a scheduled run finds the validation enabled.
		CacheManagerDDF.setCachebyKey("bu_validate_sql_cust", cust.getId(), cust);
		try {
			QuartzManager.addJob(cust.getId(), job, cust.getCronExp(), cust.getId());
			logger.info("验证=[{}] 按 [{}] 调度", cust.getValidateName(), cust.getCronExp());
		} catch (Exception e) {
			// A bad cron expression fails before the old job is deleted, so any earlier schedule
			// stays in place, and the cached entry is still marked enabled.
			logger.error("验证=[{}] 调度失败", cust.getValidateName(), e);
		}
	}
}
