/*
 * Reports connectivity through the ConnectivityManager of the context saved by
 * FrameworkFacade.create.
 */
package org.zw.android.framework.util;

import org.zw.android.framework.impl.FrameworkFacade;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具<br>
 * 依赖{@link FrameworkFacade#create(Context)}保存的Context
 */
public final class NetworkUtil {
	
	/**
	 * @return 当前有已连接的网络时返回true
	 */
	public static boolean isNetworkConnected() {
		Context context = FrameworkFacade.getContext();
		// Before FrameworkFacade.create has run, the result is false rather than an exception.
		if(context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// A network that exists but is still connecting counts as not connected.
		return info != null && info.isConnected();
	}
}
