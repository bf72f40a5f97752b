/*
 * Writes the floor and upper price into the owning ExpandTabView's shared filterInfo. It then
 * sends the whole filter to filterCallback when one is set.
 */
package com.velnevia.community.widget;

class ExpandTabPriceListener implements PriceRangeListener {

    final ExpandTabView view;

    ExpandTabPriceListener(ExpandTabView container) {
        this.view = container;
    }

    @Override
    public void onPriceRangeChanged(int floorPrice, int upperPrice) {
        view.filterInfo.floorPrice = floorPrice;
        view.filterInfo.upperPrice = upperPrice;
        if (view.filterCallback != null) {
            view.filterCallback.onFilterSelected(view.filterInfo);
        }
    }

}
