/*
 * Holds the directory, base name and suffix of a log file and caches its resolved path.
 * getFilePath drives the three abstract hooks in a fixed order: when needsNewFile reports true, it
 * calls resolvePath, then onPathChanged with the new and old paths, then caches the new path in
 * lastPath.
 */
package com.velnevia.community.log;

import android.text.TextUtils;

import java.io.File;

/**
 * Description:日志源(写入到文件中的日志)
 */
public abstract class BaseLogFile {
    /**
     * 日志文件目录
     */
    protected String logDir = "/mnt/sdcard/snowdream/android/log";

    /**
     * 日志文件名称(不包含后缀)
     */
    protected String fileName = "app";

    /**
     * 日志文件名后缀
     */
    protected String fileSuffix = ".log";

    /**
     * 日志文件
     */
    protected File logFile = null;

    /**
     * 上次文件路径
     */
    private String lastPath = null;

    /**
     * Null or empty arguments keep the field defaults, so new DefaultLogFile("", "", "") uses the
     * default directory with the file name app.log.
     */
    public BaseLogFile(String logDir, String fileName, String fileSuffix) {

        if (!TextUtils.isEmpty(logDir)) {
            this.logDir = logDir;
        }

        if (!TextUtils.isEmpty(fileName)) {
            this.fileName = fileName;
        }

        if (!TextUtils.isEmpty(fileSuffix)) {
            this.fileSuffix = fileSuffix;
        }
    }

    /**
     * 获取日志文件路径
     *
     * @return 日志文件路径
     */
    public final String getFilePath() {
        // While needsNewFile is false, the cached lastPath is returned without re-resolving. On
        // the first change, onPathChanged receives null as the previous path.
        if (this.needsNewFile()) {
            String newPath = resolvePath();
            onPathChanged(newPath, lastPath);
            lastPath = newPath;
        }

        return lastPath;
    }

    /**
     * 解析文件路径
     *
     * @return 文件路径
     */
    public abstract String resolvePath();

    /**
     * 是否需要重新解析
     *
     * @return 需要重新解析时为true
     */
    public abstract boolean needsNewFile();

    /**
     * 当日志文件路径发生变化之后
     *
     * @param currentPath 当前的路径, 即最新的路径
     * @param previousPath 上一次的路径
     */
    public abstract void onPathChanged(String currentPath, String previousPath);
}
