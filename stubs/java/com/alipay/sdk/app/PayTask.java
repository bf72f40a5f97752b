/*
 * Stand-in for the Alipay SDK's PayTask (the Alipay payment service). pay() blocks like the real
 * one and answers in Alipay's "resultStatus={..};memo={..};result={..}" form: 6001 (the user
 * cancelled, unpaid) unless a test called setPaid(true). When paid it first notifies the merchant
 * as Alipay does: a POST of out_trade_no and trade_status=TRADE_SUCCESS to the order string's
 * notify_url (by default the backend stand-in's /uoko/api/pay/notify), then answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import stubs.Backend;

public class PayTask {
    private static boolean paid;

    /**
     * The activity is ignored here, since nothing is shown; the Alipay PayTask uses it to open
     * Alipay's payment page.
     */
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
            String notifyUrl = field(orderInfo, "notify_url");
            Backend.post(notifyUrl.isEmpty() ? "/uoko/api/pay/notify" : notifyUrl,
                    "out_trade_no=" + Backend.encode(field(orderInfo, "out_trade_no")) + "&trade_status=TRADE_SUCCESS");
        } catch (Exception e) {
            // Alipay keeps retrying its notice; the payment itself stands.
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    /** A key="value" field of the order string, without quotes; "" if absent. */
    private static String field(String orderInfo, String key) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1).replace("\"", "");
            }
        }
        return "";
    }
}
