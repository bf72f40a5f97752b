/*
 * Declares one blocking call per HTTP method plus a download; each takes an HttpRequest and either
 * returns its ResponseBean or throws.
 */
package org.zw.android.framework.http;

/**
 * 网络请求执行接口
 */
public interface HttpExecutor {
	
	ResponseBean doGet(HttpRequest request) throws Exception;
	
	ResponseBean doPost(HttpRequest request) throws Exception;
	
	ResponseBean doPut(HttpRequest request) throws Exception;
	
	ResponseBean doDelete(HttpRequest request) throws Exception;
	
	/** 响应以字节流返回 */
	ResponseBean downloadFile(HttpRequest request) throws Exception;
}
