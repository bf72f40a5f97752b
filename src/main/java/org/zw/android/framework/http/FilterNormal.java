package org.zw.android.framework.http;

/**
 * 正常过滤器，响应后执行
 */
public interface FilterNormal extends FilterResponse {
}
