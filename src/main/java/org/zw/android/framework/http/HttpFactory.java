package org.zw.android.framework.http;

import java.util.ArrayList;
import java.util.List;

import org.zw.android.framework.async.AsyncTaskExecutor;
import org.zw.android.framework.async.AsyncTaskRunnable;
import org.zw.android.framework.http.ResponseBean.Status;
import org.zw.android.framework.log.Debug;
import org.zw.android.framework.util.StringUtils;

/**
 * Http异步任务框架说明<br>
 * <p>
 * <pre>
 * 程序流程
 * <1>Http请求构建 - 可使用HttpRequest
 * <2>Http执行接口 - 可通过doGet，doPost，doPut，doDelete，downloadFile任意一种方式
 * <3>Handler对象 - 实现HttpUIHandler
 * <4>解析回调 - 实现HttpWrapper
 * <5>同步或异步执行 - 参考doHttp方法
 * <p>
 * 异常处理
 * 需要说明FilterResponse类型分为FilterException，FilterNormal
 * <1>请求失败时执行异常回调filter，如果FilterException匹配成功，屏蔽接下来的所有FilterException执行
 * <2>正常响应后会执行FilterNormal
 */
public final class HttpFactory {
	static final String TAG = "HttpService";
	
	enum HttpMethod {
		/** HttpGet 方法 */
		GET, 
		/** HttpPost 方法 */
		POST, 
		/** Http Put方法 */
		PUT,
		/** Http Del方法 */
		DELETE
	}
	
	/**
	 * These filters are shared by every request. They run in the order they were added.
	 */
	private static final List<FilterResponse> mFilters = new ArrayList<FilterResponse>();
	
	/**
	 * 添加filter<br>
	 * 重复的filter不会被添加
	 * @param filter - filter
	 */
	public static void addFilter(FilterResponse filter) {
		// A null filter, or one already equal to a listed filter, is ignored.
		if(filter != null && !mFilters.contains(filter))
			mFilters.add(filter);
	}
	
	/**
	 * 清空Filter<br>
	 * 清楚所有filter
	 */
	public static void clearFilters() {
		mFilters.clear();
	}
	
	/**
	 * 同步HttpDelete请求<br>
	 * @param request
	 * @return {@link ResponseBean}
	 */
	public static ResponseBean doDelete(HttpRequest request) throws Exception {
		return doSyncProcessing(HttpMethod.DELETE, request);
	}

	/**
	 * 异步HttpDelete请求<br>
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 */
	public static void doDelete(HttpRequest request, HttpWrapper mParser, HttpUIHandler handler) {
		doDelete(request, mParser, handler, false);
	}
	
	/**
	 * HttpDelete请求<br>
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 * @param sync - true:同步执行 false:异步执行
	 */
	public static void doDelete(HttpRequest request, HttpWrapper mParser, 
			HttpUIHandler handler, boolean sync) {
		doHttp(HttpMethod.DELETE, request, mParser, handler, sync);
	}
	
	/**
	 * 异常Filter处理<br>
	 * @param request - {@link HttpRequest}
	 * @param bean - {@link ResponseBean}
	 * @param handler - {@link HttpUIHandler}
	 */
	static void doExceptionFilter(HttpRequest request, ResponseBean bean, HttpUIHandler handler) {
		// Only FilterException instances run here. The first one that returns true stops the rest.
		for(FilterResponse filter : mFilters) {
			if(filter instanceof FilterException) {
				if(filter.doFilter(request, bean, handler))
					break;
			}
		}
		
	}
	
	/**
	 * 同步HttpGet请求
	 * @param request
	 * @return {@link ResponseBean}
	 */
	public static ResponseBean doGet(HttpRequest request) throws Exception {
		return doSyncProcessing(HttpMethod.GET, request);
	}

	/**
	 * 异步HttpGet请求<br>
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 */
	public static void doGet(HttpRequest request, HttpWrapper mParser, HttpUIHandler handler) {
		doGet(request, mParser, handler, false);
	}

	/**
	 * HttpGet请求
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 * @param sync - true:同步执行 false:异步执行
	 */
	public static void doGet(HttpRequest request, HttpWrapper mParser, 
			HttpUIHandler handler, boolean sync) {
		doHttp(HttpMethod.GET, request, mParser, handler, sync);
	}

