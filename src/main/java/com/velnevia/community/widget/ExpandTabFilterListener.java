package com.velnevia.community.widget;

class ExpandTabFilterListener implements RoommateFilterListener {

    final ExpandTabView view;

    ExpandTabFilterListener(ExpandTabView container) {
        this.view = container;
    }

    @Override
    public void onFilterChanged(int i, int j, int k, HouseFeatureOptions house) {
        view.filterInfo.arrivalTime = i;
        view.filterInfo.houseType = j;
        view.filterInfo.roommateType = k;
        // The options object is stored by reference, so later checkbox changes show through in
        // filterInfo.
        view.filterInfo.preparation = house;
        if (view.filterCallback != null) {
            view.filterCallback.onFilterSelected(view.filterInfo);
        }
    }
}
