/*
 * A static logging facade that sends each message to logcat, a file, or both. The public info,
 * error and debug methods all go through log, which returns at once when logging is disabled,
 * resolves the tag once, and passes that same tag to logToLogcat and logToFile. File output is off
 * by default; when it is on, the file source and formatter are created lazily on first use, and
 * filters can drop an entry from the file. The switches and collaborators are static fields shared
 * by every caller.
 */
package com.velnevia.community.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Description:log日志类
 */
public final class Logger {

    /**
     * root tag
     */
    public static String tag = "";
    /**
     * log开关
     */
    protected static boolean enabled = true;
    /**
     * logcat开关
     */
    protected static boolean logcatEnabled = true;
    /**
     * 文件开关
     */
    protected static boolean fileEnabled = false;
    /**
     * log计数
     */
    protected static int logCount = 0;
    /**
     * 文件日志源, 被赋值之后一般不会变化
     */
    private static BaseLogFile fileLogSource = null;
    /**
     * 日志格式化器
     */
    private static LogFormatter formatter = null;
    /**
     * 日志过滤器
     */
    private static List<LogFilter> filters = null;

    /**
     * 打印到logcat控制台
     *
     * @param priority 级别
     * @param tag tag
     * @param message 文本
     * @param throwable 异常对象
     */
    protected static void logToLogcat(LogLevel priority, String tag, String message, Throwable throwable) {

        // Each level maps to the matching android.util.Log call. For ASSERT and WARN with an empty
        // message, only the throwable overload is used; the other levels always pass the message.
        switch (priority) {
            case ASSERT:
                if (throwable == null) {

                    Log.wtf(tag, message);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        Log.wtf(tag, throwable);
                    } else {
                        Log.wtf(tag, message, throwable);
                    }
                }
                break;
            case DEBUG:
                if (throwable == null) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, message, throwable);
                }
                break;
            case ERROR:
                if (throwable == null) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, message, throwable);
                }
                break;
            case INFO:
                if (throwable == null) {
                    Log.i(tag, message);
                } else {
                    Log.i(tag, message, throwable);
                }
                break;
            case VERBOSE:
                if (throwable == null) {
                    Log.v(tag, message);
                } else {
                    Log.v(tag, message, throwable);
                }
                break;
            case WARN:
                if (throwable == null) {
                    Log.w(tag, message);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        Log.w(tag, throwable);
                    } else {
                        Log.w(tag, message, throwable);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置根TAG
     *
     * @param tag 根TAG
     */
    public static void setTag(String tag) {
        // A null or empty root tag makes resolveTag fall back to the calling class's name for
        // calls without a tag of their own.
        Logger.tag = tag;
    }

    /**
     * 设置日志打印开关
     *
     * @param isEnabled 是否开启
     */
    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * 设置logcat日志开关
     *
     * @param isEnabled 是否开启
     */
    public static void setLogcatEnabled(boolean isEnabled) {
        logcatEnabled = isEnabled;
    }

    /**
     * 设置文件日志开关
     *
     * @param isEnabled 是否开启
     */
    public static void setFileEnabled(boolean isEnabled) {
        fileEnabled = isEnabled;
    }

    /**
     * 打印
     *
     * @param priority 日志级别
     * @param tag 标签
     * @param message 日志内容
     * @param throwable 异常对象
     */
    private static void log(LogLevel priority, String tag, String message, Throwable throwable) {

        // The master switch is checked before tag resolution, so disabled logging also skips the
        // stack walk.
        if (!enabled) {
            return;
        }

        // Resolved once here so that logcat and file output show the same tag.
        tag = resolveTag(tag);

        if (logcatEnabled) {
            logToLogcat(priority, tag, message, throwable);
        }

        if (fileEnabled) {
            logToFile(priority, tag, message, throwable);
        }
    }

    /**
     * 写入到文件
     *
     * @param priority 日志级别
     * @param tag 标签
     * @param message 消息
     * @param throwable 异常
     */
    private static void logToFile(LogLevel priority, String tag, String message, Throwable throwable) {
        // Created lazily with empty arguments, which keeps BaseLogFile's default directory, name
        // and suffix.
        if (fileLogSource == null) {
            fileLogSource = new DefaultLogFile("", "", "");
        }

        if (formatter == null) {
            formatter = new DefaultLogFormatter();
        }

        // The first filter returning true stops the loop and drops the entry from the file only;
        // logcat output has already happened in log.
        boolean isFilter = false;

        if (filters != null) {
            for (LogFilter filter : filters) {

                if (filter.filter(priority, tag, message)) {
                    isFilter = true;
                    break;
                }
            }
        }

        // An empty or null path skips writing. The second getFilePath call returns the cached path
        // unless the file disappeared in between.
        if (!isFilter && !TextUtils.isEmpty(fileLogSource.getFilePath())) {
            String logString = formatter.format(priority, tag, message, throwable);

            LogFileUtil.write(fileLogSource.getFilePath(), logString);
        }
    }

    /**
     * 解析tag (上下文有效)
     *
     * @param tag 当前方法的tag
     * @return 我们期望的tag
     */
    private static String resolveTag(String tag) {

        // An explicit tag wins, then the root tag, then the class name taken from the stack.
        if (TextUtils.isEmpty(tag)) {
            // 如果未设置根tag, 则通过取堆栈信息来获取class名
            if (!TextUtils.isEmpty(Logger.tag)) {
                tag = Logger.tag;
            } else {
                // Uses the class name of the fifth stack frame, the caller of the public logging
                // method. The tag is null when the stack is shorter than five frames.
                StackTraceElement[] st = Thread.currentThread().getStackTrace();

                if (st.length >= 5) {
                    tag = st[4].getClassName();
                } else {
                    tag = null;
                }
            }
        }

        return tag;
    }

    /**
     * The single-argument overloads pass a null tag, so the root tag or the caller's class name is
     * used.
     */
    public static void info(String message) {
        log(LogLevel.INFO, null, message, null);
    }

    public static void info(String tag, String message) {
        log(LogLevel.INFO, tag, message, null);
    }

    public static void error(String message) {
        log(LogLevel.ERROR, null, message, null);
    }

    public static void error(String tag, String message) {
        log(LogLevel.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        log(LogLevel.ERROR, tag, message, throwable);
    }

    public static void debug(String message) {
        log(LogLevel.DEBUG, null, message, null);
    }

    public static void debug(String tag, String message) {
        log(LogLevel.DEBUG, tag, message, null);
    }
}
