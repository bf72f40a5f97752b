package com.velnevia.community.log;

/**
 * Description:日志格式化器
 */
public abstract class LogFormatter {
    /**
     * 格式化日志
     * @param priority 日志级别
     * @param tag 标签
     * @param message 日志文本
     * @param throwable 堆栈
     * @return 格式化后的日志
     */
    public abstract String format(LogLevel priority, String tag, String message, Throwable throwable);
}
