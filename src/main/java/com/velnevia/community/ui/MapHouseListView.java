/*
 * Lists the rooms of one community page by page inside a pull-to-refresh list. setCommunityCode
 * stores the code, shows the refresh spinner and loads page 1; reaching the end of the list asks
 * for the next page while pages remain. Each response reaches onRoomsLoaded through a
 * HouseListResponseHandler that carries whether the request was a refresh, and that flag decides
 * whether the adapter's items are replaced or appended. pageIndex and pageCount are taken from the
 * server on each successful response and decide whether more pages are requested.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.HouseListAdapter;
import com.velnevia.community.animation.ItemAnimator;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.HouseListResult;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MapHouseListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    SuperRecyclerView recyclerView;
    LoadMoreAdapter adapter;
    View contentView;

    String communityCode;
    String requestUrl;
    RequestParams requestParams;

    /**
     * The backing list handed to the adapter when it is constructed.
     */
    List<ListItem> houseItems = new ArrayList<>();
    int pageSize = 10;
    /**
     * pageIndex is the last page received and pageCount the server's total; before the first
     * response 1 < 0 is false, so no load-more request can start.
     */
    int pageIndex = 1;
    int pageCount = 0;
    int maxRecords = 10000;

    public MapHouseListView(Context context) {
        super(context);
        initView(context);
    }

    public MapHouseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapHouseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * On status 200, parses the page, updates the counters and fills the adapter; any other status
     * only shows a toast.
     */
    void onRoomsLoaded(int statusCode, Header[] headers, String response, boolean isRefresh) {
        Logger.info("", response != null ? response : "null");
        if (statusCode != HttpURLConnection.HTTP_OK) {
            ToastUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), statusCode));
        } else {
            try {
                JSONObject object = new JSONObject(response);
                // Houses are read from the nested "data" object; a missing key or malformed text
                // throws JSONException, which is printed and leaves the list unchanged.
                HouseListResult results = new Gson().fromJson(object.getJSONObject("data").toString(), HouseListResult.class);
                ArrayList<ListItem> listItems = new ArrayList<>();
                for (HouseBasicInfo info : results.getHouses()) {
                    // Each house is wrapped as a ListItem of type 0.
                    listItems.add(new ListItem(0, info));
                }

                pageCount = results.getPageCount();
                pageIndex = results.getPageIndex();

                if (isRefresh) adapter.setItems(listItems);
                else adapter.addItems(listItems);

                // For example, with pageIndex 3 and pageCount 3 the adapter is told there is no
                // more, and onLoadMore stops requesting.
                adapter.setNoMore(pageIndex >= pageCount);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Inflates the list layout as this frame's full-size child and sets the adapter as both the
     * progress and the content adapter; all three constructors call it, so recyclerView exists
     * before setCommunityCode is used.
     */
    private void initView(Context context) {
        adapter = new HouseListAdapter(houseItems, R.layout.layout_list_more_progress, context);
        adapter.setOnLoadMoreListener(this);

        contentView = LayoutInflater.from(context).inflate(R.layout.view_maproom_list, null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);

        recyclerView = (SuperRecyclerView) contentView.findViewById(R.id.view_maproom_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setProgressAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setItemAnimator(new ItemAnimator());
        recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
    }

    /**
     * Sends a GET with the community code and the page window; the URL and params are kept in
     * fields as the last request sent.
     */
    private void requestRooms(String communityCode, int pageSize, int pageIndex, boolean isRefresh) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        requestUrl = getContext().getString(R.string.uri_uoko) +
                getContext().getString(R.string.uri_map_rooms);
        requestParams = new RequestParams();
        requestParams.put("CommunityCode", communityCode);
        requestParams.put("pageIndex", pageIndex);
        requestParams.put("pageSize", pageSize);
        Logger.info("RequestUrl", requestUrl);
        Logger.info("RequestParam", requestParams.toString());
        httpClient.get(requestUrl, requestParams, new HouseListResponseHandler(this, isRefresh));
    }

    @Override
    public void onLoadMore(int position) {
        // Requests the next page only while pages remain; after page 2 of 3 it asks for page 3 and
        // appends it.
        if (pageIndex < pageCount) {
            requestRooms(communityCode, pageSize, pageIndex + 1, false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and replaces the list.
        requestRooms(communityCode, pageSize, 1, true);
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
        // The spinner is shown first, so a load started from code looks the same as a pull to
        // refresh.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        onRefresh();
    }
}
