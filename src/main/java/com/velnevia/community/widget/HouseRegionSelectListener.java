/*
 * Handles a tap in the region list of a HouseRegionFilterView. The tapped row is marked selected
 * and its position is looked up in the shared RegionCache. The first region clears the region
 * filter and closes the popup. Any other region fills the district list from the cache, fetching
 * the districts when the cached list is empty, and keeps the popup open.
 */
package com.velnevia.community.widget;

import android.view.View;

import com.velnevia.community.helper.RegionCache;

class HouseRegionSelectListener implements OnItemClickListener {

    final HouseRegionFilterView filterView;
    final int cityId;

    HouseRegionSelectListener(HouseRegionFilterView container, int cityId) {
        this.filterView = container;
        this.cityId = cityId;
    }

    @Override
    public void onItemClick(View view, int position) {
        filterView.regionAdapter.setSelectedPosition(position);
        // The position in RegionCache regions also indexes districts; 0 sets no region filter,
        // sending empty names and closing the popup.
        int index = RegionCache.getInstance().regions.indexOf(filterView.regionAdapter.getSelectedRegion());
        if (index == 0) {
            if (filterView.filterCallback != null) {
                filterView.filterCallback.onFilterSelected(cityId, "", "");
            }
            if (filterView.onSelectListener != null) {
                filterView.onSelectListener.onTabSelected(true, filterView.regionAdapter.getSelectedRegion());
            }
        } else {
            // An empty cached list is still shown, which clears the old districts, while
            // loadDistricts fetches new ones; a non-empty list is shown directly with no request.
            if (RegionCache.getInstance().districts.get(index).size() > 0) {
                filterView.districtAdapter.replaceItems(RegionCache.getInstance().districts.get(index));
            } else {
                filterView.districtAdapter.replaceItems(RegionCache.getInstance().districts.get(index));
                // load the districts of the selected region.
                filterView.loadDistricts(filterView.regionAdapter.getSelectedRegion());
            }
            // Refreshes the district list after either replacement.
            filterView.districtAdapter.notifyDataSetChanged();
            if (filterView.onSelectListener != null) {
                // goBack is false here, so the popup stays open for a district choice.
                filterView.onSelectListener.onTabSelected(false, filterView.regionAdapter.getSelectedRegion());
            }
        }
    }

}
