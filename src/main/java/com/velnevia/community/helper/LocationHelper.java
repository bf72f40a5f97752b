/*
 * Finds a last known location by asking the system LocationManager for each provider in a fixed
 * order and returning the first non-null fix. It never requests new updates, so the result can be
 * old.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {

    /**
     * The order sets the priority: a network fix is returned even when a GPS fix is newer.
     */
    private static final String[] providers = {
            LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    /**
     * 最近一次已知的位置，依次查网络、GPS、被动定位；没有定位权限或都没有位置时返回 null。
     */
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (Exception e) {
                // 没有权限或该定位方式不可用
            }
        }
        return null;
    }
}
