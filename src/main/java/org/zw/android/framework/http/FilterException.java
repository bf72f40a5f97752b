package org.zw.android.framework.http;

/**
 * 异常过滤器，请求失败时执行
 */
public interface FilterException extends FilterResponse {
}
