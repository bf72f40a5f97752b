/*
 * Wraps background work so each run reports its stages to an HttpUIHandler on the main looper.
 * onStart and onProcessing run on the calling thread, which is a pool thread when the task is
 * started through AsyncTaskExecutor.
 */
package org.zw.android.framework.async;

import org.zw.android.framework.http.HttpUIHandler;

/**
 * 异步任务<br>
 * <pre>
 * onStart返回false时只发送未启动事件
 * 否则依次发送：开始 - 结果(非null时) - 结束
 * </pre>
 */
public abstract class AsyncTaskRunnable implements Runnable {
	
	private final HttpUIHandler mHandler;
	
	public AsyncTaskRunnable(HttpUIHandler handler) {
		mHandler = handler;
	}
	
	/**
	 * 后台执行
	 * @return 结果
	 */
	public abstract Object onProcessing();
	
	/**
	 * @return false时任务不执行
	 */
	public boolean onStart() {
		return true;
	}
	
	/**
	 * 向Handler发送异常
	 */
	protected void notifyException(Exception e) {
		if(mHandler != null)
			mHandler.sendErrorMessage(e);
	}
	
	@Override
	public final void run() {
		if(!onStart()) {
			sendMessage(HttpUIHandler.MSG_NOT_START, null);
			return;
		}
		sendMessage(HttpUIHandler.MSG_START, null);
		// An exception thrown here leaves run before MSG_FINISH is sent; notifyException lets a
		// subclass send MSG_ERROR instead.
		Object result = onProcessing();
		if(result != null)
			sendMessage(HttpUIHandler.MSG_RESULT, result);
		sendMessage(HttpUIHandler.MSG_FINISH, null);
	}
	
	private void sendMessage(int what, Object obj) {
		if(mHandler != null)
			mHandler.sendMessage(what, obj);
	}
}
