/*
 * Base screen for a paged list under the custom title bar. onCreate runs overridable hooks in a
 * fixed order, builds the SuperRecyclerView around the adapter field, then schedules the first
 * load 200 ms later. Refresh and load-more only move currentPage and call loadData. loadData and
 * handleResponse both carry isRefresh so a subclass can tell a reload from an append.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SuperRecyclerActivity extends CusTitleActivity
        implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnLoadMoreListener {
    /**
     * currentPage counts from 1. refresh puts it back to 1 and pageCount to 0, and nothing in this
     * class raises pageCount.
     */
    protected int currentPage = 1;
    protected int pageSize = 10;
    protected int pageCount = 0;

    protected SuperRecyclerView recyclerView;
    protected LoadMoreAdapter adapter;
    protected List<ListItem> items = new ArrayList<>();
    protected String url;
    protected RequestParams requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initParams();
        // adapter must be assigned by a hook that runs before initRecyclerView, such as initData,
        // since that method hands the field to the view as it stands; initAdapter is not among the
        // hooks called here.
        initData();
        initListeners();
        initTitle();
        initRecyclerView();
        // InitialLoadRunnable is given this activity, and the 200 ms delay lets onCreate return
        // before the first load starts.
        new Handler().postDelayed(new InitialLoadRunnable(this), 200);
    }

    protected void initParams() {

    }

    protected void initTitle() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
    }

    protected void initData() {

    }

    protected void initListeners() {

    }

    protected void setLayout() {
        setContentView(R.layout.activity_superrecycler);
    }

    protected void initAdapter() {

    }

    protected void initRecyclerView() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.super_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setProgressAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
    }

    protected void loadData(boolean isRefresh) {

    }

    /**
     * Pull-to-refresh: restart from page 1 with no page count and replace the list.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    public void refresh() {
        currentPage = 1;
        pageCount = 0;
        loadData(true);
    }

    /**
     * position is ignored; paging relies on currentPage alone.
     */
    @Override
    public void onLoadMore(int position) {
        // For example, one load-more moves currentPage from 1 to 2 before loadData(false) runs.
        currentPage += 1;
        loadData(false);
    }

    protected void handleResponse(int statusCode, Header[] headers, String responseString, boolean isRefresh) {

    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left icon is registered with this listener here, so a click means
        // back; the page is reset before leaving.
        currentPage = 1;
        onBackPressed();
    }
}
