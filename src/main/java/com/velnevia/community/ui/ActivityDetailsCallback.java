/*
 * Reports failed results for two kinds of request back to ActivityDetailsActivity by showing a
 * failure toast; successful results take no action here.
 */
package com.velnevia.community.ui;

import com.velnevia.community.helper.ResultCallback;
import com.velnevia.community.widget.ToastUtils;

import org.apache.http.HttpStatus;

class ActivityDetailsCallback implements ResultCallback {
    final ActivityDetailsActivity activity;

    ActivityDetailsCallback(ActivityDetailsActivity activityDetailsActivity) {
        activity = activityDetailsActivity;
    }

    @Override
    public void onResult(int statusCode, int position, Object object) {
        // Positions 8 and 9 are handled the same way: any status other than HTTP 200 shows the
        // toast. Other position values fall through the switch and do nothing.
        switch (position) {
            case 9:
                if (statusCode != HttpStatus.SC_OK)
                    ToastUtils.showToast(activity, "操作失败,请重试");
                break;
            case 8:
                if (statusCode != HttpStatus.SC_OK)
                    ToastUtils.showToast(activity, "操作失败,请重试");
                break;
        }
    }
}
