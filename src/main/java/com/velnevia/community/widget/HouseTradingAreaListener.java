/*
 * Handles a tap in the district list. It marks the tapped row, reports the city, the selected
 * region and the district to filterCallback, then closes the popup through onSelectListener with a
 * combined title.
 */
package com.velnevia.community.widget;

import android.view.View;

class HouseTradingAreaListener implements OnItemClickListener {

    final HouseRegionFilterView filterView;
    final int cityId;

    HouseTradingAreaListener(HouseRegionFilterView container, int cityId) {
        this.filterView = container;
        this.cityId = cityId;
    }

    @Override
    public void onItemClick(View view, int position) {
        filterView.districtAdapter.setSelectedPosition(position);
        if (filterView.filterCallback != null) {
            // Row 0 sends an empty district name, the same no-filter value the region listener
            // sends.
            filterView.filterCallback.onFilterSelected(cityId, filterView.regionAdapter.getSelectedRegion(), position == 0 ? "" : filterView.districtAdapter.getSelectedDistrict());
        }
        if (filterView.onSelectListener != null) {
            // The title joins the region and district text even for row 0; for example, region A
            // and district text B give "A-B".
            filterView.onSelectListener.onTabSelected(true, filterView.regionAdapter.getSelectedRegion() + "-" + filterView.districtAdapter.getSelectedDistrict());
        }
    }
}
