/*
 * Handles the member fetch for CompileUserdataActivity: a failure shows a toast, and a success
 * with a complete response becomes the current member and is shown.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.MemberResult;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.widget.ToastUtils;

class MemberLoadCallback implements ResponseCallback {
    final CompileUserdataActivity activity;

    MemberLoadCallback(CompileUserdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException exception) {
        exception.printStackTrace();
        ToastUtils.showToast(this.activity, this.activity.getString(R.string.failed_get_member));
    }

    @Override
    public void onSuccess(Object response) {
        MemberResult result = (MemberResult)response;
        // Any null link in the response is ignored silently; otherwise the member goes into the
        // static MemberHolder.currentMember, which the modify and submit callbacks later read.
        if(result != null && result.getMemberData() != null && result.getMemberData().getMember() != null) {
            MemberHolder.currentMember = result.getMemberData().getMember();
            this.activity.showMember(MemberHolder.currentMember);
        }

    }
}
