/*
 * Sends GET, POST, PUT and DELETE requests through a new Apache DefaultHttpClient on each call and
 * wraps the outcome in a ResponseBean. Each public method builds an HttpUriRequest from the
 * HttpRequest's URL, header map and parameter map, then hands it to doExecute with the request's
 * connect and read timeouts. GET and DELETE put parameters into the URL query, while POST and PUT
 * send them as a UTF-8 form body, or as a multipart body when file parameters exist. downloadFile
 * reuses the GET path but takes the body as a stream instead of text. The class has no fields, so
 * calls share no state.
 */
package org.zw.android.framework.http;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.zw.android.framework.http.ResponseBean.Status;
import org.zw.android.framework.util.StringUtils;

/**
 * 网络请求实现（Apache版）
 */
public class HttpExecutorApache implements HttpExecutor {
	
	/**
	 * Chooses how doExecute reads a 200 response: TEXT reads the whole body into a string, while
	 * STREAM leaves the body unread and hands over its content stream and length.
	 */
	enum ResponseType {
		/** text类型 */
		TEXT, 
		/** 字节流类型 */
		STREAM
	}
	
	/**
	 * 执行网络请求
	 * @param request - 网络请求控制类
	 * @param connectionTimeout - 连接超时时间，大于0时才设置
	 * @param readTimeout - 读取超时时间，大于0时才设置
	 * @param type - 回调类型
	 * @return {@link ResponseBean}
	 */
	private final ResponseBean doExecute(HttpUriRequest request, int connectionTimeout, 
			int readTimeout, ResponseType type) throws Exception {
		ResponseBean mResponseBean = new ResponseBean();
		BasicHttpParams mHttpParams = new BasicHttpParams();
		// A timeout is set only when it is positive; otherwise the client's default applies. For
		// example, connectionTimeout 0 and readTimeout 5000 set only a 5000 ms socket timeout.
		if(connectionTimeout > 0)
			HttpConnectionParams.setConnectionTimeout(mHttpParams, connectionTimeout); // 设置连接超时时间
		if(readTimeout > 0)
			HttpConnectionParams.setSoTimeout(mHttpParams, readTimeout); // 设置socket超时时间
		// A fresh client is built for every request, so no connection or cookie state carries over
		// from one call to the next.
		DefaultHttpClient mClient = new DefaultHttpClient(mHttpParams);
		BasicHttpContext mContext = new BasicHttpContext();
		HttpResponse httpResponse = mClient.execute(request, mContext);
		StatusLine status = httpResponse.getStatusLine();
		int statusCode = status.getStatusCode();
		// Any status other than 200, including other 2xx codes such as 201 or 204, is marked
		// FAILED. The body is still read as text, even for STREAM, so the caller sees the server's
		// reply.
		if (statusCode != HttpStatus.SC_OK) {
			mResponseBean.setStatus(Status.FAILED);
			mResponseBean.setHeader(httpResponse.getEntity().getContentType());
			mResponseBean.setResponse(EntityUtils.toString(httpResponse.getEntity()));
			return mResponseBean;
		}
		HttpEntity entity = httpResponse.getEntity();
		mResponseBean.setStatus(Status.SUCCESS);
		mResponseBean.setHeader(entity.getContentType());
		// In the STREAM case the entity is not consumed here; the returned input stream is read
		// and closed by the caller.
		if(type == ResponseType.TEXT)
			mResponseBean.setResponse(EntityUtils.toString(entity));
		else {
			// HttpEntity reports a negative length when the size is unknown, for example with
			// chunked transfer.
			mResponseBean.setLength(entity.getContentLength());
			mResponseBean.setInputStream(entity.getContent());
		}
		return mResponseBean;
	}
	
	/**
	 * Both the parameter map and the header map are iterated without a null check, so the
	 * HttpRequest must supply non-null maps.
	 */
	private final ResponseBean doGet(HttpRequest request, final ResponseType type) throws Exception {
		if(request != null) {
			Map<String, String> map = request.getParameter();
			StringBuilder builder = new StringBuilder();
			int i = 0;
			// Parameters are joined as UTF-8 URL-encoded key=value pairs with '&'; their order
			// follows the map's iteration order. Example: {a=1, b=x y} gives "a=1&b=x+y".
			for(String key : map.keySet()) {
				if(i > 0)
					builder.append("&");
				// String.valueOf turns a null value into the text "null", so {a=null} is sent as
				// "a=null".
				builder.append(URLEncoder.encode(key, HTTP.UTF_8)).append("=").append(URLEncoder.encode(String.valueOf(map.get(key)), HTTP.UTF_8));
				i++;
			}
			String url = request.getUrl();
			if(!StringUtils.isEmpty(builder.toString())) {
				if(url.indexOf("?") > 0)
					url += "&"+builder.toString();
				else
					url += "?"+builder.toString();
				
				HttpGet httpGet = new HttpGet(url);
				Map<String, String> mapHeader = request.getHeaderParameter();
				// setHeader replaces any earlier header with the same name, so each map key yields
				// exactly one header.
				for(String key : mapHeader.keySet())
					httpGet.setHeader(key, mapHeader.get(key));
				return doExecute(httpGet, request.getConnectTimeout(), request.getReadTimeout(), type);
			}
			// With no parameters, the URL is used as given, and headers and timeouts are applied
			// the same way.
			HttpGet httpGet = new HttpGet(url);
			Map<String, String> mapHeader = request.getHeaderParameter();
			for(String key : mapHeader.keySet())
				httpGet.setHeader(key, mapHeader.get(key));
			return doExecute(httpGet, request.getConnectTimeout(), request.getReadTimeout(), type);
		}
		ResponseBean response = new ResponseBean();
		response.setStatus(Status.FAILED);
		response.setResponse("jdoe >> http request is null");
		// A null request yields null rather than an exception.
		return null;
	}
	
