/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text null.
 */
package org.zw.android.framework.log;

import android.util.Log;

/**
 * 框架日志输出
 */
public final class Debug {
	
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
	
	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
	
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
