/*
 * STAND-IN for the workflow hub, the server that runs workflows and their tasks on other
 * machines. It is not rebuilt here: this client logs each operation and keeps the last one per
 * workflow in memory.
 */
package BatchWebServices.axis.hub;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkflowHub {

	private static Logger logger = LoggerFactory.getLogger(WorkflowHub.class);

	private static final Map<String, String> lastOperations = new HashMap<String, String>();

	private final String url;

	public WorkflowHub(String url) {
		this.url = url;
	}

	public void operate(String operation, String folder, String workflow, String task) {
		logger.info("hub [{}] {} folder=[{}] workflow=[{}] task=[{}]", url, operation, folder, workflow, task);
		synchronized (lastOperations) {
			lastOperations.put(workflow, operation);
		}
	}

	/**
	 * The last operation taken for the workflow, or null.
	 */
	public static String lastOperation(String workflow) {
		synchronized (lastOperations) {
			return lastOperations.get(workflow);
		}
	}
}
