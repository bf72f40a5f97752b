/*
 * Sends the community app's HTTP calls through UokoApi and routes each response to one shared
 * ResultCallback. Each public method builds RequestParams, filling userId and token only for a
 * logged-in user, then sends a GET or a POST. The matching ResponseCallback field turns the
 * response into a listener.onResult call tagged with a result type. Some methods cache their
 * RequestApi in a field and reuse it on later calls; others build a new one on every call.
 * setListener must be called before responses arrive, because callbacks skip delivery while
 * listener is null.
 */
package com.velnevia.community.helper;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.sdk.UserInfo;

public class RequestManager {
    Context context;
    /**
     * Each callback reads this field when a response arrives, not when the request is sent, so
     * replacing it redirects responses to requests already in flight.
     */
    ResultCallback listener;
    RequestApi couponCategoryRequest;
    RequestApi discoveryRecommendRequest;
    RequestApi discoveryListRequest;
    RequestApi optInRequest;
    RequestApi cityDataRequest;
    RequestApi cityColumnRequest;
    RequestApi cancelOptInRequest;

    /**
     * These callbacks receive this before the constructor body runs; they only store the reference
     * and read owner.listener later.
     */
    ResponseCallback couponCategoryCallback = new CouponCategoryListCallback(this);

    ResponseCallback discoveryRecommendCallback = new DiscoveryRecommendCallback(this);
    ResponseCallback discoveryListCallback = new DiscoveryListCallback(this);
    ResponseCallback cityDataCallback = new DiscoveryCallback(this);

    ResponseCallback cityColumnCallback = new BannerCallback(this);
    ResponseCallback couponCallback = new CouponCallback(this);
    ResponseCallback optInCallback = new OptInCallback(this);
    ResponseCallback addSupportCallback = new AddSupportCallback(this);
    ResponseCallback removeSupportCallback = new RemoveSupportCallback(this);
    ResponseCallback supportActivityResultCallback = new SupportActivityResultCallback(this);
    ResponseCallback supportActivityTypeCallback = new SupportActivityTypeCallback(this);
    ResponseCallback cancelOptInCallback = new CancelOptInCallback(this);
    ResponseCallback discoveryDetailCallback = new DiscoveryDetailCallback(this);

    ResponseCallback couponDetailsCallback = new CouponDetailsCallback(this);

    public RequestManager(Context ctx){
        context = ctx;
    }

    public void requestCouponCategory(){
        // The request is created on the first call and reused after that, so later calls send new
        // params through the same request object and callback.
        if(couponCategoryRequest == null){
            couponCategoryRequest = UokoApi.getCouponCategories(context, couponCategoryCallback);
        }

        RequestParams params = new RequestParams();
        couponCategoryRequest.get(params);
    }

    public void addSupport(UserInfo userInfo, int activityId) {
        // A new request is built on every call, unlike the cached optInRequest, although both use
        // the optInActivity endpoint; responses go to addSupportCallback.
        RequestApi request = UokoApi.optInActivity(this.context, addSupportCallback);
        RequestParams params = new RequestParams();
        // A null or logged-out user still sends userId and token, as empty strings, rather than
        // leaving them out.
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        params.put("id", activityId);
        // Type is fixed at 2 here, while requestOptIn takes it from the caller.
        params.put("type", 2);
        request.post(params);
    }

    /**
     * Cached request; responses come back as result type 9 through optInCallback.
     */
    public void requestOptIn(UserInfo userInfo, int activityId, int type){
        if(optInRequest == null) {
            optInRequest = UokoApi.optInActivity(this.context, optInCallback);
        }

        RequestParams params = new RequestParams();
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        params.put("id", activityId);
        params.put("type", type);

        optInRequest.post(params);
    }

    public void requestDiscoveryList(UserInfo userInfo, int cityCode, int page, int pageSize){
        // requestCityData sends the same cityId, pageNo, pageSize and credential params; the two
        // methods differ only in endpoint and callback.
        if(discoveryListRequest == null){
            discoveryListRequest = UokoApi.getActivityList(context, discoveryListCallback);
        }

        RequestParams params = new RequestParams();
        params.put("cityId", cityCode);
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        discoveryListRequest.get(params);
    }

    public void requestDiscoveryRecommend(UserInfo userInfo, int cityCode, int page, int pageSize, int isRecommend){
        if(discoveryRecommendRequest == null){
            // The request uses the getReceivedCoupons endpoint, yet its responses are handled by
            // DiscoveryRecommendCallback as result type 3.
            discoveryRecommendRequest = UokoApi.getReceivedCoupons(context, discoveryRecommendCallback);
        }

        RequestParams params = new RequestParams();

        params.put("cityId", cityCode);
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        params.put("isRecommend",isRecommend);
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        discoveryRecommendRequest.get(params);
    }

    /**
     * Sets the one listener shared by every callback of this manager; passing null silences all
     * result delivery.
     */
    public void setListener(ResultCallback listener){
        this.listener = listener;
    }

    public void requestCityColumn(int cityCode, int column, int type) {
        if(cityColumnRequest == null) {
            // Responses go to cityColumnCallback, which is a BannerCallback.
            cityColumnRequest = UokoApi.getBanners(context, cityColumnCallback);
        }

        RequestParams params = new RequestParams();
        params.put("cityId", cityCode);
        params.put("column", column);
        // pageNo is always 1 here, and no pageSize is sent.
        params.put("pageNo", 1);

        cityColumnRequest.get(params);
    }

    /**
     * Uses the cancel endpoint with type 2. Responses go to removeSupportCallback.
     */
    public void removeSupport(UserInfo userInfo, int activityId) {
        RequestApi request = UokoApi.cancelActivityOptIn(this.context, removeSupportCallback);
        RequestParams params = new RequestParams();
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        params.put("id", activityId);
        params.put("type", 2);
        request.post(params);
    }

    /**
     * Cached cancel request whose responses go to cancelOptInCallback as result type 8.
     */
    public void requestCancelOptIn(UserInfo userInfo, int activityId, int type) {
        if(cancelOptInRequest == null) {
            cancelOptInRequest = UokoApi.cancelActivityOptIn(this.context, cancelOptInCallback);
        }

        RequestParams params = new RequestParams();
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        params.put("id", activityId);
        params.put("type", type);

        cancelOptInRequest.post(params);
    }

    public void requestCityData(UserInfo userInfo, int cityId, int page, int pageSize) {
        if(cityDataRequest == null) {
            // Uses the getDiscoverList endpoint, and its responses go to cityDataCallback, which
            // is a DiscoveryCallback.
            cityDataRequest = UokoApi.getDiscoverList(context, cityDataCallback);
        }

        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");

        cityDataRequest.get(params);
    }


    public void requestActivityDetails(UserInfo userInfo, int activityId) {
        // Not cached; each call builds its own request, and DiscoveryDetailCallback reports the
        // response as result type 20.
        RequestApi request = UokoApi.getActivityDetails(context, discoveryDetailCallback);
        RequestParams params = new RequestParams();
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        params.put("id", activityId);
        request.get(params);
    }

    public void requestCouponDetails(UserInfo userInfo, int couponId) {
        // Not cached; each call builds its own request, and responses go to couponDetailsCallback.
        RequestApi request = UokoApi.getCouponDetails(context, couponDetailsCallback);
        RequestParams params = new RequestParams();
        params.put("userId", userInfo != null && userInfo.isLogin ? userInfo.userId : "");
        params.put("token", userInfo != null && userInfo.isLogin ? userInfo.token : "");
        params.put("id", couponId);
        request.get(params);
    }
}
