/*
 * Writes bitmaps as PNG files under a "homeapp" directory on external storage, in "cache" and
 * "images" subdirectories, and deletes them by relative path. The constructor checks once whether
 * external storage is mounted, and every method returns null or false, or does nothing, when it
 * was not. Saving calls createDir first, then writes the file and returns its full path.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageStorage {
    /**
     * Captured only in the constructor, so a later mount or unmount is not seen by an existing
     * instance.
     */
    private boolean mounted = false;

    private Context context;
    private String appDir;
    private String filesDir;

    public ImageStorage(Context ctx) {
        context = ctx;

        mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        appDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "homeapp";
        // filesDir is set here but no method in this class reads it.
        filesDir = context.getFilesDir().getPath();
    }

    public String saveCacheImage(String url, Bitmap img) throws IOException {
        if(!mounted)
            return null;

        String subDir = "cache";
        // The boolean result is ignored; if the directory cannot be made, opening the stream below
        // throws IOException.
        createDir(subDir);
        String saveDir = appDir + File.separator + subDir;

        // url is appended as the file name, so "a.png" becomes <appDir>/cache/a.png.
        String fullFileName = saveDir + File.separator + url;
        File file = new File(fullFileName);

        if(!file.exists()){
            file.createNewFile();
        }

        // Opening the stream truncates any existing file, so saving the same name again overwrites
        // it.
        FileOutputStream fout = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 does not change the output.
        img.compress(Bitmap.CompressFormat.PNG, 100, fout);
        fout.flush();
        fout.close();

        return fullFileName;
    }

    /**
     * Returns true if the directory already exists or mkdirs created it, including missing
     * parents.
     */
    public boolean createDir(String relativePath) {
        if(!mounted)
            return false;

        File subDir = new File(appDir + File.separator + relativePath);

        System.out.println("file:::::::::"+appDir + File.separator + relativePath);
        if(!subDir.exists()) {
            return subDir.mkdirs();
        }

        return true;
    }

    public String saveImage (String url, Bitmap image) throws IOException {

        if(!mounted)
            return null;

        String subDir = "images";
        createDir(subDir);

        // Builds the same kind of path as saveCacheImage, but under "images".
        String fullFileName = appDir + File.separator + subDir + File.separator + url;
        File file = new File(fullFileName);
        if(!file.exists()){
            file.createNewFile();
        }
        FileOutputStream fout = new FileOutputStream(file);
        image.compress(Bitmap.CompressFormat.PNG, 100, fout);
        fout.flush();
        fout.close();

        return fullFileName;
    }

    // relativePath is resolved against the app directory on external storage
    public boolean deleteFile(String relativePath){
        boolean flag = false;
        if(!mounted)
            return flag;

        String fullFileName = appDir + File.separator + relativePath;
        File file = new File(fullFileName);
        // Directories are never deleted; the method returns false for them and for missing files.
        if (file != null && file.exists() && !file.isDirectory()) {
            flag = file.delete();
        }

        return flag;
    }

    // relativePath is resolved against the cache directory
    public void clearCache(String relativePath) {
        // Delegates to deleteFile with "cache/" prepended, so "a.png" removes
        // <appDir>/cache/a.png.
        if(this.mounted)
            deleteFile("cache" + File.separator + relativePath);
    }
}
