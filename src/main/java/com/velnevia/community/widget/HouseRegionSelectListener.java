package com.velnevia.community.widget;

import android.view.View;

import com.velnevia.community.helper.RegionCache;

class HouseRegionSelectListener implements OnItemClickListener {

    final HouseRegionFilterView filterView;
    final int index;

    HouseRegionSelectListener(HouseRegionFilterView container, int index) {
        this.filterView = container;
        this.index = index;
    }

    @Override
    public void onItemClick(View view, int position) {
        filterView.regionAdapter.setSelectedPosition(position);
        // The position in RegionCache regions also indexes districts; 0 sets no region filter,
        // sending empty names and closing the popup.
        int index = RegionCache.getInstance().regions.indexOf(filterView.regionAdapter.getSelectedRegion());
        if (index == 0) {
            if (filterView.filterCallback != null) {
                // this.index is the city id given at construction, not the local list index.
                filterView.filterCallback.onFilterSelected(this.index, "", "");
            }
            if (filterView.onSelectListener != null) {
                filterView.onSelectListener.onTabSelected(true, filterView.regionAdapter.getSelectedRegion());
            }
        } else {
            // Cached districts are shown directly; otherwise the empty group is shown and
            // loadDistricts is asked to fetch them.
            if (RegionCache.getInstance().districts.get(index).size() > 0) {
                filterView.districtAdapter.replaceItems(RegionCache.getInstance().districts.get(index));
            } else {
                filterView.districtAdapter.replaceItems(RegionCache.getInstance().districts.get(index));
                // load the districts of the selected region.
                filterView.loadDistricts(filterView.regionAdapter.getSelectedRegion());
            }
            filterView.districtAdapter.notifyDataSetChanged();
            if (filterView.onSelectListener != null) {
                // false keeps the popup open so an area can be picked next.
                filterView.onSelectListener.onTabSelected(false, filterView.regionAdapter.getSelectedRegion());
            }
        }
    }

}
