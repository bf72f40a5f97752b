/*
 * Receives a Location emitted by an RxJava stream and passes it to onLocationReceived, which is
 * empty, so a received location has no effect here.
 */
package com.velnevia.community.ui;

import android.location.Location;

import rx.functions.Action1;

class LocationCallback implements Action1<Location> {

    final MainActivity activity;

    LocationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Location location) {
        this.onLocationReceived(location);
    }

    public void onLocationReceived(Location location) {

    }
}
