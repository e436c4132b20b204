package com.powerdq.comm.util;

public class EmptyUtil {

	/**
	 * null, or a string of length 0.
	 */
	public static boolean isEmpty(Object obj) {
		return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
	}
}
