/*
 * Lenient number parsing.
 */
package org.zw.android.framework.util;

/**
 * 数字工具
 */
public final class NumberUtils {
	
	/**
	 * @return 无法转换(含null)时返回0
	 */
	public static int toInt(String s) {
		try {
			// Surrounding spaces are trimmed; null, non-digits and values outside the int range
			// all give 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
