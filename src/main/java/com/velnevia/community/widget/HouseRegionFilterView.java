/*
 * Shows a two-column picker for house listings: the left list holds the regions of the current
 * city and the right list holds the districts of a chosen region. Both lists come from HTTP GET
 * requests whose JSON replies are parsed here. The results go into the shared RegionCache, where
 * districts.get(n) holds the districts of regions.get(n). Regions load at construction when the
 * cache is empty, again on hide if it is still empty, and whenever an event-bus city-change
 * message arrives, which first clears both cache lists. loadDistricts is package-visible, and
 * TradingResponseHandler routes its reply to onDistrictResponse along with the requested region
 * name.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.adapter.PlateFilterAdapter;
import com.velnevia.community.adapter.RegionFilterAdapter;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.DensityUtil;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.RegionCache;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.log.Logger;
import com.velnevia.community.ui.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseRegionFilterView extends RelativeLayout implements
        TabPanelVisibilityListener {
    private RecyclerView regionListView;
    private RecyclerView districtListView;

    private int selectedRegion = 0;
    private int selectedDistrict = 0;
    private String showText = "";
    /**
     * Called with onTabSelected(false, ...) from onHide when regions are still missing. It may be
     * null, so every use is guarded.
     */
    ExpandTabSelectListener onSelectListener;
    RegionFilterAdapter regionAdapter;
    PlateFilterAdapter districtAdapter;
    FilterCallback filterCallback;

    public HouseRegionFilterView(Context context) {
        super(context);
        initViews(context);
    }

    public HouseRegionFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        //register to event bus
        EventBus.getBus().register(this);
        //get current city id
        int cityId = SharedPrefs.getInstance(getContext()).getInt(R.string.shared_city_id, 10000);
        //get exist regions
        List<String> regions = RegionCache.getInstance().regions;
        // regions is the cache's own list, not a copy. The request is asynchronous, so the region
        // adapter starts with whatever the cache holds, possibly nothing, and fillRegions later
        // refills that same list object.
        if (regions.size() == 0) {
            //is blank, load regions from server
            loadRegions(cityId);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_region, null);
        // Fixed height of 336 dp, converted to pixels by DensityUtil so it is the same physical
        // size on every screen density.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 336));
        view.setLayoutParams(params);
        addView(view);

        regionListView = (RecyclerView) view.findViewById(R.id.listView_region);
        districtListView = (RecyclerView) view.findViewById(R.id.listView_district);

        //init region adapter
        regionAdapter = new RegionFilterAdapter(context, regions);
        regionListView.setLayoutManager(new LinearLayoutManager(context));
        regionListView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        regionListView.setAdapter(regionAdapter);
        // Both selection listeners receive the cityId read here. event() does not replace them
        // when the city changes.
        regionAdapter.setListener(new HouseRegionSelectListener(this, cityId));

        //init district adapter
        districtAdapter = new PlateFilterAdapter(context, new ArrayList<String>());
        districtListView.setLayoutManager(new LinearLayoutManager(context));
        districtListView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        districtListView.setAdapter(districtAdapter);
        districtAdapter.setListener(new HouseTradingAreaListener(this, cityId));

        // Empty hook that runs last, after both lists, adapters and listeners exist. It is public,
        // so a subclass can override it to add its own setup.
        onViewsCreated();
    }

    public void onViewsCreated() {

    }

    @Subscribe
    public void event(EventBusMessage event) {
        // Only the two city-change tags are handled here; messages with any other tag are ignored.
        if (event.getTag() == EventBusMessage.EVENT_TYPE_CITYCHANGE || event.getTag() == EventBusMessage.EVENT_TYPE_SEARCHBAR_CITYCHANGE) {
            //change city
            int cityId = (Integer) event.getData();
            // Both cache lists are cleared together so their index pairing holds. Until the new
            // reply arrives, both lists are empty.
            RegionCache.getInstance().regions.clear();
            RegionCache.getInstance().districts.clear();
            districtAdapter.clearItems();
            districtAdapter.notifyDataSetChanged();
            regionAdapter.notifyDataSetChanged();
            //load regions
            loadRegions(cityId);
        }
    }

    /**
     * load regions from server
     * @param cityId
     */
    private void loadRegions(int cityId) {
        // URL = base address resource + region path resource, with cityId as the query parameter.
        String url = getContext().getString(R.string.uri_uoko) + getContext().getString(R.string.uri_region);
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("data", "application/json");
        Logger.info("", url);
        Logger.info("获取城市下的区#Params", params.toString());
        // Asynchronous call: it returns at once, and the regions arrive later through the response
        // handler.
        client.get(url, params, new HouseRegionResponseHandler(this));
    }

    /**
     * load districts from server
     * @param regionName
     */
    void loadDistricts(String regionName) {
        // Same request pattern as loadRegions, but it sends regionName and uses a different path
        // resource.
        String url = getContext().getString(R.string.uri_uoko) + getContext().getString(R.string.uri_trading);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("regionName", regionName);
        client.addHeader("data", "application/json");
        Logger.info("", url);
        Logger.info("", params.toString());
        // The handler keeps regionName so the reply can be stored at that region's index in the
        // cache.
        client.get(url, params, new TradingResponseHandler(this, regionName));
    }

    /**
     * process the response from regions requester
     * @param statusCode
     * @param headers
     * @param rawJsonResponse
     */
    final void onRegionResponse(int statusCode, Header[] headers, String rawJsonResponse) {
        // Any status other than 200 shows the ErrorMessages text for that code, and the body is
        // not parsed.
        if (statusCode != HttpStatus.SC_OK) {
            //server error
            ToastUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), statusCode));
        } else {
            try {
                JSONObject response = new JSONObject(rawJsonResponse);
                // The reply envelope is: code 0 means success with data.regionList; any other code
                // shows the server's message. A missing key throws JSONException, which is caught
                // and only printed, so the cached lists stay as they were.
                if (response.getInt("code") == 0) {
                    //success
                    JSONObject data = response.getJSONObject("data");
                    JSONArray regionList = data.getJSONArray("regionList");

                    if (regionList != null) {
                        fillRegions(regionList);
                    }

                } else {
                    //error
                    ToastUtils.showToast(getContext(), response.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * process the response from districts requester
     * @param statusCode
     * @param headers
     * @param rawJsonResponse
     * @param regionName
     */
    final void onDistrictResponse(int statusCode, Header[] headers, String rawJsonResponse, String regionName) {
        if (statusCode != HttpStatus.SC_OK) {
            //server error
            ToastUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), statusCode));
        } else {
            try {
                JSONObject response = new JSONObject(rawJsonResponse);
                // Same envelope as onRegionResponse, except the payload is data.housingList and it
                // is stored under regionName.
                if (response.getInt("code") == 0) {
                    //success
                    JSONObject data = response.getJSONObject("data");
                    JSONArray housingList = data.getJSONArray("housingList");

                    if (housingList != null) {
                        fillDistricts(housingList, regionName);
                    }

                } else {
                    //error
                    ToastUtils.showToast(getContext(), response.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * fill the region list
     *
     * @param regions
     */
    private void fillRegions(JSONArray regions) {
        try {
            // Example: ["A","B"] becomes regions ["", "A", "B"] plus three empty district lists.
            // The blank first entry shifts each real region to index n+1, and the extra list added
            // after the loop keeps both cache lists the same length.
            List<String> regionList = new ArrayList<>();
            RegionCache.getInstance().districts.clear();
            RegionCache.getInstance().regions.clear();
            for (int idx = 0; idx < regions.length(); idx++) {
                regionList.add(regions.getString(idx));
                //this will make list of districts equal list of regions
                RegionCache.getInstance().districts.add(new ArrayList<String>());
            }
            regionList.add(0, "");
            //equal the object of districts and regions
            RegionCache.getInstance().districts.add(new ArrayList<String>());
            // The cache list is refilled in place with clear and addAll rather than reassigned, so
            // the list object passed to the region adapter in initViews is the one that now holds
            // the data.
            RegionCache.getInstance().regions.addAll(regionList);
            regionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fill the district list
     *
     * @param districts
     */
    private void fillDistricts(JSONArray districts, String regionName) {
        try {
            List<String> districtList = new ArrayList<>();
            // A null or empty array leaves districtList as just [""] after the next step.
            if (districts != null && districts.length() > 0) {
                for (int idx = 0; idx < districts.length(); idx++) {
                    districtList.add(districts.getString(idx));
                }
            }
            districtList.add(0, "");
            // The district list is stored at the same index as its region. Example: "B" in ["",
            // "A", "B"] gives loc 2, so districts.get(2) becomes ["", d1, d2]. A name that is not
            // in regions gives -1, and get(-1) throws; that exception is caught below and printed.
            int loc = RegionCache.getInstance().regions.indexOf(regionName);

            if (RegionCache.getInstance().districts.get(loc) == null) {
                RegionCache.getInstance().districts.add(loc, new ArrayList<String>());
            }
            // Clearing and refilling keeps the same list object in the cache instead of swapping
            // in districtList.
            RegionCache.getInstance().districts.get(loc).clear();
            RegionCache.getInstance().districts.get(loc).addAll(districtList);

            // The adapter gets districtList itself, separate from the cache's copy of these
            // entries.
            districtAdapter.replaceItems(districtList);
            districtAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // If regions never arrived (for example, a failed request), hiding the panel retries with
        // the stored city id, using the same default as initViews, and tells the tab it is not
        // selected.
        if (RegionCache.getInstance().regions.size() == 0) {
            loadRegions(SharedPrefs.getInstance(getContext()).getInt(R.string.shared_city_id, 10000));

            if (onSelectListener != null) {
                onSelectListener.onTabSelected(false, getResources().getString(R.string.house_region));
            }
        }
    }

    /**
     * set callback
     *
     * @param filterCallback
     */
    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    public void setOnSelectListener(ExpandTabSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public String getShowText() {
        return showText;
    }

}
