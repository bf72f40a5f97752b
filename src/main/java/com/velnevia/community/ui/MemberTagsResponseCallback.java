/*
 * Handles the reply to the member tags request for UserdataActivity. On success, the same response
 * goes first to the activity's labelCallback and is then cast to AllUserTagData for bindTags. On
 * failure, the stack trace is only printed.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.AllUserTagData;

/**
 * The member's tags are first grouped by category through labelCallback, then shown as the tag
 * cloud with its count.
 */
class MemberTagsResponseCallback implements ResponseCallback {
    final UserdataActivity activity;

    MemberTagsResponseCallback(UserdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException exception) {
        exception.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {
        this.activity.labelCallback.onSuccess(response);
        this.activity.bindTags((AllUserTagData) response);
    }
}
