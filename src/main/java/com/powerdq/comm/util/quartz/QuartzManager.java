package com.powerdq.comm.util.quartz;

import java.text.ParseException;
import java.util.Date;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Schedules the validation jobs on Quartz's default scheduler; the validation id goes into the
 * job data as custId.
 */
public class QuartzManager {

	private static synchronized Scheduler scheduler() throws SchedulerException {
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		if (!scheduler.isStarted()) {
			scheduler.start();
		}
		return scheduler;
	}

	private static JobDetail jobDetail(String jobName, Job job, String custId) {
		return JobBuilder.newJob(job.getClass()).withIdentity(jobName).usingJobData("custId", custId).build();
	}

	/**
	 * Runs the job at startTime, then repeatCount more times every repeatInterval seconds, not
	 * after endTime.
	 */
	public static void addJobSimple(String jobName, Job job, Date startTime, int repeatCount, int repeatInterval,
			Date endTime, String custId) throws SchedulerException, ParseException {
		Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName).startAt(startTime).endAt(endTime)
				.withSchedule(SimpleScheduleBuilder.simpleSchedule().withRepeatCount(repeatCount)
						.withIntervalInSeconds(repeatInterval))
				.build();
		scheduler().scheduleJob(jobDetail(jobName, job, custId), trigger);
	}

	/**
	 * Runs the job by a cron expression, replacing a job of the same name.
	 */
	public static void addJob(String jobName, Job job, String cronExp, String custId)
			throws SchedulerException, ParseException {
		Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName)
				.withSchedule(CronScheduleBuilder.cronSchedule(new CronExpression(cronExp))).build();
		Scheduler scheduler = scheduler();
		scheduler.deleteJob(JobKey.jobKey(jobName));
		scheduler.scheduleJob(jobDetail(jobName, job, custId), trigger);
	}
}
