/*
 * Shows that reassigning a StringBuffer after storing its toString() value leaves the map entries
 * unchanged, so the two lines printed show different strings.
 */
package com.obteza;

import java.util.HashMap;
import java.util.Map;

public class Test {
	public static void main(String args[]){
		StringBuffer tmp = new StringBuffer();
		tmp.append("jjjjjjjjjjjjjjjjjjjjjjjjjjjj1");
		Map<String,String> subMap = new HashMap<String,String>();
		subMap.put("j1",tmp.toString());
		tmp = new StringBuffer();
		tmp.append("jjjjjjjjjjjjjjjjjjjjjjjjjjjj2");
		subMap.put("j2", tmp.toString());
		System.out.println(subMap.get("j1"));
		System.out.println(subMap.get("j2"));
	}
}
