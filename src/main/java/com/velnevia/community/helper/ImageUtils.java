/*
 * Builds image URLs sized to the screen or the network: static map pictures of a coordinate, and
 * photo URLs with width and height parameters picked from fixed 16:9 or 4:3 sizes. It also
 * compresses bitmaps to JPEG bytes.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnevia.community.log.Logger;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    
    public static String buildStaticMapUrl(int width,int height,double lat,double lng,int zoom, String markers){
        String format = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&copyright=1&width=%1$d&height=%2$d&center=%3$f,%4$f&zoom=%5$d";
        // Width, height, latitude, longitude and zoom fill the five numbered placeholders, and %f
        // writes the coordinates with six decimals.
        return String.format(format,width,height,lat,lng,zoom,markers);
    }
    
    /**
     * 获得房屋位置图片地址
     * @param lat - 纬度
     * @param lng - 经度
     * @param offset - dimen
     */
    public static String buildLocationImageUrl(
            Context context,
            double lat,
            double lng,
            int offset){
        
        // offset is a dimension resource id, converted to whole pixels and subtracted from the
        // screen width.
        int margin = context.getResources()
            .getDimensionPixelOffset(offset);
        
        int width = context.getResources()
                .getDisplayMetrics().widthPixels
                - margin;
        
        int height = (int)(200.0f * context.getResources()
                .getDisplayMetrics().density);
        
        // The ratio is taken before the width is capped, so the capped image keeps its shape; e.g.
        // screen 1080, margin 60, density 3 gives 1020 by 600, a ratio of about 0.588, then 480 by
        // 282.
        float ratio = (float)height / width;
        
        if(width > 480){
            width = 480;
        }
        
        String url = buildStaticMapUrl(width, (int)(width * ratio), lat, lng, 16, "");
        
        Logger.info("HouseLocationImage", url);
        
        return url;
    }
    
    /***
     * Builds a sized image url depending on the active network type.
     */
    public static String buildImageUrl(Context context, String imageUrl){
   
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo info = mgr.getActiveNetworkInfo();
        
        if(info != null){
            if(info.getType() == ConnectivityManager.TYPE_WIFI){
                float width = 450.00f;
                // Wi-Fi gets 450 by 253, because 450/16*9 = 253.125 truncates to 253.
                return buildSizedUrl(imageUrl, (int)width, (int)(width / 16f * 9f));
            }else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
                return getMediumUrl(context, imageUrl);
            }
        }
        // Mobile data, other network types and no active network all fall back to the medium size.
        return getMediumUrl(context, imageUrl);
    }
    
    public static String buildSizedUrl(String imageUrl, int width, int height){
        Logger.info("ImageUrl", imageUrl);
        // The size is appended with '&', so imageUrl is expected to already carry a query string.
        return String.format("%1$s&width=%2$d&height=%3$d", imageUrl, width,height);
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean isCleanupBitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,
                80, baos);
        if(isCleanupBitmap){
            // Recycling comes after compress so the pixels are still valid while encoding; the
            // caller must not use the bitmap afterwards.
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try{
            baos.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return bytes;
    }
    
    public static String getThumbnailUrl(Context context, String imageUrl){
        // Thumbnail and medium sizes are 16:9; standard and large are 4:3.
        return buildSizedUrl(imageUrl, 160, 90);
    }

    public static String getMediumUrl(Context context, String imageUrl){
        return buildSizedUrl(imageUrl, 320, 180);
    }
    
    public static String getStandardUrl(Context context, String imageUrl){
        return buildSizedUrl(imageUrl, 320, 240);
    }
    
    public static String getLargeUrl(Context context, String imageUrl){
        return buildSizedUrl(imageUrl, 640, 480);
    }
}
