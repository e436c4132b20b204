package com.ralvatia;

import com.powerdq.service.dquality.MsgPrepar;

import org.junit.Test;

import spring.ServiceTest;

public class MsgSendTest extends ServiceTest {

	@Test
	public void test() {
		try {
			// Exceptions from doSend are printed and not rethrown, so this test never fails on
			// them.
			MsgPrepar vc = MsgPrepar.getInstance();
			vc.doSend();
			System.out.println("=============");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
