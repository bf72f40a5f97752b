/*
 * Lists welfare coupons page by page on top of SuperRecyclerActivity and lets the user claim one.
 * initListeners reads the category and title extras and seeds requestParams with the city,
 * category and recommend filters. initData sets the list URL. loadData adds paging and, for a
 * logged-in user, the user id and token, then fetches a page. onWelfareListLoaded and
 * onCouponReceived take the status code and body of the list and claim requests. They fill or
 * extend the adapter, or update the claimed item and its WaveView.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.UDiscoveryCouponAdapter;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.models.web.UDiscoveryResult;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.community.widget.WaveView;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareListActivity extends SuperRecyclerActivity {
    private int category;
    private String title;
    /**
     * Total coupons issued and the number already claimed, both from the last successful claim;
     * their ratio drives the WaveView progress.
     */
    private int giveNo;
    int pubCount;
    UDiscoveryResult discoveryResult;
    UserInfo userInfo;

    /**
     * 领取优惠券
     */
    protected void receiveCoupon(int couponId, int userId, String token, View couponView){
        // Posts the claim with the user id, token and coupon id. couponView is handed to the
        // handler so the result can update that same view.
        RequestParams params  = new RequestParams();
        String receiveUrl = getString(R.string.uri_uoko_oth) + getString(R.string.uri_receive_coupons);
        params.put("userId",""+ userId);
        params.put("token", token);
        params.put("id", couponId);
        new AsyncHttpClient().post(receiveUrl, params, new WelfareListCouponHandler(this, couponView));
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Page number and size are rewritten on every call, while the filters added in
        // initListeners stay in requestParams across pages.
        requestParams.put("pageNo", String.valueOf(currentPage));
        requestParams.put("pageSize", String.valueOf(pageSize));

        userInfo = UokoSdk.ClGetUserInfo();
        // Guests fetch without a user id or token.
        if (userInfo != null && userInfo.isLogin){
            requestParams.put("userId", userInfo.userId);
            requestParams.put("token", userInfo.token);
        }
        // !isRefresh marks the response as a load-more page, which is appended instead of
        // replacing the list.
        new AsyncHttpClient().get(url, requestParams, new WelfareListResponseHandler(this, !isRefresh));
    }

    @Override
    protected void initTitle() {
        // A null title shows an empty title bar.
        centerTitle.setText(title == null ? "" : title);
        leftIcon.setImageResource(R.drawable.ic_back_white);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UokoSdk.ClGetUserInfo();
    }

    @Override
    protected void onStart() {
        userInfo = UokoSdk.ClGetUserInfo();
        super.onStart();
    }

    @Override
    protected void initData() {
        // The list URL is the shared base string followed by the welfare-list path.
        url = getString(R.string.uri_uoko_oth) + getString(R.string.uri_welfare_list);

    }

    @Override
    protected void initListeners() {
        // category defaults to 1 when the extra is missing.
        category = getIntent().getIntExtra("category", 1);
        // The title extra must be present; the <big> markup is removed for the plain title bar.
        title = getIntent().getStringExtra("title").replaceAll("<big>", "").replaceAll("</big>", "");
        requestParams = new RequestParams();
        requestParams.add("cityId", "" + SharedPrefs.getInstance(this).
                getInt(R.string.shared_city_id, 10000));
        requestParams.add("category", "" + category);
        requestParams.add("isRecommend", "0");
    }

    void onCouponReceived(int statusCode, Header[] headers, String responseString,
                                  View couponTextView) {
        // On an HTTP failure, a status-specific message is shown, the spinner stops, and the view
        // is left unchanged.
        if (statusCode != HttpStatus.SC_OK) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            // The body carries its own code string, separate from the HTTP status; anything other
            // than "200" shows the server's msg.
            if (json.getString("code").equals("200")) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    int couponId = data.getInt("id");
                    giveNo = data.getInt("giveNo");
                    pubCount = data.getInt("pubCount");
                    // 更新本地缓存数据
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        UDiscovery item = (UDiscovery) adapter.getItem(i).data;
                        if (item != null && item.getId() == couponId) {
                            item.addReceiveCount();
                            break;
                        }
                    }
                    // 将界面更新为已领取
                    ((WaveView) couponTextView).setClickText("已有"+pubCount+"人领取");
                    ((WaveView) couponTextView).showProgress(pubCount * 100 / giveNo);
                } else {
                    ToastUtils.showToast(this, "领取优惠券失败");
                }
            }
            else {
                ToastUtils.showToast(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void onWelfareListLoaded(int statusCode, Header[] headers, String responseString,
                                   boolean isLoadMore) {
        // Every early return below stops the refresh spinner and leaves the current list
        // unchanged, but a refresh that finds no coupons empties it.
        if (statusCode != HttpStatus.SC_OK) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        Gson gson = new Gson();
        discoveryResult = gson.fromJson(responseString, UDiscoveryResult.class);
        if (discoveryResult == null) {
            ToastUtils.showToast(this, "没有可领取的优惠券");
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        if (!discoveryResult.getCode().equals("200")) {
            ToastUtils.showToast(this, discoveryResult.getMsg());
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }
        if (discoveryResult.getData() == null) {
            ToastUtils.showToast(this, "没有可领取的优惠券");
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        // pageCount is updated before the empty-list check, so even an empty page sets it.
        pageCount = discoveryResult.getData().getTotalPage();
        if (discoveryResult.getData().getList() == null
                || discoveryResult.getData().getList().size() == 0) {
            // A refresh that finds none drops the coupons shown before.
            if (!isLoadMore)
                adapter.clear();
            ToastUtils.showToast(this, "没有可领取的优惠券");
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        ArrayList<ListItem> discoverList = new ArrayList<>();
        for (UDiscovery item : discoveryResult.getData().getList()) {
            discoverList.add(new ListItem(0, item));
        }

        // Once the current page reaches the total, load-more is switched off; page 3 of 3 sets
        // no-more, page 2 of 3 keeps it on.
        if (currentPage >= this.pageCount) {
            adapter.setNoMore(true);
        }
        else {
            adapter.setNoMore(false);
        }
        // A load-more page is appended; a refresh replaces the whole list.
        if (isLoadMore)
            adapter.addItems(discoverList);
        else
            adapter.setItems(discoverList);
    }

    @Override
    protected void initParams() {
        // The adapter uses the progress layout as its load-more footer. Claim taps and detail taps
        // go to their listeners, both built with this activity.
        adapter = new UDiscoveryCouponAdapter(items, R.layout.layout_list_more_progress, this);
        adapter.setOnLoadMoreListener(this);
        ((UDiscoveryCouponAdapter) adapter).setReceiveListener(new WelfareItemClickListener(this));
        ((UDiscoveryCouponAdapter) adapter).setDetailListener(new WelfareItemDetailListener(this));
    }

    /**
     * The login screen receives login_tag 2; any other class starts with no extras.
     */
    void openActivity(Class clazz) {
        Intent intent = new Intent(WelfareListActivity.this, clazz);
        if (clazz.equals(LoginActivity.class))
            intent.putExtra("login_tag", 2);
        startActivity(intent);
    }
}
