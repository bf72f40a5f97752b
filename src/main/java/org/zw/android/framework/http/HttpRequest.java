/*
 * Holds one request's URL, ordered parameters, headers and files, timeouts and filter flag for an
 * HttpExecutor; the maps are filled through their getters.
 */
package org.zw.android.framework.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Http请求构建<br>
 * 参数、请求头、文件通过get*Parameter返回的Map添加
 */
public class HttpRequest {
	
	private final String url;
	/**
	 * LinkedHashMap keeps parameters in the order they were added.
	 */
	private final Map<String, String> parameter = new LinkedHashMap<String, String>();
	private final Map<String, String> headerParameter = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParameter = new LinkedHashMap<String, File>();
	/** 小于等于0时使用默认值 */
	private int connectTimeout;
	/**
	 * Also 0 until setTimeout is called.
	 */
	private int readTimeout;
	/** false时不经过FilterNormal */
	private boolean filter = true;
	
	public HttpRequest(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	/**
	 * Returns the live map, so callers add entries to it directly.
	 */
	public Map<String, String> getParameter() {
		return parameter;
	}
	public Map<String, String> getHeaderParameter() {
		return headerParameter;
	}
	public Map<String, File> getFileParameter() {
		return fileParameter;
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public int getReadTimeout() {
		return readTimeout;
	}
	/**
	 * Sets both timeouts at once; pass 0 or less to keep a default.
	 */
	public void setTimeout(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}
	public boolean isFilter() {
		return filter;
	}
	public void setFilter(boolean filter) {
		this.filter = filter;
	}
}
