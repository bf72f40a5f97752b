package org.zw.android.framework.http;

/**
 * 下载回调<br>
 * 读取ResponseBean中的字节流
 */
public interface DownloadCallback {
	
	/**
	 * @return 非null表示下载成功
	 */
	Object download(HttpRequest request, ResponseBean response, HttpUIHandlerDownload handler) throws Exception;
}
