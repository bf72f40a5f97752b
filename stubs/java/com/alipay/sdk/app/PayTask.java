/*
 * Stand-in for the Alipay SDK's PayTask (the Alipay payment service). pay() blocks like the real
 * one and answers in Alipay's "resultStatus={..};memo={..};result={..}" form: 6001 (the user
 * cancelled, unpaid) unless a test called setPaid(true); then it first notifies the backend
 * stand-in of the payment of that order (POST /uoko/api/pay/notify, orderNo = the order
 * string's out_trade_no, or the whole string if it has none), as Alipay notifies the merchant,
 * and answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import stubs.Backend;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Whether the (pretend) user pays; unpaid unless a test sets it. */
    public static void setPaid(boolean userPays) {
        paid = userPays;
    }

    public String pay(String orderInfo) {
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        try {
            Backend.post("/uoko/api/pay/notify", "orderNo=" + Backend.encode(orderNo(orderInfo)));
        } catch (Exception e) {
            // Alipay keeps retrying its notice; the payment itself stands.
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    private static String orderNo(String orderInfo) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                return pair.substring("out_trade_no=".length()).replace("\"", "");
            }
        }
        return orderInfo;
    }
}
