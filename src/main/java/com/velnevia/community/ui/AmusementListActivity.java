/*
 * Lists amusement and welfare items for the saved city, one page at a time. initData builds the
 * URL from two string resources. initListeners creates the shared request params, and loadData
 * fills them with cityId, currentPage and pageSize before sending a GET. The reply reaches
 * handleResponse, which parses a 200 body with Gson into an AmusementResult and posts it to the
 * presenter under message 61545. Any other status becomes an error toast.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.adapter.AmusementAdapter;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.web.AmusementResult;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;

import org.apache.http.Header;

/**
 * Amusement list screen. The adapter reports list events back through OnLoadMoreListener, and the
 * presenter comes from createPresenter.
 */
public class AmusementListActivity extends SuperRecyclerActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnLoadMoreListener {
    /**
     * Read from shared prefs in onCreate, with 10000 as the default.
     */
    int cityId;

    @Override
    protected void handleResponse(int statusCode, Header[] headers, String responseText, boolean reload) {
        // The dialog is dismissed before the status check, so it closes on failure as well as on
        // success.
        presenter.dismissDialog();
        if (statusCode != 200) {
            presenter.showToast(ErrorMessages.getErrorMessage(this, statusCode));
            return;
        }
        try {
            // A body Gson cannot parse only prints a stack trace: nothing is posted and no toast
            // appears.
            presenter.sendObject(61545, new Gson().fromJson(responseText, AmusementResult.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData(boolean reload) {
        presenter.setCancelable(false);
        // The same RequestParams object serves every call, and put replaces an existing key, so
        // each request carries the latest city and page values.
        requestParams.put("cityId", cityId);
        requestParams.put("pageNo", currentPage);
        requestParams.put("pageSize", pageSize);
        // The handler carries reload back into handleResponse.
        new AsyncHttpClient().get(url, requestParams, new HouseListHandler(this, reload));
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        centerTitle.setText(R.string.amusement_welfare);
    }

    @Override
    protected void initData() {
        String root = getString(R.string.uri_uoko_oth);
        url = root + getString(R.string.uri_activity);
    }

    @Override
    protected void initListeners() {
        // requestParams is created here, so loadData depends on initListeners having run first.
        requestParams = new RequestParams();
    }

    @Override
    public void onClick(View v) {
        // The only click this screen handles is going back, whichever view was clicked.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cityId = SharedPrefs.getInstance(this).getInt(R.string.shared_city_id, 10000);
    }

    @Override
    protected void initParams() {
        adapter = new AmusementAdapter(items, R.layout.layout_list_more_progress, this);
        adapter.setOnLoadMoreListener(this);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
    }

    @Override
    protected ProgressHandler createPresenter() {
        return new AmusementListHandler(this, this);
    }
}
