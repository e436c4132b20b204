/*
 * Shared minute- and second-precision formatters; two threads must not use one SimpleDateFormat at
 * the same time.
 */
package com.powerdq.comm.util;

import java.text.SimpleDateFormat;

public class DateUtil {
	public static final SimpleDateFormat sdf_ymd_hm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat sdf_ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
