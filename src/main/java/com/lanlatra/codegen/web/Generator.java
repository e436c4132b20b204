package com.lanlatra.codegen.web;

import org.junit.Test;

public class Generator {
	@Test
	public void test() throws Exception {
		// Uses the configured paths. Exceptions are printed and rethrown, so this test fails when
		// generation fails.
		CodingBean cb = new CodingBean();
		cb.setTableName("bu_validate_targets_conf");
		cb.setBaseName("ValidateTargetsConf");
		cb.setJspName("验证目标");
		try {
			cb.createCode();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} 
	
	}

}
