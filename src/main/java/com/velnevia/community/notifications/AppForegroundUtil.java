/*
 * Tells whether this app's own process is currently in the foreground by scanning the list of
 * running app processes.
 */
package com.velnevia.community.notifications;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 对 App 当前状态的判断
 * <p>
 * 即，应用是否在前台
 */
public class AppForegroundUtil
{

	/**
	 * 判断当前应用程序处于前台
	 */
	public static boolean isAppInForeground(Context ctx)
	{
		Context appContext = ctx.getApplicationContext ();
		// Process names are compared with the package name, so only a process named exactly after
		// the package can match.
		String packageName = appContext.getPackageName ();
		ActivityManager am = (ActivityManager) appContext.getSystemService (Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes =
				am.getRunningAppProcesses ();
		// getRunningAppProcesses may return null, and in that case the app is reported as not in
		// the foreground.
		if(processes != null)
		{
			for(ActivityManager.RunningAppProcessInfo process : processes)
			{
				if(process.processName.equals (packageName)
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)//100
					return true;
			}
		}
		return false;
	}

}
