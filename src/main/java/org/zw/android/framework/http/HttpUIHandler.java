/*
 * Carries request and task events to the main thread. Every send posts a Message with one of the
 * MSG_* codes and an optional obj, and a subclass handles them by what in handleMessage.
 */
package org.zw.android.framework.http;

import android.os.Handler;
import android.os.Looper;

/**
 * UI线程事件处理<br>
 * 在handleMessage中按msg.what处理MSG_*事件
 */
public class HttpUIHandler extends Handler {
	
	/** 开始 */
	public static final int MSG_START = 0xFF001;
	/** 结果，obj为结果对象 */
	public static final int MSG_RESULT = 0xFF002;
	/** 未启动 */
	public static final int MSG_NOT_START = 0xFF003;
	/** 异常，obj为Exception或错误信息 */
	public static final int MSG_ERROR = 0xFF004;
	/** 结束 */
	public static final int MSG_FINISH = 0xFF005;
	/** 没有解析代理，obj为说明 */
	public static final int MSG_PARSER_FILTER_FAILED = 0xFF006;
	/** 响应未通过FilterNormal，obj为响应文本 */
	public static final int MSG_NORMAL_FILTER_FAILED = 0xFF007;
	
	public HttpUIHandler() {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
		super(Looper.getMainLooper());
	}
	
	public void sendMessage(int what) {
		sendMessage(what, null);
	}
	
	public void sendMessage(int what, Object obj) {
		// obtainMessage takes a Message from the shared pool instead of allocating one.
		sendMessage(obtainMessage(what, obj));
	}
	
	/**
	 * Both error overloads use MSG_ERROR; the receiver tells them apart by the type of obj.
	 */
	public void sendErrorMessage(Exception e) {
		sendMessage(MSG_ERROR, e);
	}
	
	public void sendErrorMessage(String msg) {
		sendMessage(MSG_ERROR, msg);
	}
	
	public void sendParserFilterFailed(String msg) {
		sendMessage(MSG_PARSER_FILTER_FAILED, msg);
	}
	
	public void sendNormalFilterFailed(String response) {
		sendMessage(MSG_NORMAL_FILTER_FAILED, response);
	}
}
