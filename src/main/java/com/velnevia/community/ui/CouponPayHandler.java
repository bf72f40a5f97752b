/*
 * Handles the server's reply to a coupon payment for PayPageActivity. A reply equal to the success
 * text posts event 560. Any other reply is treated as payment data: a coupon-status broadcast is
 * sent, then the reply is routed by payType. Failures show a generic toast, plus the server's
 * ExceptionMessage when the body is JSON.
 */
package com.velnevia.community.ui;

import android.content.Intent;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CouponPayHandler extends BaseJsonHttpResponseHandler {
    final PayPageActivity activity;
    final String[] codes;
    final int payType;

    CouponPayHandler(PayPageActivity activity, String[] codes, int payType) {
        this.activity = activity;
        this.codes = codes;
        this.payType = payType;
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers,
                          Throwable throwable,
                          String body,
                          Object o) {
        try {
            // The generic toast comes first, so the user sees something even when the body is
            // null, is not JSON or lacks ExceptionMessage. A JSONException is only printed.
            ToastUtils.showToast(activity, "支付出现错误,请稍后再试");
            if (body != null) {
                JSONObject object = new JSONObject(body);
                ToastUtils.showToast(activity, object.getString("ExceptionMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          String body, Object o) {
        // The reply arrives as a JSON string literal, so one pair of surrounding quote marks is
        // stripped before the comparison: a body of "支付成功" including its quotes becomes 支付成功.
        if (body.startsWith("\"") && body.endsWith("\"")) {
            body = body.substring(1, body.length() - 1);
        }
        System.out.println(body);
        if (body.equalsIgnoreCase("支付成功")) {
            EventBus.getBus().post(new EventBusMessage(560, ""));
        } else {
            Intent intent = new Intent("action.coupon.status.change");
            // Only the first coupon code is sent; a null codes array sends an empty string.
            intent.putExtra("code", codes != null ? codes[0] : "");
            activity.sendBroadcast(intent);
            // Types 3 and 7 open the body as a URL in a web view and close this page. Types 9 and
            // 8 pass it to Alipay and WeChat pay. Any other type does nothing after the
            // broadcast.
            if (3 == payType || 7 == payType) {
                Intent intent1 = new Intent(activity, WebViewActivity.class);
                intent1.putExtra("activity_title", "在线支付");
                intent1.putExtra("web_url", body);
                activity.startActivity(intent1);
                activity.finish();
            } else if (9 == payType) {
                activity.startAlipay(body);
            } else if (8 == payType) {
                activity.startWechatPay(body);
            }
        }
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
