/*
 * Resolves one fixed file path from logDir, fileName and fileSuffix, creating the directory and an
 * empty file when they are missing. It asks for re-resolution only when no file has been resolved
 * yet or the file no longer exists, so a deleted log is recreated on the next getFilePath.
 */
package com.velnevia.community.log;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class DefaultLogFile extends BaseLogFile {
    public DefaultLogFile(String logDir, String fileName, String fileSuffix) {
        super(logDir, fileName, fileSuffix);
    }

    @Override
    public String resolvePath() {
        String destPath = null;

        if (!TextUtils.isEmpty(logDir)) {
            File dirFile = new File(logDir);

            // Results of mkdirs and createNewFile are not checked, and the path is returned even
            // if the file was not created. In that case needsNewFile stays true and resolution
            // repeats on the next call.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            logFile = new File(dirFile, fileName + fileSuffix);

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            destPath = logFile.getAbsolutePath();
        }

        return destPath;
    }

    @Override
    public boolean needsNewFile() {
        return logFile == null || !logFile.exists();
    }

    @Override
    public void onPathChanged(String currentPath, String previousPath) {

    }

}
