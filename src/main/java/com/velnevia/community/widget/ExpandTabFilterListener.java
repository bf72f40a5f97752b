/*
 * Stores the arrival time, house type, roommate type and feature options in the owning
 * ExpandTabView's shared filterInfo. It then sends the whole filter to filterCallback if one is
 * set; the options object is stored as the same instance that was passed in.
 */
package com.velnevia.community.widget;

class ExpandTabFilterListener implements RoommateFilterListener {

    final ExpandTabView view;

    ExpandTabFilterListener(ExpandTabView container) {
        this.view = container;
    }

    @Override
    public void onFilterChanged(int arrivalTime, int houseType, int roommateType, HouseFeatureOptions options) {
        view.filterInfo.arrivalTime = arrivalTime;
        view.filterInfo.houseType = houseType;
        view.filterInfo.roommateType = roommateType;
        view.filterInfo.preparation = options;
        if (view.filterCallback != null) {
            view.filterCallback.onFilterSelected(view.filterInfo);
        }
    }
}
