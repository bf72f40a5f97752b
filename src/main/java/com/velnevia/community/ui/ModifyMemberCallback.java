/*
 * Finishes a member modification request for CompileUserdataActivity by closing the progress
 * dialog and reporting success or failure with a toast.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.ResponseResult;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.widget.ToastUtils;

class ModifyMemberCallback implements ResponseCallback {
    final CompileUserdataActivity activity;

    ModifyMemberCallback(CompileUserdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException exception) {
        // Progress is dismissed first on both paths, so the dialog closes whichever way the
        // request ends.
        this.activity.dismissProgress();
        ToastUtils.showToast(this.activity, this.activity.getString(R.string.failed_modify_member));
    }

    @Override
    public void onSuccess(Object response) {
        this.activity.dismissProgress();
        ResponseResult result = (ResponseResult)response;
        // Only code 0 counts as success; then the activity's user info is refreshed from the
        // shared MemberHolder.currentMember before the toast.
        if(result.getCode() == 0) {
            this.activity.updateUserInfo(MemberHolder.currentMember);
            ToastUtils.showToast(this.activity, this.activity.getString(R.string.succed_modify_member));
        } else {
            ToastUtils.showToast(this.activity, this.activity.getString(R.string.failed_modify_member));
        }

    }
}
