/*
 * Copies the chosen city, region and trading area into the owning ExpandTabView's shared
 * filterInfo. It then sends the whole updated filter to filterCallback when one is set.
 */
package com.velnevia.community.widget;

class ExpandTabAreaListener implements FilterCallback {

    final ExpandTabView view;

    ExpandTabAreaListener(ExpandTabView container) {
        this.view = container;
    }

    @Override
    public void onFilterSelected(int cityId, String regionName, String tradingAreaName) {
        view.filterInfo.city_id = cityId;
        view.filterInfo.Region = regionName;
        view.filterInfo.Trading = tradingAreaName;
        if (view.filterCallback != null) {
            view.filterCallback.onFilterSelected(view.filterInfo);
        }
    }


}
