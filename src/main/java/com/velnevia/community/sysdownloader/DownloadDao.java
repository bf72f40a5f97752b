/*
 * Keeps a process-wide record of system downloads in the SysDownload table of uoko.db, through the
 * DownloadEntity mapping. The first getInstance call fixes the Context, builds the ORM helper and
 * creates the table; later calls return that same object. insertRecord stores a download id with
 * its file path, MIME type and open flag, so that queryByDownloadId can later find the row by id
 * and deleteByDownloadId can remove it.
 */
package com.velnevia.community.sysdownloader;

import android.content.Context;

import com.velnevia.community.sysdownloader.entity.DownloadEntity;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;
import info.zenrovik.orm.utils.TableUtils;

import java.util.Date;

public class DownloadDao {

    static DownloadDao instance;
    SimpleOrmSQLiteHelper helper;
    Context context;
    int version = 1;
    String dbName = "uoko.db";
    //需要的表类
    Class entityClass = DownloadEntity.class;

    private DownloadDao(Context context) {
        this.context = context;
        helper = new SimpleOrmSQLiteHelper(context, dbName, version, entityClass);
        // Table creation runs on every construction, and the singleton makes that once per
        // process.
        TableUtils.createTable(helper.getCurrentDatabase(true), entityClass);
    }

    public static DownloadDao getInstance(Context context) {
        // This check is unsynchronized; createInstance repeats it under the class lock, so two
        // racing callers still build only one instance.
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private synchronized static void createInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context);
        }
    }

    public long insertRecord(long downloadId, String mimeType, String url, String path, int isOpen, Date date) {
        DownloadEntity entity = new DownloadEntity();
        {
            entity.setDownloadId(downloadId);
            entity.setCachePath(path);
            entity.setUrl(url);
            entity.setOpenIt(isOpen);
            entity.setMimeType(mimeType);
            entity.setDownloadTime(date);
        }
        return insert(entity);
    }

    public long insert(DownloadEntity entity) {
        return helper.insert(entity);
    }

    public void deleteByDownloadId(long downloadId) {
        DownloadEntity entity = new DownloadEntity();
        entity.setDownloadId(downloadId);

        // Only downloadId is set on the probe entity, and deleteBy matches rows on its DownloadId
        // column.
        helper.deleteBy(entity, "DownloadId");
    }

    public DownloadEntity queryByDownloadId(long downloadId) {
        return (DownloadEntity) helper.query(entityClass).where("DownloadId", downloadId, "=").execute().first();
    }
}
