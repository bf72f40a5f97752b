/*
 * Keeps a list of activities, guarded by the instance lock, that callers add and remove. On
 * restart it finishes them all, schedules the launch intent and kills the process. Only activities
 * registered through addActivity are finished.
 */
package com.velnevia.community.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的 Activity，崩溃后关闭它们并重新启动应用。
 */
public class AppRestarter {

    /**
     * Created lazily under the class lock in getInstance.
     */
    static AppRestarter instance;

    public static synchronized AppRestarter getInstance() {
        if (instance == null) {
            instance = new AppRestarter();
        }
        return instance;
    }

    final List<Activity> activities = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭全部 Activity，一秒后由 AlarmManager 打开启动页，然后结束本进程。
     */
    public void restart(Context context) {
        synchronized (this) {
            // Iterates a copy, so a removeActivity call made during finish cannot change the list
            // being looped over.
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
            activities.clear();
        }
        // Null when the package has no launch entry; then no restart is scheduled, but the process
        // still ends.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_ONE_SHOT lets the pending intent be used once; FLAG_IMMUTABLE stops the
            // receiver from changing the intent.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device, so on a sleeping device the launch waits until it
            // wakes.
            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pending);
        }
        // The alarm must be set before this point, because nothing after killProcess normally
        // runs; System.exit covers the case where it returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
