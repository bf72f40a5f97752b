/*
 * Lists exchangeable coupons for one category in a paged, swipe-to-refresh list and lets a
 * logged-in user exchange a coupon. Hooks overridden from SuperRecyclerActivity fill its shared
 * url, requestParams, adapter and paging fields. initData builds the list URL and initListeners
 * reads category and title from the intent and seeds the params. loadData then adds paging and
 * login fields and sends a GET whose CouponListHandler passes the reply to onListResult, which
 * replaces or appends items. exchangeCoupon posts to a second endpoint, and handleExchangeResponse
 * reports the outcome in a toast.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnevia.community.R;
import com.velnevia.community.adapter.OfficialDiscountAdapter;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.models.web.UDiscoveryResult;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.superrecyclerview.model.ListItem;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialDiscountListActivity extends SuperRecyclerActivity {

    //获取当前用户
    UserInfo userInfo;
    /**
     * Holds the last parsed list response.
     */
    UDiscoveryResult result;

    /**
     * Defaults to 1 when the intent carries no category extra.
     */
    private int category;   //优惠券分类
    private String title;   //优惠券描述标题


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
    protected void initParams() {
        // The adapter shows a progress footer for paging, reports load-more to this activity and
        // hands the exchange action to a listener that holds this activity.
        adapter = new OfficialDiscountAdapter(items, R.layout.layout_list_more_progress, this);
        adapter.setOnLoadMoreListener(this);

        ((OfficialDiscountAdapter) adapter).setExchangeListener(new DiscountItemClickListener(this));
    }

    /**
     * 打开指定页面
     */
    void openPage(Class targetPage) {
        Intent intent = new Intent(this, targetPage);
        if (targetPage.equals(LoginActivity.class)) {
            intent.putExtra("login_tag", 2);
        }
        startActivity(intent);
    }

    /**
     * class CouponListHandler 获取优惠券列表
     */
    class CouponListHandler extends TextHttpResponseHandler {

        OfficialDiscountListActivity context;
        /**
         * Carries the refresh flag from loadData so onListResult knows whether to replace or
         * append items.
         */
        boolean isRefreshing;

        CouponListHandler(OfficialDiscountListActivity context, boolean isRefreshing) {
            this.context = context;
            this.isRefreshing = isRefreshing;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            context.onListResult(statusCode, headers, responseString, isRefreshing);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failed request only shows a message for the status code and stops the refresh
            // spinner; the list is left as it was.
            ToastUtils.showToast(context, ErrorMessages.getErrorMessage(context, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    /**
     * class CouponExchangeHandler 兑换优惠券请求回调
     */
    class CouponExchangeHandler extends TextHttpResponseHandler {

        OfficialDiscountListActivity context;

        CouponExchangeHandler(OfficialDiscountListActivity context) {
            this.context = context;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // All exchange replies go to handleExchangeResponse, which decides the message shown.
            context.handleExchangeResponse(statusCode, headers, responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            ToastUtils.showToast(context, ErrorMessages.getErrorMessage(context, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    /**
     * 兑换优惠券请求处理函数
     *
     * @param statusCode : 状态码
     * @param headers    :
     * @param response   : 返回参数信息
     */
    void handleExchangeResponse(int statusCode, Header[] headers, String response) {
        // The HTTP status is checked first, then the JSON body has its own code field, and only
        // the string "200" counts as success.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(response);
            //解析json1数据
            if (jsonObj.getString("code").equals("200")) {
                //解析json2数据
                JSONObject data = jsonObj.getJSONObject("data");
                if (data == null) {
                    ToastUtils.showToast(this, "兑换优惠券失败");
                } else if(data.getInt("id") > 0){
                    ToastUtils.showToast(this, "兑换优惠券成功,优惠券已放入您的卡包");
                }else{
                    ToastUtils.showToast(this, "兑换优惠券失败");
                }
            } else {
                ToastUtils.showToast(this, jsonObj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 兑换优惠券
     *
     * @param couponId  : 优惠券id
     * @param userId    : userId
     * @param token     : token
     */
    protected void exchangeCoupon(int couponId, int userId, String token) {

        // Posts to the receive-coupons endpoint, with the user id sent as a string and the coupon
        // id as an int.
        RequestParams params = new RequestParams();

        String root = getString(R.string.uri_uoko_oth);

        String api = getString(R.string.uri_receive_coupons);
        // 请求接口URL
        String url = root + api;

        params.put("userId", "" + userId);
        params.put("token", token);
        params.put("id", couponId);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new CouponExchangeHandler(this));
    }

    /**
     * 处理优惠券列表请求结果信息
     *
     * @param statusCode   : 状态码
     * @param headers      :
     * @param response     : 返回参数信息
     * @param isRefreshing : 是否为刷新
     */
    final void onListResult(int statusCode, Header[] headers, String response, boolean isRefreshing) {
        // Each failure check shows a toast, stops the refresh spinner and returns, so the list is
        // only touched once a reply with code "200" and data has arrived.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        result = new Gson().fromJson(response, UDiscoveryResult.class);

        if (result == null)
        {
            ToastUtils.showToast(this, "没有可兑换的优惠券");
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }
        if (!result.getCode().equals("200"))
        {
            ToastUtils.showToast(this, result.getMsg());
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }
        if (result.getData() == null)
        {
            ToastUtils.showToast(this, "没有可兑换的优惠券");
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }
        //设置是否分页
        this.pageCount = result.getData().getTotalPage();

        // An empty page returns before the no-more flag is set, so that flag keeps its earlier
        // value.
        if (result.getData().getList() == null || result.getData().getList().size() == 0) {
            // A refresh that finds none drops the coupons shown before.
            if (isRefreshing) {
                adapter.clear();
            }
            ToastUtils.showToast(this, "没有可兑换的优惠券");
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            return;
        }

        //设置内容
        ArrayList<ListItem> list = new ArrayList<>();
        for (UDiscovery item : result.getData().getList()) {
            // Each coupon is wrapped as a list item of type 0.
            list.add(new ListItem(0, item));
        }

        if (currentPage >= pageCount) {
            adapter.setNoMore(true);
        } else {
            adapter.setNoMore(false);
        }
        // A refresh replaces all shown items; a load-more appends the new page after them.
        if (isRefreshing) {
            adapter.setItems(list);
        } else {
            adapter.addItems(list);
        }
    }

    @Override
    protected void initData() {
        //获取请求的URL地址
        String root = getString(R.string.uri_uoko_oth);
        String api = getString(R.string.uri_welfare_list);
        // 请求接口URL
        url = root + api;
    }

    @Override
    protected void initListeners() {
        //从intent中获取数据
        category = getIntent().getIntExtra("category", 1);
        title = getIntent().getStringExtra("title");
        // The title may carry big-text tags, which are stripped so the bar shows plain text; a
        // missing title stays null.
        if (title != null) {
            title = title.replaceAll("<big>", "");
            title = title.replaceAll("</big>", "");
        }

        //创建参数Map对象。
        requestParams = new RequestParams();
        // 传递cityId参数
        requestParams.add("cityId", "" + SharedPrefs.getInstance(this).getInt(R.string.shared_city_id, 10000));
        requestParams.add("category", "" + category);
        requestParams.add("isRecommend", "0");      //设置是否是推荐
    }

    @Override
    protected void initTitle() {
        //设置导航条内容
        centerTitle.setText(title == null ? "" : title);
        leftIcon.setImageResource(R.drawable.ic_back_white);
        leftIcon.setVisibility(View.VISIBLE);

        // Clicks on the back icon are handled by OfficialDiscountCloseListener.
        leftIcon.setOnClickListener(new OfficialDiscountCloseListener(this));
    }

    @Override
    protected void loadData(boolean refresh) {
        //设置请求参数
        requestParams.put("pageNo", String.valueOf(currentPage));
        requestParams.put("pageSize", String.valueOf(pageSize));

        //判断用户是否已登录
        userInfo = UokoSdk.ClGetUserInfo();
        // Only a logged-in user adds the id and token to the list request.
        if (userInfo != null && userInfo.isLogin) {
            requestParams.put("userId", userInfo.userId);
            requestParams.put("token", userInfo.token);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // A new client is made for each request, and the handler gets the refresh flag of this
        // load.
        client.get(url, requestParams, new CouponListHandler(this, refresh));
    }
}
