/*
 * Receives all-user tag data for the house info screen and stores it on the activity. It binds the
 * house detail once the other required data are present. On failure it prints the stack trace and
 * shows a request-failure toast.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.AllUserTagData;
import com.velnevia.community.widget.ToastUtils;

class HouseInfoTagCallback implements ResponseCallback {
    final HouseInfoActivity activity;

    HouseInfoTagCallback(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException error) {
        error.printStackTrace();
        ToastUtils.showToast(activity, activity.getString(R.string.info_fequest_failure));
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast without a type check, so any other object type throws
        // ClassCastException. A null response is stored as it is.
        activity.userTagData = (AllUserTagData) response;
        // Views are bound only once the coefficients and detailInfo are both present, so binding
        // waits for whichever arrives last.
        if (activity.coefficients != null && activity.detailInfo != null) {
            activity.bindHouseDetail();
        }
    }
}
