/*
 * Applies a filter chosen on the main screen to MainFragment and reloads the list. Each filter
 * field is written into the fragment's requestParams. The request URL is switched to the filter
 * endpoint built from string resources, and paging state is reset before onRefresh is called.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.models.HouseFilterInfo;
import com.velnevia.community.widget.HouseFeatureOptions;
import com.velnevia.community.widget.HouseFilterSelectListener;

class MainFilterCallback implements HouseFilterSelectListener {

    final MainFragment fragment;

    MainFilterCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(HouseFilterInfo filterInfo) {
        HouseFeatureOptions preparation = filterInfo.preparation;
        fragment.requestParams.put("cityId", fragment.cityId);//城市ID
        fragment.requestParams.put("regionName", filterInfo.Region);
        fragment.requestParams.put("plateName", filterInfo.Trading);//板块名
        // -1 for arrival time, house type or roommate type becomes an empty string; any other
        // value is sent as its decimal text, for example houseType 2 as "2".
        fragment.requestParams.put("liveDate", filterInfo.arrivalTime == -1 ? "" : String.valueOf(filterInfo.arrivalTime));//入住时间
        fragment.requestParams.put("leastPrice", filterInfo.floorPrice);//最低租金
        fragment.requestParams.put("mostPrice", filterInfo.upperPrice);//最高租金
        fragment.requestParams.put("houseType", filterInfo.houseType == -1 ? "" : String.valueOf(filterInfo.houseType));//户型
        fragment.requestParams.put("roomMate", filterInfo.roommateType == -1 ? "" : String.valueOf(filterInfo.roommateType));//合租模式

        if (preparation == null) {
            // The fourth and fifth flags are fixed at 0. With preparation, balcony, window and
            // toilet fill the first three slots, so window alone yields 0,1,0,0,0.
            fragment.requestParams.put("allocation", String.format("%1$s,%2$s,%3$s,0,%4$s", 0, 0, 0, 0));//配置，1表示需要该配置，0表示不需要
        } else {
            fragment.requestParams.put("allocation", String.format("%1$s,%2$s,%3$s,0,%4$s",
                    preparation.getBalcony() ? 1 : 0,
                    preparation.getWindow() ? 1 : 0,
                    preparation.getToilet() ? 1 : 0,
                    0));//配置，1表示需要该配置，0表示不需要
        }

        // Paging restarts at page 1 with offset 0 and requestType 1 before onRefresh.
        fragment.currentPage = 1;
        fragment.requestUrl = fragment.getString(R.string.uri_uoko) + fragment.getString(R.string.uri_filter_houses);
        fragment.requestType = 1;
        fragment.pageCount = 0;

        fragment.onRefresh();
    }
}
