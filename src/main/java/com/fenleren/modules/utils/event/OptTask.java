/*
 * Carries out a workflow or task operation requested through an OptToken. The token's optid picks
 * one static DwServiceOptUtils call, and the token's parameter map is handed to that call as it
 * is. Each branch first logs the user, the operation and the map's workflowName entry. An optid
 * that matches none of the eight names produces only the opening log line and no call.
 */
package com.fenleren.modules.utils.event;

import BatchWebServices.axis.opt.DwServiceOptUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptTask implements TokenEventOpt<OptToken> {

	private static Logger logger = LoggerFactory.getLogger(OptTask.class);

	@Override
	public void execute(OptToken token) {

		// Each comparison puts the literal first, so a null optid falls through every branch
		// without error.
		logger.info(" user [{}] 执行操作=[{}]  ---- pre begin --- ", token.getUserid(), token.getOptid());
		// This local copy is used only for the workflowName log entries; each call below reads the
		// map from the token again.
		Map<String, String> optParasMap = token.getOptParasMap();
		if ("startWorkflow".equals(token.getOptid())) {
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));
			DwServiceOptUtils.startWorkflow(token.getOptParasMap());
		} else if ("stopWorkflow".equals(token.getOptid())) {
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));

			DwServiceOptUtils.stopWorkflow(token.getOptParasMap());
		} else if ("startTask".equals(token.getOptid())) {
			// The task operations also log the workflowName key, and a map without that key logs
			// null there.
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));
			DwServiceOptUtils.startTask(token.getOptParasMap());
		} else if ("stopTask".equals(token.getOptid())) {
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));
			DwServiceOptUtils.stopTask(token.getOptParasMap());
		} else if ("scheduleWorkflow".equals(token.getOptid())) {
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));
			DwServiceOptUtils.scheduleWorkflow(token.getOptParasMap());
		} else if ("unscheduleWorkflow".equals(token.getOptid())) {
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));
			DwServiceOptUtils.unscheduleWorkflow(token.getOptParasMap());
		} else if ("recoverWorkflow".equals(token.getOptid())) {
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));
			DwServiceOptUtils.recoverWorkflow(token.getOptParasMap());
		} else if ("startWorkflowFromTask".equals(token.getOptid())) {
			logger.info(" user=[{}] 执行操作=[{}], workflowName=[{}]", token.getUserid(), token.getOptid(),
					optParasMap.get("workflowName"));
			DwServiceOptUtils.startWorkflowFromTask(token.getOptParasMap());
		}

	}
}
