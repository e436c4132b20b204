package com.powerdq.service.dquality.smt;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.powerdq.entity.repository.RepositoryInfodw;

import java.util.List;

/**
 * Starts a smart-audit caller for every repository connection.
 */
public class CallerManagerJob {

	private String smartAuditCaller;

	/**
	 * The SmartAuditCaller subclass to run, by class name.
	 */
	public void setSmartAuditCaller(String smartAuditCaller) {
		this.smartAuditCaller = smartAuditCaller;
	}

	/**
	 * One caller per cached repository connection, its exeIdx the connection's position.
	 */
	public void caller() throws Exception {
		List<RepositoryInfodw> list = CacheManagerDDF.getAll("bu_repository_infodw");
		for (int i = 0; i < list.size(); i++) {
			SmartAuditCaller caller = (SmartAuditCaller) Class.forName(smartAuditCaller).newInstance();
			caller.setConnId(list.get(i).getId());
			caller.setExeIdx(i);
			caller.start();
		}
	}
}
