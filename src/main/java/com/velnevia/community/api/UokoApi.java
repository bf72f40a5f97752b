/*
 * Builds request objects for the app's server endpoints. Each static method joins a base address
 * string resource with an endpoint path. It then hands that URL, the type the reply should be
 * parsed into and the caller's callback to a new HttpRequest through configure, and returns the
 * resulting RequestApi. The class keeps no state, so methods can be called in any order and each
 * call yields a separate request; the Context only supplies string resources. Four bases are in
 * use (uri_uoko, uri_uoko_usercenter, uri_uoko_oth, uri_uoko_config), and each is joined to its
 * path by plain concatenation with no separator added.
 */
package com.velnevia.community.api;

import android.content.Context;

import com.velnevia.community.R;
import com.velnevia.community.models.BillCouponAmount;
import com.velnevia.community.models.BillDetails;
import com.velnevia.community.models.MemberScore;
import com.velnevia.community.models.web.AllUserTagData;
import com.velnevia.community.models.web.BannerResult;
import com.velnevia.community.models.web.BillResult;
import com.velnevia.community.models.web.CitiesResult;
import com.velnevia.community.models.web.CouponCategoryResult;
import com.velnevia.community.models.web.MemberResult;
import com.velnevia.community.models.web.ResponseResult;
import com.velnevia.community.models.web.SupportActivityResult;
import com.velnevia.community.models.web.UDiscoveryDetailResult;
import com.velnevia.community.models.web.UDiscoveryResult;

public class UokoApi {

    /**
     * Reads the cities path from uri_cities under the uri_uoko base and parses the reply as
     * CitiesResult.
     */
    public static RequestApi getCities(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_cities);
        return new HttpRequest().configure(url, CitiesResult.class, callback);
    }

    /**
     * The reply is a JSON list, so the type passed is the generic List<TipWords> taken from a
     * TipWordsListType token; a class literal such as List.class would lose the element type.
     */
    public static RequestApi getKeywords(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_keyword_getter);
        return new HttpRequest()
                .configure(url, new TipWordsListType().getType(), callback);
    }

    public static RequestApi getMemberInfo(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_member_info);
        return new HttpRequest().configure(url, MemberResult.class, callback);
    }

    /**
     * The update reply is parsed as ResponseResult rather than MemberResult, the type
     * getMemberInfo uses.
     */
    public static RequestApi updateMember(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_member_update);
        return new HttpRequest().configure(url, ResponseResult.class, callback);
    }

    public static RequestApi getBills(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context.getString(R.string.uri_bills);
        return new HttpRequest().configure(url, BillResult.class, callback);
    }

    /**
     * The count is parsed into a boxed Integer rather than a model class, as updateTags does with
     * Boolean.
     */
    public static RequestApi getBillCount(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_bill_count);
        return new HttpRequest().configure(url, Integer.class, callback);
    }

    public static RequestApi getBillDetails(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_bill_details);
        return new HttpRequest().configure(url, BillDetails.class, callback);
    }

    /**
     * Parses the calculation into BillCouponAmount, whose coupon amount, pay amount and coupon
     * expiry flag reach the callback.
     */
    public static RequestApi calculateBill(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_bill_calculate);
        return new HttpRequest().configure(url, BillCouponAmount.class, callback);
    }

    public static RequestApi rejectBill(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko) + context
                .getString(R.string.uri_bill_reject);
        // Unlike every other method here, passes null instead of a response type to configure.
        return new HttpRequest().configure(url, null, callback);
    }

    /**
     * Both tag endpoints parse into AllUserTagData, so a change to that class affects
     * getAllUserTags and getMemberTags alike.
     */
    public static RequestApi getAllUserTags(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_usercenter) + context
                .getString(R.string.uri_user_alltags);
        return new HttpRequest().configure(url, AllUserTagData.class, callback);
    }

    public static RequestApi getMemberTags(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_usercenter) + context
                .getString(R.string.uri_user_membertags);
        return new HttpRequest().configure(url, AllUserTagData.class, callback);
    }

    public static RequestApi updateTags(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_usercenter) + context
                .getString(R.string.uri_user_updatetags);
        return new HttpRequest().configure(url, Boolean.class, callback);
    }

    public static RequestApi getBanners(Context context, ResponseCallback callback) {
        // The literal path begins with a slash, the only separator between it and the uri_uoko_oth
        // base, since concatenation adds none.
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/banner/list";
        return new HttpRequest().configure(url, BannerResult.class, callback);
    }

    /**
     * The discover and activity lists parse into the same UDiscoveryResult type.
     */
    public static RequestApi getDiscoverList(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/discover/list";
        return new HttpRequest().configure(url, UDiscoveryResult.class, callback);
    }

    public static RequestApi getActivityList(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/activity/list";
        return new HttpRequest().configure(url, UDiscoveryResult.class, callback);
    }

    /**
     * Received coupons are parsed with UDiscoveryResult, the same type as the discover and
     * activity lists. Changing that class affects all three.
     */
    public static RequestApi getReceivedCoupons(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/coupon/receiveList";
        return new HttpRequest().configure(url, UDiscoveryResult.class, callback);
    }

    public static RequestApi getCouponCategories(Context context, ResponseCallback callback) {
        // Fetches a static JSON file from the uri_uoko_config base rather than an api/v1 endpoint,
        // and parses it as CouponCategoryResult.
        String url = context.getString(R.string.uri_uoko_config) + "/appconf/uoko_coupon_category.json";
        return new HttpRequest().configure(url, CouponCategoryResult.class, callback);
    }

    /**
     * Opt-in and its cancellation share SupportActivityResult as their reply type.
     */
    public static RequestApi optInActivity(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/activity/opt";
        return new HttpRequest().configure(url, SupportActivityResult.class, callback);
    }

    public static RequestApi cancelActivityOptIn(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/activity/optCancel";
        return new HttpRequest().configure(url, SupportActivityResult.class, callback);
    }

    /**
     * The score comes from the user-center base, like the tag endpoints, and is parsed as
     * MemberScore.
     */
    public static RequestApi getMemberScore(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_usercenter) + context
                .getString(R.string.uri_user_score);
        return new HttpRequest().configure(url, MemberScore.class, callback);
    }

    /**
     * Activity and coupon details share UDiscoveryDetailResult, so a change to it affects both.
     */
    public static RequestApi getActivityDetails(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/activity/details";
        return new HttpRequest().configure(url, UDiscoveryDetailResult.class, callback);
    }

    public static RequestApi getCouponDetails(Context context, ResponseCallback callback) {
        String url = context.getString(R.string.uri_uoko_oth) + "/api/v1/coupon/details";
        return new HttpRequest().configure(url, UDiscoveryDetailResult.class, callback);
    }
}
