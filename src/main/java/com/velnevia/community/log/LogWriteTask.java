/*
 * Appends one message as a line to the file at path, opening the file in append mode and closing
 * it on each run, so tasks share no open writer. If LogFileUtil.getFile returns null, nothing is
 * written. IO errors are only printed.
 */
package com.velnevia.community.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Description: 日志写入任务
 */
final class LogWriteTask implements Runnable {
    final String path;
    final String message;

    /**
     * 日志写入任务
     * @param path 文件路径
     * @param message 文件内容
     */
    LogWriteTask(String path, String message) {
        this.path = path;
        this.message = message;
    }

    @Override
    public void run() {
        File logFile = LogFileUtil.getFile(this.path);

        if (logFile != null) {
            PrintWriter pWriter = null;

            try {
                pWriter = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
                pWriter.println(this.message);
                pWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (pWriter != null) {
                    pWriter.close();
                }
            }
        }
    }
}
