/*
 * Loads a paged house list from the server into the inherited recycler view and adapter. initData
 * builds the request URL, initListeners creates the request parameters with the city and an empty
 * keyword, and initParams creates the adapter with this activity as its load-more listener.
 * loadData adds the page index and size and sends a GET whose handler carries the refresh flag.
 * handleResponse parses the JSON body, updates the inherited paging fields, and either replaces or
 * appends the rows. A reply with no houses, an empty body or unparsable JSON ends in initAdapter,
 * which leaves one placeholder row with loading more turned off.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.HouseListAdapter;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.HouseListResult;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListActivity extends SuperRecyclerActivity {
    /**
     * Sent as the cityId parameter when initListeners builds the request; HouseSearchActivity
     * overwrites it from its intent before calling super.onCreate.
     */
    protected int cityId = 10000;

    @Override
    protected void handleResponse(int statusCode, Header[] headers, String responseText, boolean refresh) {
        // Logs the request and the raw response before any parsing, using an empty string in place
        // of a null body.
        Logger.info("requestUrl", url);
        Logger.info("requestParams", requestParams.toString());
        Logger.info("responseText", responseText != null?responseText:"");
        // Any status other than 200 shows a message for that code and stops the pull-to-refresh
        // spinner; the rows and paging fields are left as they were.
        if (statusCode != HttpStatus.SC_OK) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        } else {
            try {
                if (responseText != null && !responseText.equals("")) {
                    JSONObject rspJson = new JSONObject(responseText);
                    // org.json's get throws JSONException when the data key is missing, so that
                    // case ends in the catch below rather than skipping this block.
                    if (rspJson.get("data") != null) {
                        JSONObject dataJson = rspJson.getJSONObject("data");
                        HouseListResult houseListResult = new Gson().fromJson(dataJson.toString(), HouseListResult.class);
                        // Paging comes from the server. With pageCount 3 and
                        // pageIndex 3 the adapter is marked as having no more pages.
                        pageCount = houseListResult.getPageCount();
                        currentPage = houseListResult.getPageIndex();
                        if (currentPage >= pageCount) {
                            adapter.setNoMore(true);
                        } else {
                            adapter.setNoMore(false);
                        }

                        // When houses is null or empty, the paging fields above are still updated,
                        // but control falls through to initAdapter, which then forces
                        // setNoMore(true).
                        if (houseListResult.getHouses() != null && houseListResult.getHouses().size() > 0) {
                            ArrayList<HouseBasicInfo> houses = houseListResult.getHouses();
                            ArrayList<ListItem> listItems = new ArrayList<>();
                            for (HouseBasicInfo houseBasicInfo : houses) {
                                // Each house is wrapped in a ListItem with 0 as its first
                                // argument; the placeholder built in initAdapter uses 80 instead.
                                listItems.add(new ListItem(0, houseBasicInfo));
                            }
                            // refresh is the flag passed to the handler. True replaces the list,
                            // false appends this page.
                            if (refresh) {
                                adapter.setItems(listItems);
                            } else {
                                adapter.addItems(listItems);
                            }
                            // Returning here keeps a page that did have houses from reaching the
                            // initAdapter call below.
                            return;
                        }
                    }
                }
                // nothing to show: display the error page
                initAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
                initAdapter();
            }
        }
    }

    @Override
    protected void loadData(boolean refresh) {
        // currentPage is whatever the last handleResponse read from the server, or its inherited
        // starting value before any reply; pageSize is inherited.
        requestParams.put("pageIndex", String.valueOf(currentPage));
        requestParams.put("pageSize", String.valueOf(pageSize));
        AsyncHttpClient client = new AsyncHttpClient();
        // A new client is built for every request, and the refresh flag travels with the handler
        // object rather than being stored on the activity.
        client.get(url, requestParams, new HouseListHandler(this, refresh));
    }

    @Override
    protected void initTitle() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The list URL is the concatenation of two string resources, a base and a path.
        url = getString(R.string.uri_uoko) + getString(R.string.uri_get_house_list);
    }

    @Override
    protected void initListeners() {
        // init request parameter
        requestParams = new RequestParams();
        // requestParams is shared state: loadData later adds pageIndex and pageSize to this same
        // object, overwriting those keys on every call.
        requestParams.put("cityId", cityId);
        requestParams.put("keyWord", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParams() {
        // The adapter wraps the inherited items list and uses the more-progress layout for its
        // loading row.
        adapter = new HouseListAdapter(items, R.layout.layout_list_more_progress, this);
        adapter.setOnLoadMoreListener(this);
    }

    @Override
    protected void initAdapter() {
        ArrayList<ListItem> list = new ArrayList<ListItem>();
        // Replaces whatever rows were shown with one placeholder item that holds no data, and
        // turns off loading more so no further page is asked for.
        list.add(new ListItem(80, null));
        adapter.setItems(list);
        adapter.setNoMore(true);
    }
}
