/*
 * Queues a file download with the platform DownloadManager. The file is written to the given local
 * path and shown in the downloads UI with the given title, description, MIME type and notification
 * visibility. The returned id is the key DownloadReceiver later looks up.
 */
package com.velnevia.community.sysdownloader;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Android系统自带文件下载器辅助类
 */
public class DownloadHelper {

    public static long enqueue(Context context, String url, String localPath, String fileName, String description, String mimeType, int notificationVisibility) {
        try {
            Uri uri = Uri.parse(url);
            File apkFile = new File(localPath);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.fromFile(apkFile));
            request.setTitle(fileName);
            request.setDescription(description);
            //alternative VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            request.setNotificationVisibility(notificationVisibility);
            request.setVisibleInDownloadsUi(true);
            //set file type
            request.setMimeType(mimeType);
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and rethrown unchanged; only unchecked exceptions can reach
            // here, so the method needs no throws clause.
            throw e;
        }
    }
}
