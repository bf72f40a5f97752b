/*
 * Gets the device location through LocationHelper when subscribed and, if one is found, starts a
 * reverse geocode on the activity's geoCoder. The resulting address arrives through the geocoder's
 * listener, not through this stream. No Location is ever emitted, only completion.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.velnevia.community.helper.LocationHelper;

import rx.Observable;
import rx.Subscriber;

class LocationObservable implements Observable.OnSubscribe<Location> {

    final MainActivity activity;
    final Context context;

    LocationObservable(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super Location> subscriber) {
        Location location = LocationHelper.getLocation(context);
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng)); // 转换为地址
        }
        // Completion is signalled whether or not a location was found.
        subscriber.onCompleted();
    }
}
