package com.obteza;

import com.powerdq.service.dquality.smt.CallerManagerJob;

import spring.ServiceTest;

public class TestCallerManagerJob extends ServiceTest {
	
	@org.junit.Test
	public void testDs() throws Exception {
		try {
			CallerManagerJob cmj = new CallerManagerJob();
			
			cmj.setSmartAuditCaller("com.powerdq.service.dquality.smt.StatsAddDataPrc");	
			
			cmj.caller();
			// Keeps the test running for 100 seconds after caller() returns; errors are printed
			// and rethrown.
			Thread.sleep(100000);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
