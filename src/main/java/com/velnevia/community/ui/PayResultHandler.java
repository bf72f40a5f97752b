/*
 * Interprets the Alipay result string that AlipayTask posts as message 1 and turns its
 * resultStatus into an app event. For 8000 it instead shows a toast and closes the page. Built
 * with no looper argument, this Handler runs on the looper of the thread that created it.
 */
package com.velnevia.community.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.models.AliPayResult;
import com.velnevia.community.widget.ToastUtils;

class PayResultHandler extends Handler {
    final PayPageActivity activity;

    PayResultHandler(PayPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    EventBus.getBus().post(new EventBusMessage(560, ""));
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    ToastUtils.showToast(activity, "支付结果确认中");
                    activity.finish();
                } else if (TextUtils.equals(resultInfo, "6001")) {
                    // 6001 posts event 562. Every status not matched above, 4000 for example,
                    // posts 561.
                    EventBus.getBus().post(new EventBusMessage(562, ""));
                } else {
                    EventBus.getBus().post(new EventBusMessage(561, ""));
                }
                break;
        }
    }
}
