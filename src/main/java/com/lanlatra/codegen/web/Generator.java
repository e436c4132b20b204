package com.lanlatra.codegen.web;

import org.junit.Test;

public class Generator {
	@Test
	public void test() {
		// Uses the configured paths. Exceptions are only printed, so this test passes even when
		// generation fails.
		CodingBean cb = new CodingBean();
		cb.setTableName("bu_validate_targets_conf");
		cb.setBaseName("ValidateTargetsConf");
		cb.setJspName("验证目标");
		try {
			cb.createCode();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	
	}

}
