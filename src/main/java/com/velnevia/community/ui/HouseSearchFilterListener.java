/*
 * Turns a filter chosen on the search screen into request parameters on HouseSearchActivity and
 * restarts the search. Each filter field is written into the activity's requestParams. Then
 * searchMode, the filter URL built from two string resources, and the paging fields are reset
 * before onRefresh is called.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.models.HouseFilterInfo;
import com.velnevia.community.widget.HouseFeatureOptions;
import com.velnevia.community.widget.HouseFilterSelectListener;

class HouseSearchFilterListener implements HouseFilterSelectListener {

    final HouseSearchActivity activity;

    HouseSearchFilterListener(HouseSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(HouseFilterInfo filterInfo) {
        HouseFeatureOptions preparation = filterInfo.preparation;
        activity.requestParams.put("cityId", activity.cityId);//城市ID
        activity.requestParams.put("regionName", filterInfo.Region);
        activity.requestParams.put("plateName", filterInfo.Trading);//板块名
        // -1 in arrivalTime, houseType or roommateType is sent as an empty string; any other value
        // goes as its decimal text.
        activity.requestParams.put("liveDate", filterInfo.arrivalTime == -1 ? "" : String.valueOf(filterInfo.arrivalTime));//入住时间
        activity.requestParams.put("leastPrice", filterInfo.floorPrice);//最低租金
        activity.requestParams.put("mostPrice", filterInfo.upperPrice);//最高租金
        activity.requestParams.put("houseType", filterInfo.houseType == -1 ? "" : String.valueOf(filterInfo.houseType));//户型
        activity.requestParams.put("roomMate", filterInfo.roommateType == -1 ? "" : String.valueOf(filterInfo.roommateType));//合租模式

        if (preparation == null) {
            // allocation is five comma-separated flags. Without preparation it is 0,0,0,0,0;
            // otherwise balcony, window and toilet give 1 or 0 in the first three slots. For
            // example, balcony plus toilet gives 1,0,1,0,0, and the last two slots stay 0.
            activity.requestParams.put("allocation", String.format("%1$s,%2$s,%3$s,0,%4$s", 0, 0, 0, 0));//配置，1表示需要该配置，0表示不需要
        } else {
            activity.requestParams.put("allocation", String.format("%1$s,%2$s,%3$s,0,%4$s",
                    preparation.getBalcony() ? 1 : 0,
                    preparation.getWindow() ? 1 : 0,
                    preparation.getToilet() ? 1 : 0,
                    0));//配置，1表示需要该配置，0表示不需要
        }

        // Paging restarts from page 1 with pageCount 0 before onRefresh runs.
        activity.searchMode = 1;
        activity.url = activity.getString(R.string.uri_uoko) + activity.getString(R.string.uri_filter_houses);
        activity.currentPage = 1;
        activity.pageCount = 0;

        activity.onRefresh();

    }
}
