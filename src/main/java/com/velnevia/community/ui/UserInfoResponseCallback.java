/*
 * Receives the member request's outcome for UserdataActivity. A failure prints the stack trace and
 * shows the failed_get_member toast; a success passes the member to bindMember.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.MemberResult;
import com.velnevia.community.widget.ToastUtils;

/**
 * Binds the loaded member to the profile screen; binding then asks for the member's tags.
 */
class UserInfoResponseCallback implements ResponseCallback {
    final UserdataActivity activity;

    UserInfoResponseCallback(UserdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException exception) {
        exception.printStackTrace();
        ToastUtils.showToast(this.activity, this.activity.getString(R.string.failed_get_member));
    }

    @Override
    public void onSuccess(Object response) {
        // The response is assumed to be a MemberResult. A missing result, member data or member
        // leaves the screen unchanged, with no message.
        MemberResult result = (MemberResult) response;
        if (result != null && result.getMemberData() != null && result.getMemberData().getMember() != null) {
            this.activity.bindMember(result.getMemberData().getMember());
        }
    }
}