	/**
	 * 执行Http请求<br>
   * <i>异步时提供异步回调API</i>
	 * @param request - {@link HttpRequest}
	 * @param mParser - {@link HttpWrapper}
	 * @param handler - {@link HttpUIHandler}
	 * @param sync - 是否在当前线程同步执行
	 */
	private static void doHttp(final HttpMethod method, final HttpRequest request, final HttpWrapper mParser, 
			final HttpUIHandler handler, boolean sync) {
		// A null request does nothing and posts no messages.
		if(request == null)
			return;
		// The parser is attached to the handler before either path runs, so it can report through
		// it.
		if(mParser != null)
			mParser.attachUiHandler(handler);
		if(sync) { // 同步操作
			// A null parser counts as started. If onStart returns false, no request is sent and
			// only MSG_NOT_START is posted. Otherwise MSG_START comes first, MSG_RESULT only with a
			// non-null result, and MSG_FINISH always at the end.
			if(mParser == null || mParser.onStart()) {
				sendMessage(handler, HttpUIHandler.MSG_START);
				Object result = doProcessing(method, request, mParser, handler);
				if(result != null)
					sendMessage(handler, HttpUIHandler.MSG_RESULT, result);
				sendMessage(handler, HttpUIHandler.MSG_FINISH);
			} else
				sendMessage(handler, HttpUIHandler.MSG_NOT_START);
		} else { // 异步操作
			// The async runnable follows the same start rule as the sync path: a null parser
			// starts, otherwise the parser's onStart decides.
			AsyncTaskExecutor.execute(
				new AsyncTaskRunnable(handler) {
					@Override
					public Object onProcessing() {
						return doProcessing(method, request, mParser, handler);
					}
					
					@Override
					public boolean onStart() {
						return mParser != null ? mParser.onStart() : true;
					}
				}
			);
		}
	}
	
	/**
	 * 正常类型Filter处理
	 * @param request - {@link HttpRequest}
	 * @param bean - {@link ResponseBean}
	 * @param handler - {@link HttpUIHandler}
	 * @return true 可以去别下一步执行<br>
	 * false 可以break
	 */
	private static boolean doNormalFilter(HttpRequest request, ResponseBean bean, HttpUIHandler handler) {
		// Returns true as soon as one FilterNormal accepts. With no FilterNormal registered it
		// returns false, so doProcessing then treats a filtered request as failed.
		boolean filter = false;
		for(FilterResponse mFilter : mFilters) {
			if(mFilter instanceof FilterNormal) {
				if(mFilter.doFilter(request, bean, handler)) {
					filter = true;
					break;
				}
			}
		}
		return filter;
	}

	/**
	 * 同步HttpPost请求
	 * @param request
	 * @return {@link ResponseBean}
	 */
	public static ResponseBean doPost(HttpRequest request) throws Exception {
		return doSyncProcessing(HttpMethod.POST, request);
	}

	/**
	 * 异步HttpPost请求<br>
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 */
	public static void doPost(HttpRequest request, HttpWrapper mParser, HttpUIHandler handler) {
		doPost(request, mParser, handler, false);
	}

	/**
	 * HttpPost请求
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 * @param sync - true:同步执行 false:异步执行
	 */
	public static void doPost(HttpRequest request, HttpWrapper mParser, 
			HttpUIHandler handler, boolean sync) {
		doHttp(HttpMethod.POST, request, mParser, handler, sync);
	}
	
