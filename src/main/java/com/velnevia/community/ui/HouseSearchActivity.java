/*
 * Runs a house search on top of the house list screen, configured from intent extras read in
 * onCreate: keyword, title, house type and city. It adds the keyword and type to the inherited
 * request parameters. loadData keeps the inherited GET when searchMode is 0 and otherwise POSTs
 * with the type. For the first reply to a keyword search, it records an analytics event when
 * nothing was found, and then hands the reply to the inherited handling. A filter tab view is
 * wired to a callback, hidden for keyword searches, and has some filters hidden for certain house
 * types; a back press closes its popup first.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.velnevia.community.R;
import com.velnevia.community.models.HouseListResult;
import com.velnevia.community.widget.ExpandTabView;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseSearchActivity extends HouseListActivity {

    /**
     * Cleared once the first reply has been checked, so the no-results event is recorded at most
     * once per activity instance.
     */
    boolean firstSearch = true;
    int searchMode = 0;
    /**
     * -1 means no house type, which is then sent as an empty string.
     */
    int houseType = -1;
    String keyword, title;
    ExpandTabView tabView;
    
    @Override
    protected void handleResponse(int statusCode, Header[] headers, String responseText, boolean refresh) {
        try {
            // Only the first reply of a keyword search is inspected. An empty body, a null data
            // value, or a null or empty house list each count as no results.
            if (firstSearch && keyword != null && !keyword.isEmpty()) {
                if (responseText == null || responseText.equals("")) {
                    StatService.onEvent(this, "SearchNoResults", keyword);
                } else {
                    JSONObject rspJson = new JSONObject(responseText);
                    if (rspJson.get("data") == null) {
                        StatService.onEvent(this, "SearchNoResults", keyword);
                    } else {
                        JSONObject dataJson = rspJson.getJSONObject("data");
                        HouseListResult houseListResult = new Gson().fromJson(dataJson.toString(), HouseListResult.class);
                        if (houseListResult.getHouses() == null || houseListResult.getHouses().size() < 1) {
                            StatService.onEvent(this, "SearchNoResults", keyword);
                        }
                    }
                }
                firstSearch = false;
            }

        } catch (JSONException e) {
            // A reply that can't be parsed, including one with no data key, is only printed;
            // firstSearch stays true, so the next reply is checked again.
            e.printStackTrace();
        }
        // The inherited handling always runs afterwards, whatever the check above found.
        super.handleResponse(statusCode, headers, responseText, refresh);
    }

    @Override
    protected void loadData(boolean refresh) {
        if (searchMode == 0) {
            super.loadData(refresh);
        } else {
            // Uses the same paging keys as the inherited loadData, plus type, and sends a POST
            // with its own handler type.
            requestParams.put("pageIndex", String.valueOf(currentPage));
            requestParams.put("pageSize", String.valueOf(pageSize));
            requestParams.put("type", houseType > -1 ? String.valueOf(houseType) : "");
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url, requestParams, new HouseSearchHandler(this, refresh));
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Falls back to the default search-result title when the extra is missing or empty.
        centerTitle.setText((title != null) && !title.equals("")?title:getString(R.string.search_result));
    }

    @Override
    protected void initData() {
        super.initData();
        url = getString(R.string.uri_uoko) + getString(R.string.uri_get_house_list);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Overwrites the empty keyWord that the inherited initListeners put in; the keyword is
        // null when the extra is absent.
        requestParams.put("keyWord", keyword);
        if (houseType > -1) {
            requestParams.put("type", houseType);
        } else {
            requestParams.put("type", "");
        }
    }

    @Override
    protected void onDestroy() {
        // Filter views are unregistered before the inherited teardown runs.
        tabView.unregisterFilterViews();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open filter popup; only a press with no popup showing
        // leaves the screen.
        if (!tabView.isPopupShowing()) {
            super.onBackPressed();
        } else {
            tabView.dismissPopup();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Replaces the inherited click handling: only the left title icon is acted on, and it
        // closes the activity.
        if (id == R.id.uoko_custitle_lefticonview) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so these fields and the inherited cityId are
        // already set when that call runs; the city default of 10000 matches the field default.
        keyword = getIntent().getStringExtra("KEY_WORD");
        title = getIntent().getStringExtra("ACTIVITY_TITLE");
        houseType = getIntent().getIntExtra("HOUSE_TYPE", -1);
        cityId = getIntent().getIntExtra("CITY_ID", 10000);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_house_filter_result);
    }

    @Override
    protected void initRecyclerView()
    {
        // The recycler view comes from this activity's own layout, and the inherited adapter field
        // serves as both the progress and the list adapter.
        recyclerView = (SuperRecyclerView) findViewById(R.id.hfr_super_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setProgressAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        tabView = (ExpandTabView)findViewById(R.id.hfr_expand_tabview);
        tabView.setHouseFilterCallback(new HouseSearchFilterListener(this));

        // Keyword searches hide the whole filter tab row.
        if (keyword != null) {
            tabView.setVisibility(View.GONE);
        }

        // For these three house type codes the roommate filter is hidden, and for 204 the house
        // type filter is hidden too.
        if (houseType == 203 || houseType == 204 || houseType == 300) {
            tabView.getOtherFilterView().setRoommateHidden(true);
            if (houseType == 204) {
                tabView.getOtherFilterView().setHouseTypeHidden(true);
            }
        }
    }

}
