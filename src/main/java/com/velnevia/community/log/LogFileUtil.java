/*
 * Queues log writes onto one background thread, so write returns at once and entries are handled
 * in the order write was called. getFile resolves a log path, creating missing parent folders and
 * the file itself.
 */
package com.velnevia.community.log;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:日志文件工具类
 */
final class LogFileUtil {
    /**
     * 单线程写入, 保证日志顺序
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private LogFileUtil() {
    }

    /**
     * 异步写入一条日志
     *
     * @param path 文件路径
     * @param content 日志内容
     */
    static void write(String path, String content) {
        // The executor is never shut down, so its thread lives as long as the process.
        executor.execute(new LogWriteTask(path, content));
    }

    /**
     * 获取日志文件, 不存在时创建
     *
     * @param path 文件路径
     * @return 日志文件, 路径为空或无法创建时为null
     */
    static File getFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);

        // An existing path is returned as it is, even when it names a directory.
        if (!file.exists()) {
            File parent = file.getParentFile();

            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return file;
    }
}
