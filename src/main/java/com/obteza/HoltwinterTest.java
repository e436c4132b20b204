package com.obteza;

import com.powerdq.service.dquality.smt.SmartValidation;

import spring.ServiceTest;

public class HoltwinterTest extends ServiceTest {
	
	@org.junit.Test
	public void testHoltwinter() throws Exception {
		// Exceptions are printed and rethrown, so this test fails when stats fails.
		try {
			SmartValidation svd = new SmartValidation();
			String connId="b61b60bd-a2d5-11e4-a85b-f2787f15ea58";
			svd.stats("20160618",connId, 0);	
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
}
