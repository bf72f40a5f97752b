/*
 * Turns a response body into a result object; the UI handler attached before the request receives
 * the filter-failure event when onError is called.
 */
package org.zw.android.framework.http;

/**
 * 解析代理类<br>
 * 将响应文本解析为结果对象
 */
public abstract class HttpWrapper {
	
	protected HttpUIHandler mHandler;
	
	public void attachUiHandler(HttpUIHandler handler) {
		mHandler = handler;
	}
	
	/**
	 * @return false时取消请求
	 */
	public boolean onStart() {
		return true;
	}
	
	/**
	 * 解析响应文本
	 * @param body - 响应文本
	 * @return 结果对象
	 */
	public abstract Object wrapper(String body);
	
	/**
	 * 没有FilterNormal接受响应时回调
	 * @param body - 响应文本
	 */
	public void onError(String body) {
		if(mHandler != null)
			mHandler.sendNormalFilterFailed(body);
	}
}
