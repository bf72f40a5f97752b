/*
 * Handles the member submission for CompileUserdataActivity: a true response goes on to save the
 * shared current member, and a false response or a failure closes progress and shows a toast.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.widget.ToastUtils;

class SubmitMemberCallback implements ResponseCallback {
    final CompileUserdataActivity activity;

    SubmitMemberCallback(CompileUserdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException exception) {
        exception.printStackTrace();
        this.activity.dismissProgress();
        ToastUtils.showToast(this.activity, "");
    }

    @Override
    public void onSuccess(Object response) {
        if (((Boolean)response).booleanValue()) {
            // Progress stays open on this path, which continues into saveMember rather than
            // finishing here.
            this.activity.saveMember(MemberHolder.currentMember);
        } else {
            this.activity.dismissProgress();
            ToastUtils.showToast(this.activity, this.activity.getString(R.string.failed_modify_member));
        }
    }
}
