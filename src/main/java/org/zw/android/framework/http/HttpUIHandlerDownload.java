/*
 * Adds a download-finished event, whose obj is the download callback's result, to the UI handler's
 * events.
 */
package org.zw.android.framework.http;

/**
 * 下载事件处理
 */
public class HttpUIHandlerDownload extends HttpUIHandler {
	
	/** 下载完成，obj为回调返回的结果 */
	public static final int MSG_DOWNLOAD_FINISH = 0xFF008;
	
	public void sendDownloadFinish(Object result) {
		sendMessage(MSG_DOWNLOAD_FINISH, result);
	}
}
