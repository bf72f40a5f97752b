/*
 * Runs one Alipay payment off the main thread: PayTask.pay blocks until the Alipay flow returns
 * its result string. That string is then posted to the page's payHandler as message 1, after the
 * progress indicator is dismissed.
 */
package com.velnevia.community.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {
    final PayPageActivity activity;
    final String orderInfo;

    AlipayTask(PayPageActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造AlipayPayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        String result = alipay.pay(orderInfo);
        activity.dismissProgress();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }
}
