/*
 * Maps each level to the one-letter tag written into log files, which is read through getLabel.
 */
package com.velnevia.community.log;

/**
 * Description:日志级别
 */
public enum LogLevel {
    ASSERT("A"),
    DEBUG("D"),
    ERROR("E"),
    INFO("I"),
    VERBOSE("V"),
    WARN("W");

    /**
     * 写入日志文件的级别标签
     */
    private final String label;

    LogLevel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
