/*
 * Reacts to a finished system download by looking up its stored record. When that record is marked
 * to be opened and the file still exists, it starts a viewer for the file with the stored MIME
 * type. The record is deleted only after the viewer starts.
 */
package com.velnevia.community.sysdownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnevia.community.sysdownloader.entity.DownloadEntity;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // -1 is used when the broadcast carries no download id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadEntity entity = DownloadDao.getInstance(context).queryByDownloadId(id);
            if (entity != null && entity.isOpenIt()) {
                String localPath = entity.getCachePath();
                File apkFile = new File(localPath);  //whereabouts of the download file
                if (apkFile.exists()) {
                    Uri apkUri = Uri.fromFile(apkFile);
                    Intent installIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    installIntent.setDataAndType(apkUri, entity.getMimeType());
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                    // Activity.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This replaces the GET_CONTENT action given in the constructor, so the intent
                    // goes out as ACTION_VIEW.
                    installIntent.setAction(Intent.ACTION_VIEW);
                    //open the downloaded file
                    context.startActivity(installIntent);
                    DownloadDao.getInstance(context).deleteByDownloadId(id);
                }
            }

        } catch (Exception e) {
            // Any failure, including startActivity finding no app for the type, is only logged,
            // and because the delete comes after startActivity the record stays in place.
            e.printStackTrace();
        }
    }
}