	/**
	 * 发起请求<br>
	 * 分别处理Get，Post，Put，Del请求方式
   * @param flag - {@link HttpMethod} - 网络请求方式Get，Post，Put，Del
   * @param request - {@link HttpRequest}
   * @param mParser - {@link HttpWrapper}
   * @param handler - {@link HttpUIHandler}
   * @return 返回数据
   */
	static Object doProcessing(HttpMethod flag, HttpRequest request, HttpWrapper mParser, HttpUIHandler handler) {
		try {
			ResponseBean response = null;
			// The timing covers only the executor call.
			long timeStart = System.currentTimeMillis();
			if(flag == HttpMethod.GET) {
				response = mExecutor.doGet(request);
			} else if(flag == HttpMethod.POST) {
				response = mExecutor.doPost(request);
			} else if(flag == HttpMethod.DELETE) {
				response = mExecutor.doDelete(request);
			} else if(flag == HttpMethod.PUT) {
				response = mExecutor.doPut(request);
			}
			Debug.d(TAG, "jdoe >> Server Response time = "+(System.currentTimeMillis()-timeStart));
			
			// A request that opts out of filtering goes straight to the parser. Otherwise a
			// FilterNormal must accept the response first.
			if(!request.isFilter() || doNormalFilter(request, response, handler)) {
				String result = response != null ? response.getResponse() : null;
				if(mParser != null) {
					timeStart = System.currentTimeMillis();
					// The parser gets the body string, which is null when the executor returned no
					// response.
					Object object = mParser.wrapper(result);
					Debug.d(TAG, "jdoe >> FilterParser time = "+(System.currentTimeMillis()-timeStart));
					return object;
				} else {
					Debug.w(TAG, "jdoe >> http request parser filter is null");
					if(handler != null) {
						handler.sendParserFilterFailed("parser filter is null");
					}
					// Without a parser, the raw body text is returned and the handler is told the
					// parser is missing.
					return result;
				}
			} else {
				Debug.w(TAG, "jdoe >> filter process failed");
				if(mParser != null) {
					mParser.onError(response.getResponse());
				} else if(handler != null) {
					handler.sendNormalFilterFailed(response != null ? response.getResponse() : null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// With a handler, the error goes only to the handler and exception filters never run.
			// Without one, FilterException filters get a FAILED bean whose body is the exception
			// text.
			if(handler != null) {
				handler.sendErrorMessage(e);
			} else {
				ResponseBean bean = new ResponseBean();
				bean.setStatus(Status.FAILED);
				bean.setResponse(e.toString());
				doExceptionFilter(request, bean, handler);
			}
		}
		// Every failure path ends here and returns null.
		return null;
	}
	
	/**
	 * 同步HttpPut请求<br>
	 * @param request
	 * @return {@link ResponseBean}
	 */
	public static ResponseBean doPut(HttpRequest request) throws Exception {
		return doSyncProcessing(HttpMethod.PUT, request);
	}

	/**
	 * 异步HttpPut请求<br>
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 */
	public static void doPut(HttpRequest request, HttpWrapper mParser, HttpUIHandler handler) {
		doPut(request, mParser, handler, false);
	}

	/**
	 * HttpPut请求<br>
	 * @param request
	 * @param mParser - {@link HttpWrapper}解析代理类
	 * @param handler - {@link HttpUIHandler}
	 * @param sync - true:同步执行 false:异步执行
	 */
	public static void doPut(HttpRequest request, HttpWrapper mParser, 
			HttpUIHandler handler, boolean sync) {
		doHttp(HttpMethod.PUT, request, mParser, handler, sync);
	}

  /**
   * 同步请求<br>
   * 不派发事件，异常直接抛出<br>
   * <i>同步操作 - 不提供API异步回调</i>
   * @param flag - {@link HttpMethod} - 网络请求方式Get，Post，Put，Del
   * @param request - {@link HttpRequest}
   * @return {@link ResponseBean}
   */
  public static ResponseBean doSyncProcessing(HttpMethod flag, HttpRequest request) throws Exception {
  	// The sync path applies no filters, no parser and no handler events, and exceptions reach the
  	// caller.
  	if(flag == null || request == null)
  		return null;
    if (flag == HttpMethod.GET) 
      return mExecutor.doGet(request);
    if (flag == HttpMethod.POST)
      return mExecutor.doPost(request);
    if(flag == HttpMethod.DELETE)
    	return mExecutor.doDelete(request);
    // Any method other than GET, POST or DELETE is sent as PUT.
    return mExecutor.doPut(request);
  }

	/**
	 * 文件后台下载<br>
	 * @param url - 网络地址
	 * @param callback - {@link DownloadCallback}
	 * @param handler - {@link HttpUIHandlerDownload}
	 */
	public static void downloadFile(final String url, final DownloadCallback callback, 
			final HttpUIHandlerDownload handler) {
		// An empty URL or a null callback schedules nothing.
		if(StringUtils.isEmpty(url))
			return;
		if(callback == null) {
			Debug.e(TAG, "jdoe >> Download file callback is null");
			return;
		}
		final HttpRequest request = new HttpRequest(url);
		AsyncTaskExecutor.execute(
			new AsyncTaskRunnable(handler) {
				@Override
				public Object onProcessing() {
					try {
						ResponseBean response = mExecutor.downloadFile(request);
						if(response != null) {
							// The callback consumes the response stream; a non-null result means
							// success.
							Object result = callback.download(request, response, handler);
							if(handler != null) {
								if(result != null) {
									Debug.d(TAG, "jdoe >> file download finish");
									handler.sendDownloadFinish(result);
									return result;
								} else
									handler.sendErrorMessage("Callback return is null");
							} else
								Debug.w(TAG, "jdoe >> file download failed");
						} else
							notifyException(
								new NullPointerException(request.getUrl()+" response is null"));
					} catch (Exception e) {
						e.printStackTrace();
						if(handler != null) {
							notifyException(e);
						} else {
							ResponseBean bean = new ResponseBean();
							bean.setStatus(Status.FAILED);
							bean.setResponse(e.toString());
							doExceptionFilter(request, bean, handler);
						}
					}
					return null;
				}
			}
		);
	}

	/**
	 * 发送事件
	 * @param msgId - msgId
	 */
	private static void sendMessage(HttpUIHandler handler, int msgId) {
		if(handler != null)
			handler.sendMessage(msgId);
	}
	
	/**
	 * 发送事件
	 * @param msgId - msgId
	 * @param msgBody - msgBody
	 */
	private static void sendMessage(HttpUIHandler handler, int msgId, Object msgBody) {
		if(handler != null)
			handler.sendMessage(msgId, msgBody);
	}
	
	public static void setHttpExecutor(HttpExecutor mExecutor) {
		// Replaces the executor for every later call, including tasks already queued, since they
		// read this static field when they run.
		HttpFactory.mExecutor = mExecutor;
	}
	
	/**
	 * 网络请求执行者
	 */
	static HttpExecutor mExecutor = new HttpExecutorApache();

}
