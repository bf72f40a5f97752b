/*
 * Handles an Rx Action1 trigger on MapHouseFragment. call passes straight to onLocateTriggered,
 * which centres the map on the fragment's location at focusZoom and loads the houses around it.
 */
package com.velnevia.community.ui;

import rx.functions.Action1;

class LocateClickCallback implements Action1<Void> {

    final MapHouseFragment fragment;

    LocateClickCallback(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void aVoid) {
        this.onLocateTriggered(aVoid);
    }

    public void onLocateTriggered(Void aVoid) {
        // Without a known location the trigger does nothing.
        if (fragment.location != null) {
            fragment.moveMapTo(fragment.location.getLatitude(), fragment.location.getLongitude(), fragment.focusZoom);
            // Loads a box of 0.04 latitude and 0.02 longitude on each side; for example, latitude
            // 30.00 spans 29.96 to 30.04.
            fragment.loadHousesInRange(
                    fragment.location.getLatitude() - 0.04, fragment.location.getLongitude() - 0.02,
                    fragment.location.getLatitude() + 0.04, fragment.location.getLongitude() + 0.02,
                    fragment.city.getId(), ""
            );
        }
    }
}