	@Override
	public ResponseBean doDelete(HttpRequest request) throws Exception {
		if(request != null) {
			HttpDelete httpDel = new HttpDelete(request.getUrl());
			Map<String, String> mapHeader = request.getHeaderParameter();
			for(String key : mapHeader.keySet())
				httpDel.setHeader(key, mapHeader.get(key));
			Map<String, String> param = request.getParameter();
			StringBuilder params = new StringBuilder();
			// DELETE parameters go into the URL's query, encoded as for GET; there is no body.
			for(String key : param.keySet()) {
				// The separator depends on whether the builder is still empty, so only pairs after
				// the first are preceded by "&".
				params.append(params.length() > 0 ? "&" : "").append(URLEncoder.encode(key, HTTP.UTF_8)).append("=").append(URLEncoder.encode(String.valueOf(param.get(key)), HTTP.UTF_8));
			}
			// The URI given to the constructor is replaced only when there are parameters;
			// URI.create throws IllegalArgumentException if the joined string is not valid URI
			// syntax.
			if(params.length() > 0)
				httpDel.setURI(URI.create(request.getUrl() + (request.getUrl().indexOf("?") > 0 ? "&" : "?") + params));
			
			return doExecute(httpDel, request.getConnectTimeout(), request.getReadTimeout(), ResponseType.TEXT);
		}
		ResponseBean response = new ResponseBean();
		response.setStatus(Status.FAILED);
		response.setResponse("jdoe >> http put request is null");
		return null;
	}

	public ResponseBean doGet(HttpRequest request) throws Exception {
		return doGet(request, ResponseType.TEXT);
	}

	public ResponseBean doPost(HttpRequest request) throws Exception {
		if(request != null) {
			HttpPost mHttpPost = new HttpPost(request.getUrl());

			Map<String, String> mapHeader = request.getHeaderParameter();
			for(String key : mapHeader.keySet())
				mHttpPost.setHeader(key, mapHeader.get(key));
			
			Map<String, String> mParams = request.getParameter();
			Map<String, File> mFileParams = request.getFileParameter();
			// When file parameters exist, every string parameter becomes a UTF-8 StringBody part
			// and every file becomes a FileBody part in the same multipart body.
			if(mFileParams != null && !mFileParams.isEmpty()) { // 有文件上传
				MultipartEntity mEntity = new MultipartEntity();
				if(mParams != null) {
					for(String key : mParams.keySet()) {
						StringBody mValueBody = new StringBody(String.valueOf(mParams.get(key)), Charset.forName(HTTP.UTF_8));
						mEntity.addPart(key, mValueBody);
					}
				}
				if(mFileParams != null) {
					for(String key : mFileParams.keySet()) {
						FileBody mFileBody = new FileBody(mFileParams.get(key));
						mEntity.addPart(key, mFileBody);
					}
				}
				mHttpPost.setEntity(mEntity);
			} else {
				// Without files, the parameters are sent as a UTF-8 form-encoded body; a null
				// parameter map means the POST goes out with no body.
				if(mParams != null) {
					List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
					for (String key : mParams.keySet()) {
						NameValuePair nameValuePair = new BasicNameValuePair(key, String.valueOf(mParams.get(key)));
						nameValuePairs.add(nameValuePair);
					}
					UrlEncodedFormEntity encode = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
					mHttpPost.setEntity(encode);
				}
			}
			
			// POST responses are always read as text.
			return doExecute(mHttpPost, request.getConnectTimeout(), request.getReadTimeout(), ResponseType.TEXT);
		}
		ResponseBean response = new ResponseBean();
		response.setStatus(Status.FAILED);
		response.setResponse("jdoe >> http post request is null");
		return null;
	}

	@Override
	public ResponseBean doPut(HttpRequest request) throws Exception {
		if(request != null) {
			
			Map<String, String> mParams = request.getParameter();
			Map<String, File> mFileParams = request.getFileParameter();
			HttpPut mHttpPut = new HttpPut(request.getUrl());
			Map<String, String> mapHeader = request.getHeaderParameter();
			for(String key : mapHeader.keySet())
				mHttpPut.setHeader(key, mapHeader.get(key));
			
			if(mFileParams != null && !mFileParams.isEmpty()) {
				MultipartEntity mEntity = new MultipartEntity();
				if(mParams != null) {
					for(String key : mParams.keySet()) {
						StringBody mValueBody = new StringBody(String.valueOf(mParams.get(key)), Charset.forName(HTTP.UTF_8));
						mEntity.addPart(key, mValueBody);
					}
				}
				if(mFileParams != null) {
					for(String key : mFileParams.keySet()) {
						FileBody mFileBody = new FileBody(mFileParams.get(key));
						mEntity.addPart(key, mFileBody);
					}
				}
				mHttpPut.setEntity(mEntity);
			} else {
				if(mParams != null) {
					List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
					for (String key : mParams.keySet()) {
						NameValuePair nameValuePair = new BasicNameValuePair(key, String.valueOf(mParams.get(key)));
						nameValuePairs.add(nameValuePair);
					}
					UrlEncodedFormEntity encode = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
					mHttpPut.setEntity(encode);
				}
			}
			
			return doExecute(mHttpPut, request.getConnectTimeout(), request.getReadTimeout(), ResponseType.TEXT);
		}
		ResponseBean response = new ResponseBean();
		response.setStatus(Status.FAILED);
		response.setResponse("jdoe >> http put request is null");
		return null;
	}

	@Override
	public ResponseBean downloadFile(HttpRequest request) throws Exception {
		return doGet(request, ResponseType.STREAM);
	}

}
