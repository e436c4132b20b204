/*
 * Feeds SmartValidation.testHwForecast one comma-separated series of 35 identical values, a flat
 * input for the forecast routine; what gets printed depends on that method.
 */
package com.obteza;

import com.powerdq.service.dquality.smt.SmartValidation;

public class TestHotwinter {

	public static void main(String [] args){
		SmartValidation sm = new SmartValidation();
		String data = "187656,187656,187656,187656,187656,187656,187656,187656,187656,187656,"
				+ "187656,187656,187656,187656,187656,187656,187656,187656,187656,187656,"
				+ "187656,187656,187656,187656,187656,187656,187656,187656,187656,187656,"
				+ "187656,187656,187656,187656,187656";
		
		
		sm.testHwForecast(data);
	}
	
}
