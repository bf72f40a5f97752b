/*
 * ORM-mapped row of the SysDownload table for one queued system download: its DownloadManager id,
 * local file path, source URL, MIME type, time and an open-on-completion flag.
 */
package com.velnevia.community.sysdownloader.entity;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

import java.util.Date;

@Table(name = "SysDownload")
public class DownloadEntity{

    @Column(name = "DownloadId")
    public long downloadId;

    @Column(name = "CachePath")
    public String cachePath;

    @Column(name = "Url")
    public String url;

    @Column(name = "MimeType")
    public String mimeType;

    @Column(name = "DownloadTime")
    public Date downloadTime;

    @Column(name = "OpenIt")
    public int openIt = 0;

    public String getMimeType() {
        return mimeType;
    }

    public void setOpenIt(int openIt) {
        this.openIt = openIt;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDownloadTime(Date downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean isOpenIt(){
        // setOpenIt(1) and setOpenIt(-1) both make this return true.
        return this.openIt != 0;
    }
}
