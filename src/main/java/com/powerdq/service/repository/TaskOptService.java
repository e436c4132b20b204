package com.powerdq.service.repository;

import com.fenleren.modules.utils.event.EventBusOne;
import com.fenleren.modules.utils.event.OptToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean taskOptService: hands start and stop requests to the workflow hub through the bus.
 */
public class TaskOptService {

	/**
	 * Posts an OptToken whose optid is args' serviceName; the instance's name goes under
	 * workflowName, every other argument under its own key, as strings.
	 */
	public void getOptService(Map<String, Object> args) {
		Map<String, String> paras = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : args.entrySet()) {
			if (e.getValue() != null) {
				paras.put("name".equals(e.getKey()) ? "workflowName" : e.getKey(), e.getValue().toString());
			}
		}
		EventBusOne.postEvent(new OptToken(paras.get("serviceName"), paras));
	}
}
