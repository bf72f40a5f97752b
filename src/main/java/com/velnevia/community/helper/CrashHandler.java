/*
 * Turns an uncaught exception into a crash report and an app restart. uncaughtException calls
 * handleException, which starts the toast thread, fills infoMap through collectDeviceInfo, and
 * writes that map together with the stack trace in saveCrashLog. infoMap is shared and never
 * cleared, so a later crash keeps earlier keys and overwrites repeated ones. The handler that init
 * displaced gets the crash only when handleException returns false.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velnevia.community.log.Logger;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * On a crash it shows a toast, writes package info, Build fields and the stack trace to
 * files/debug.txt, then restarts the app after 3 s. context must be assigned before any crash
 * reaches this handler, because every step reads it; init assigns it and installs the handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Keys are versionName, versionCode, Date and each Build field name, written out as key=value
     * lines in hash order.
     */
    private Map<String, String> infoMap = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Package-visible so that CrashToastThread can read it for the toast.
     */
    Context context;

    /**
     * 单例模式
     */
    private static CrashHandler instance = null;

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例
     */
    public static CrashHandler getInstance() {
        // Built lazily on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 设为程序默认的异常处理器，原来的处理器留给 uncaughtException 使用
     */
    public void init(Context pContext) {
        context = pContext;
        // Saved before it is replaced, so uncaughtException can still hand crashes to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 异常处理
     */
    private boolean handleException(Throwable ex) {
        // A null throwable reports nothing, which lets uncaughtException delegate to the previous
        // handler.
        if (ex == null) {
            return false;
        }

        // The toast runs on a fresh thread that prepares its own Looper, so it does not depend on
        // the crashing thread.
        new CrashToastThread(this).start();
        collectDeviceInfo(context);
        saveCrashLog(ex);

        return true;
    }

    /**
     * Returns the file path on success, or null when writing fails.
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);

        // The top trace is printed first, then each cause in the chain in turn, all into the same
        // writer.
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.close();

        sb.append(writer.toString());

        Logger.error(ex.getMessage());
        String path = null;
        try {
            // Without append mode, each crash replaces the file's earlier contents.
            FileOutputStream fos = new FileOutputStream(context.getFilesDir() + "/debug.txt");
            fos.write(sb.toString().getBytes());
            fos.close();
            path = context.getFilesDir() + "/debug.txt";
        } catch (Exception e) {
            Logger.error("an error occured while writing file..." + e.getMessage());
        }
        return path;
    }


    public void collectDeviceInfo(Context pContext) {
        try {
            PackageManager pm = pContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", versionCode);

                // The Date key is set only when package info was found.
                String dateStr = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat formatter = new SimpleDateFormat(dateStr);
                String date = formatter.format(new Date(System.currentTimeMillis()));
                infoMap.put("Date", date);
            }
        } catch (PackageManager.NameNotFoundException e) {
           Logger.error("an error occured when collect package info" + e.getMessage());
        }

        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build fields are static, so get(null) reads them. A null value or an access
                // error is caught per field and skips only that field.
                infoMap.put(field.getName(), field.get(null).toString());
                Logger.debug(field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Logger.error("an error occured when collect crash info" + e.getMessage());
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so every non-null crash takes
        // the else branch. A null throwable also takes it when no previous handler was saved.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread time to show before the restart.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.error(e.getMessage());
            }
            AppRestarter.getInstance().restart(context);
        }

    }
}
