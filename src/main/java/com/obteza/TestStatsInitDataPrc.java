/*
 * Loads every cached bu_repository_infodw entry into a map keyed by id, then sets up a
 * StatsInitDataPrc for one connection id at index 0, starts it, and waits 100 seconds before the
 * test returns.
 */
package com.obteza;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.powerdq.entity.repository.RepositoryInfodw;
import com.powerdq.service.dquality.smt.SmartAuditCaller;
import com.powerdq.service.dquality.smt.StatsInitDataPrc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spring.ServiceTest;

public class TestStatsInitDataPrc extends ServiceTest {
	
	@org.junit.Test
	public void testDs() throws InterruptedException{
		List<RepositoryInfodw> list = CacheManagerDDF.getAll("bu_repository_infodw");
		Map<String,String> map = new HashMap<String,String>();
		for(RepositoryInfodw rif:list){
			map.put(rif.getId(),"");
		}
		
		
		SmartAuditCaller sac =  new StatsInitDataPrc();

		
		sac.setConnId("b61b60bd-a2d5-11e4-a85b-f2787f15ea58");

		sac.setExeIdx(0);
		
		// Connection id and index are set before start(), so the caller has them when it begins.
		sac.start();

		// Without this wait the test method would return right after start() is called.
		Thread.sleep(100000);
	}
	

}
