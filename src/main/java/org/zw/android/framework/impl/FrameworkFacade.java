/*
 * Keeps one application Context in a static instance so utilities such as NetworkUtil and
 * PixelUtil can reach it without being passed one.
 */
package org.zw.android.framework.impl;

import android.content.Context;

/**
 * 框架入口<br>
 * 保存Application Context，供网络状态、像素换算等工具使用
 */
public final class FrameworkFacade {
	
	private static FrameworkFacade mFacade;
	
	private final Context mContext;
	
	private FrameworkFacade(Context context) {
		// Only the application context is kept, so an Activity passed in is not held.
		mContext = context.getApplicationContext();
	}
	
	/**
	 * 初始化框架，应在Application.onCreate中最先调用
	 * @param context - Context
	 * @return {@link FrameworkFacade}
	 */
	public static synchronized FrameworkFacade create(Context context) {
		mFacade = new FrameworkFacade(context);
		return mFacade;
	}
	
	/**
	 * @return Application Context，未初始化时为null
	 */
	public static Context getContext() {
		return mFacade != null ? mFacade.mContext : null;
	}
}
