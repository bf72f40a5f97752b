/*
 * Builds GET requests to the banner and coupon endpoints under the base URL in uri_uoko_oth, and
 * pairs each request with a ResponseCallback subclass that parses the body. sendRequest checks
 * connectivity and shows a progress dialog through the ProgressHandler. It then wraps the callback
 * in an ApiResponseHandler so the dialog is dismissed when the call ends. Results come back
 * asynchronously as ProgressHandler events or toasts, and nothing is returned to the caller.
 */
package com.velnevia.community.sdk;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.AppResources;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.models.BannerType;

import org.zw.android.framework.util.NetworkUtil;
import org.zw.android.framework.util.StringUtils;

public final class UokoApi {
    public static void loadBanners(int cityId, BannerType type, int pageIndex, int pageSize, ProgressHandler handler) {
        String url = AppResources.getString(R.string.uri_uoko_oth) + "/api/v1/banner/list";
		RequestParams params = new RequestParams();
		params.add("cityId", String.valueOf(cityId));
        // When no banner type is given, the column parameter is left out entirely.
        if (type != null)
		    params.add("column", String.valueOf(type.getCode()));
		params.add("pageNo", String.valueOf(pageIndex));
		params.add("pageSize", String.valueOf(pageSize));
		// The same ProgressHandler drives both the dialog and the events carrying parsed results.
		request(url, params, new BannerResponseHandler(handler), handler);
    }

	public static void loadAvailableCoupons(int userId, String token, int billType, int couponId, int pageIndex, int pageSize, ProgressHandler handler) {
		String url = AppResources.getString(R.string.uri_uoko_oth) + "/api/v1/myCoupon/availableList";
		RequestParams params = new RequestParams();
		params.add("userId", String.valueOf(userId));
		params.add("token", token);
		params.add("billType", String.valueOf(billType));
		// Page numbers below 1 are sent as 1; for example, 0 becomes "1".
		params.add("pageNo", String.valueOf(pageIndex <= 0 ? 1 : pageIndex));
		params.add("pageSize", String.valueOf(pageSize));
		request(url, params, new CouponListHandler(handler), handler);
	}

	public static void loadCoupons(int userId, String token, int pageIndex, int pageSize, ProgressHandler handler) {
		String url = AppResources.getString(R.string.uri_uoko_oth) + "/api/v1/myCoupon/list";
		RequestParams params = new RequestParams();
		params.add("userId", String.valueOf(userId));
		params.add("token", token);
		params.add("pageNo", String.valueOf(pageIndex <= 0 ? 1 : pageIndex));
		params.add("pageSize", String.valueOf(pageSize));
		// The unclamped pageIndex goes to CouponPageHandler, which applies the same clamp when it
		// stamps the result's page.
		request(url, params, new CouponPageHandler(handler, pageIndex), handler);
	}
    
    /**
     * Every public call goes through here, so all requests in this class are sent as GET.
     */
    private static void request(String url, RequestParams params, ResponseCallback listener, ProgressHandler handler) {
        sendRequest("GET", url, params, listener, handler);
    }
    
    private static void sendRequest(String method, String url, RequestParams params, ResponseCallback listener,
                                    ProgressHandler handler) {
        // An empty method or URL returns silently, with no dialog and no toast.
        if (StringUtils.isEmpty(method) || StringUtils.isEmpty(url)) {
            return;
        }

        // The offline check comes before SHOW_DIALOG, so no dialog is opened when there is no
        // network; the caller only gets a toast.
        if (!NetworkUtil.isNetworkConnected()) {
            if (handler != null)
                handler.sendObject(ProgressHandler.SHOW_TOAST, "当前网络无效");

            return;
        }
        
        if (handler != null) {
            handler.sendEmpty(ProgressHandler.SHOW_DIALOG);
        }
        
        // ApiResponseHandler forwards the body to listener and dismisses the dialog shown above on
        // both success and failure.
        ApiResponseHandler responseHandler = new ApiResponseHandler(handler, listener);
        // A new client is created for every request.
        AsyncHttpClient client = new AsyncHttpClient();
        if (method.equals("GET")) {
            client.get(url, params, responseHandler);
        } else if (method.equals("POST")) {
            client.post(url, params, responseHandler);
        }
    }
}
