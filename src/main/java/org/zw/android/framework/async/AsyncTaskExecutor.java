/*
 * Runs AsyncTaskRunnable jobs on one shared pool of four threads; further tasks wait in the pool's
 * queue, and a null task is ignored.
 */
package org.zw.android.framework.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务执行器<br>
 * 任务在后台线程池中执行
 */
public final class AsyncTaskExecutor {
	
	private static final ExecutorService mPool = Executors.newFixedThreadPool(4);
	
	/**
	 * 执行异步任务
	 * @param runnable - {@link AsyncTaskRunnable}
	 */
	public static void execute(AsyncTaskRunnable runnable) {
		if(runnable != null)
			mPool.execute(runnable);
	}
}
