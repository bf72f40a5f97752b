/*
 * Downloads an update package. downloadApk makes sure a temporary folder under external storage
 * exists, queues a download of apkUrl into a timestamp-named .apk file there, and stores a record
 * of the download. setApkUrl must be called first, because apkUrl is passed on as it stands.
 */
package com.velnevia.community.presenter;

import android.content.Context;
import android.os.Environment;

import com.velnevia.community.R;
import com.velnevia.community.sysdownloader.DownloadDao;
import com.velnevia.community.sysdownloader.DownloadHelper;
import com.velnevia.community.ui.contract.EmptyMarker;

import java.io.File;
import java.util.Date;

public class ApkUpdater
{
    String apkUrl;
    EmptyMarker view;

    public ApkUpdater(EmptyMarker view)
    {
        this.view = view;
    }

    public void downloadApk(Context context)
    {
        try
        {
            Date date = new Date();
            String tempFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + context.getString(R.string.esd_uoko_temp);
            File tempFile = new File(tempFileDir);
            // mkdirs runs whenever the folder cannot be executed, which includes the case where it
            // does not exist yet.
            if (!tempFile.canExecute())
                tempFile.mkdirs();
            // The file name is the current time in milliseconds, so each download gets a new file;
            // for example, a time of 1000 gives "1000.apk".
            tempFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + ( new StringBuilder(String.valueOf(context.getString(R.string.esd_uoko_temp)))).append("/").append(date.getTime()).append(".apk").toString();
            String filename = context.getString(R.string.app_name);
            String filedescription = context.getString(R.string.new_apk_downloading);
            String mimeType = "application/vnd.android.package-archive";
            long downloadId = DownloadHelper.enqueue(context, apkUrl, tempFileDir, filename, filedescription, mimeType, 1);
            DownloadDao downloaddao = DownloadDao.getInstance(context);
            downloaddao.insertRecord(downloadId, mimeType, apkUrl, tempFileDir, 1, date);
        } catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void setApkUrl(String apkUrl)
    {
        this.apkUrl = apkUrl;
    }
}
