/*
 * Routes each posted token by its class to a new task: OptToken to OptTask, SendToken to SendTask,
 * RunToken to RunTask.
 */
package com.fenleren.modules.utils.event;

import com.google.common.eventbus.Subscribe;

public class InfoDwOptListener {

	@Subscribe
	public void onEventInfoDwOpt(OptToken token) {
		OptTask task = new OptTask();
		task.execute(token);
	}

	@Subscribe
	public void onEventSend(SendToken token) {
		SendTask task = new SendTask();
		task.execute(token);
	}

	@Subscribe
	public void onEventRun(RunToken token) {
		RunTask task = new RunTask();
		task.execute(token);
	}
}
