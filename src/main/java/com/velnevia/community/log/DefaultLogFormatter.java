/*
 * Builds one tab-separated log line from the level label, a millisecond timestamp with zone
 * offset, the process id, the thread id, the tag and the message. When a throwable is given, its
 * stack trace follows on new lines.
 */
package com.velnevia.community.log;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Description:默认日志格式化器
 */
public class DefaultLogFormatter extends LogFormatter {
    /**
     * 时间格式
     */
    private final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSSZ");

    @Override
    public String format(LogLevel priority, String tag, String message, Throwable throwable) {

        StringBuffer content = new StringBuffer();
        String destContent = "";

        // Returns an empty string for a null level or an empty tag or message, even when a
        // throwable is present, so such entries lose their stack trace.
        if (priority == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return destContent;
        }

        content.append(priority.getLabel()).append("\t");
        content.append(dateFormat.format(System.currentTimeMillis())).append("\t");
        content.append(Process.myPid()).append("\t");
        content.append(Process.myTid()).append("\t");
        content.append(tag).append("\t");
        content.append(message);

        // 堆栈
        if (throwable != null) {
            content.append(System.getProperty("line.separator"));
            content.append(Log.getStackTraceString(throwable));
        }

        return content.toString();
    }
}
