/*
 * Plain holder returned by an HttpExecutor: the status, one Apache HttpClient header, and either
 * the body text or, for downloads, the stream and its length.
 */
package org.zw.android.framework.http;

import java.io.InputStream;

import org.apache.http.Header;

/**
 * 网络响应
 */
public class ResponseBean {
	
	/**
	 * 响应状态
	 */
	public static enum Status {
		/** 成功(200) */
		SUCCESS,
		/** 失败 */
		FAILED
	}
	
	private Status status;
	/**
	 * A single Header rather than a list of all response headers.
	 */
	private Header header;
	private String response;
	private long length;
	/**
	 * Set for downloads; DownloadCallback implementations read the bytes from it.
	 */
	private InputStream inputStream;
	
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public Header getHeader() {
		return header;
	}
	public void setHeader(Header header) {
		this.header = header;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}
	public InputStream getInputStream() {
		return inputStream;
	}
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
