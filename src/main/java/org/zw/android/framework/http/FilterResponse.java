package org.zw.android.framework.http;

/**
 * 响应过滤器<br>
 * 分为{@link FilterException}，{@link FilterNormal}
 */
public interface FilterResponse {
	
	/**
	 * @return true表示匹配成功
	 */
	boolean doFilter(HttpRequest request, ResponseBean bean, HttpUIHandler handler);
}
