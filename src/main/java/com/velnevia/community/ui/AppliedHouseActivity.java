/*
 * Shows the houses the current user has applied for, as a single list without paging.
 * initListeners puts the user's id into the request params, and loadData sends a GET to the URL
 * from initData. handleResponse logs the exchange, wraps each house in "data" as a ListItem, and
 * either replaces or appends them. A non-200 status shows an error toast and stops the refresh
 * spinner. Every other failure path ends in initAdapter, which clears the list and shows a fixed
 * empty-state toast.
 */
package com.velnevia.community.ui;

import android.os.Bundle;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.HouseListAdapter;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliedHouseActivity extends HouseListActivity {
    @Override
    protected void handleResponse(int statusCode, Header[] headers, String responseText, boolean reload) {
        Logger.info("requestUrl", url);
        Logger.info("requestParams", requestParams.toString());
        // A null body is logged as an empty string.
        Logger.info("responseText", responseText == null ? "" : responseText);

        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        try {
            // A null or empty body skips parsing and falls through to initAdapter.
            if (responseText != null && !responseText.equals("")) {
                JSONObject responseObject = new JSONObject(responseText);
                // getJSONArray throws JSONException when "data" is absent or not an array, which
                // ends in the catch; an empty array falls through. All end in an empty list.
                if (responseObject.getJSONArray("data").length() > 0) {
                    // "data" is read again and turned back into a JSON string so Gson can map it
                    // to a list of HouseBasicInfo, using the type from HouseInfoListType.
                    ArrayList<HouseBasicInfo> houseDetails = new Gson().fromJson(
                            responseObject.getJSONArray("data").toString(),
                            new HouseInfoListType(this).getType());

                    ArrayList<ListItem> listItems = new ArrayList<>();
                    for (HouseBasicInfo item : houseDetails) {
                        // Every house is wrapped with view type 0.
                        listItems.add(new ListItem(0, item));
                    }

                    // When reload is true the new items replace the old ones; otherwise they are
                    // appended after them.
                    if (reload) {
                        adapter.setItems(listItems);
                    } else {
                        adapter.addItems(listItems);
                    }

                    // Returning here skips initAdapter, so the empty-state toast appears only when
                    // no house was parsed.
                    return;
                }
            }
            initAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
            initAdapter();
        }
    }

    @Override
    protected void loadData(boolean reload) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Only the UserId set in initListeners is sent; no page number or page size is added.
        client.get(url, requestParams, new AppliedHouseResponseHandler(this, reload));
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        centerTitle.setText(R.string.be_applied_house);
    }

    @Override
    protected void initData() {
        String root = getString(R.string.uri_uoko);
        url = root + getString(R.string.uri_applied_house);
    }

    @Override
    protected void initListeners() {
        requestParams = new RequestParams();
        UserInfo userInfo = UokoSdk.ClGetUserInfo();
        // UokoSdk.ClGetUserInfo must return a user here, or reading userId throws a
        // NullPointerException.
        requestParams.put("UserId", userInfo.userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParams() {
        adapter = new HouseListAdapter(items, R.layout.layout_list_more_progress, this);
        adapter.setOnLoadMoreListener(this);
        // The adapter is marked as having no more pages from the start, because this list is
        // loaded in one request.
        adapter.setNoMore(true);
    }

    @Override
    protected void initAdapter() {
        // Setting an empty list removes any houses shown by an earlier load.
        ArrayList<ListItem> listItems = new ArrayList<>();
        adapter.setItems(listItems);

        recyclerView.getSwipeToRefresh().setRefreshing(false);

        adapter.setNoMore(true);

        // Shown on every empty, missing or unparseable reply, including after a refresh.
        ToastUtils.showToast(this, "你还没有申请过入住");
    }
}
