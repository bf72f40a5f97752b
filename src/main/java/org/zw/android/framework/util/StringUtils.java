/*
 * Null-tolerant helpers for emptiness checks and default text.
 */
package org.zw.android.framework.util;

/**
 * 字符串工具
 */
public final class StringUtils {
	
	/**
	 * @return null或""时返回true
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
	
	/**
	 * @return null时返回""
	 */
	public static String toNotNullString(String s) {
		return s == null ? "" : s;
	}
}
