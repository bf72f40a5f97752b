/*
 * Ends a bill rejection request. Both outcomes dismiss the progress dialog. A failure toasts the
 * server message, or a fixed retry text when the message is null or empty. Success toasts a
 * confirmation, posts event 563 with a null payload on the app EventBus, and finishes.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.widget.ToastUtils;

class BillRejectCallback implements ResponseCallback {
    final BillRejectActivity activity;

    BillRejectCallback(BillRejectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException e) {
        activity.progressDialog.dismiss();
        if (e.getMessage() != null && !e.getMessage().isEmpty()) {
            ToastUtils.showToast(activity, e.getMessage());
        } else {
            ToastUtils.showToast(activity, "回绝账单失败，请重试");
        }
    }

    @Override
    public void onSuccess(Object o) {
        activity.progressDialog.dismiss();
        ToastUtils.showToast(activity, "回绝账单成功，等候工作人员处理");
        // Posted before finish, so other screens learn of the rejection while this one closes.
        EventBus.getBus().post(new EventBusMessage(563, null));
        activity.finish();
    }
}
