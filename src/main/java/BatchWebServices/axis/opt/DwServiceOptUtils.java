/*
 * Forwards workflow commands to one shared WorkflowHub, which is built from the configured hub URL
 * when the class loads. Each public method passes its fixed operation name and the caller's map to
 * operate. operate picks the folder, then hands the operation, folder, workflow name and task name
 * to the hub.
 */
package BatchWebServices.axis.opt;

import BatchWebServices.axis.hub.WorkflowHub;

import com.powerdq.comm.util.AppConstants;

import java.util.Map;

/**
 * Workflow operations on the workflow hub: each passes the folder (folderName, or the configured
 * hub.folder), workflowName and taskName of its parameters.
 */
public class DwServiceOptUtils {

	private static final WorkflowHub hub = new WorkflowHub(AppConstants.hubUrl);

	private static void operate(String operation, Map<String, String> paras) {
		// A null folderName falls back to hub.folder, but an empty string is passed on as given.
		String folder = paras.get("folderName") == null ? AppConstants.hubFolder : paras.get("folderName");
		// A missing workflowName or taskName reaches the hub as null, because nothing here checks
		// them.
		hub.operate(operation, folder, paras.get("workflowName"), paras.get("taskName"));
	}

	public static void startWorkflow(Map<String, String> paras) {
		operate("startWorkflow", paras);
	}

	public static void stopWorkflow(Map<String, String> paras) {
		operate("stopWorkflow", paras);
	}

	public static void startTask(Map<String, String> paras) {
		operate("startTask", paras);
	}

	public static void stopTask(Map<String, String> paras) {
		operate("stopTask", paras);
	}

	public static void scheduleWorkflow(Map<String, String> paras) {
		operate("scheduleWorkflow", paras);
	}

	public static void unscheduleWorkflow(Map<String, String> paras) {
		operate("unscheduleWorkflow", paras);
	}

	public static void recoverWorkflow(Map<String, String> paras) {
		operate("recoverWorkflow", paras);
	}

	public static void startWorkflowFromTask(Map<String, String> paras) {
		operate("startWorkflowFromTask", paras);
	}
}
