/*
 * Formats the current time with a new SimpleDateFormat on each call.
 */
package cn.sinata.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * Now as yyyy-MM-dd HH:mm.
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
