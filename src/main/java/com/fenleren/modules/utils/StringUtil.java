/*
 * Null-or-empty test for strings; a string of only spaces counts as not empty.
 */
package com.fenleren.modules.utils;

public class StringUtil {

	/**
	 * null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
