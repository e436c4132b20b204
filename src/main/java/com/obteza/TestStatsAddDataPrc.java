package com.obteza;

import com.powerdq.service.dquality.smt.StatsAddDataPrc;

import spring.ServiceTest;

public class TestStatsAddDataPrc extends ServiceTest {
	
	@org.junit.Test
	public void testDs() throws Exception {
		// Any exception from stats is printed and rethrown, so the test fails on it.
		try {
			StatsAddDataPrc sadp = new StatsAddDataPrc();
			sadp.stats("20160601", "b61b60bd-a2d5-11e4-a85b-f2787f15ea58");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
