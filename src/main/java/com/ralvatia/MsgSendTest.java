package com.ralvatia;

import com.powerdq.service.dquality.MsgPrepar;

import org.junit.Test;

import spring.ServiceTest;

public class MsgSendTest extends ServiceTest {

	@Test
	public void test() throws Exception {
		try {
			// Exceptions from doSend are printed and rethrown, so this test fails on them.
			MsgPrepar vc = MsgPrepar.getInstance();
			vc.doSend();
			System.out.println("=============");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
