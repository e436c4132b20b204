package com.powerdq.service.dquality;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Runs the validation whose id is the job's custId (a retry scheduled by RunTask).
 */
public class ExecuteJob implements Job {

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			ValidExecutor.execute(context.getMergedJobDataMap().getString("custId"));
		} catch (Exception e) {
			throw new JobExecutionException(e);
		}
	}
}
