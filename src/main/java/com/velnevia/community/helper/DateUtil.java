/*
 * Formats a millisecond timestamp as yyyy-MM-dd in the default time zone, building a new formatter
 * on every call.
 */
package com.velnevia.community.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static SimpleDateFormat dateFormat = null;

	public static String formatDate(long timeStamp) {
		Date date = new Date(timeStamp);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}
}
