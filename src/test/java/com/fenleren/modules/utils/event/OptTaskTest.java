/*
 * Tests that an OptToken reaches the matching WorkflowHub operation by three routes: posted on
 * EventBusOne, executed directly by OptTask, or produced by RunTask from a validation message's
 * optids. Each check reads WorkflowHub.lastOperation for the workflow or task name carried in the
 * token's workflowName parameter. Bus and RunTask delivery are checked with awaitOperation, which
 * waits for the operation to appear, while direct OptTask calls are asserted at once.
 */
package com.fenleren.modules.utils.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import BatchWebServices.axis.hub.WorkflowHub;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.powerdq.entity.repository.ValidateCust;
import com.powerdq.entity.repository.ValidateMsg;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import spring.ServiceTest;

public class OptTaskTest extends ServiceTest {

	private static Map<String, String> paras(String workflowName) {
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("workflowName", workflowName);
		return paras;
	}

	/**
	 * Polls every 20 ms for at most 5 seconds, then asserts once more, so a timeout fails showing
	 * the last operation actually recorded.
	 */
	private static void awaitOperation(String workflow, String operation) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!operation.equals(WorkflowHub.lastOperation(workflow)) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(operation, WorkflowHub.lastOperation(workflow));
	}

	@Test
	public void stopWorkflowThroughTheBus() throws Exception {
		EventBusOne.postEvent(new OptToken("stopWorkflow", paras("wf_a")));
		awaitOperation("wf_a", "stopWorkflow");
	}

	@Test
	public void eachOptidReachesItsOwnOperation() {
		String[] optids = { "startWorkflow", "stopWorkflow", "startTask", "stopTask", "scheduleWorkflow",
				"unscheduleWorkflow", "recoverWorkflow", "startWorkflowFromTask" };
		for (String optid : optids) {
			// Each optid gets its own workflow name, so one operation cannot overwrite the record
			// another assertion reads.
			new OptTask().execute(new OptToken(optid, paras("wf_" + optid)));
			assertEquals(optid, WorkflowHub.lastOperation("wf_" + optid));
		}
		// An optid outside the known set must leave its workflow with no recorded operation at
		// all.
		new OptTask().execute(new OptToken("restartEverything", paras("wf_unknown")));
		assertNull(WorkflowHub.lastOperation("wf_unknown"));
	}

	@Test
	public void runTaskStartsAndStopsTheLinkedWorkflowAndTask() throws Exception {
		ValidateCust cust = new ValidateCust();
		cust.setId("ot-cust");
		cust.setValidateName("ot-cust");
		cust.setTriggerType("1");
		cust.setRepstConnId("ot-conn");
		// The validation is cached under the same id the message's sqlId names below.
		CacheManagerDDF.setCachebyKey("bu_validate_sql_cust", "ot-cust", cust);
		ValidateMsg msg = new ValidateMsg();
		msg.setSqlId("ot-cust");
		msg.setOptids("[{\"id\":\"1\",\"type\":\"71\",\"name\":\"wf_ot\"},{\"id\":\"2\",\"type\":\"68\",\"name\":\"s_ot\"}]");
		RunToken token = new RunToken();
		token.setMsg(msg);

		// Per the assertions that follow, aftopt "4" must start both the named workflow and task,
		// and "1" must stop both, reusing the same token.
		msg.setAftopt("4");
		new RunTask().execute(token);
		awaitOperation("wf_ot", "startWorkflow");
		awaitOperation("s_ot", "startTask");

		msg.setAftopt("1");
		new RunTask().execute(token);
		awaitOperation("wf_ot", "stopWorkflow");
		awaitOperation("s_ot", "stopTask");
	}
}
