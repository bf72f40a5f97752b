package com.velnevia.community.log;

/**
 * Description:日志过滤类
 */
public abstract class LogFilter {

    /**
     * 过滤回调
     *
     * @param priority 日志级别
     * @param tag 标签
     * @param message 消息
     * @return 需要过滤时为true
     */
    public abstract boolean filter(LogLevel priority, String tag, String message);
}
