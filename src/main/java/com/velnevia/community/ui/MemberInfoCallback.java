/*
 * Fills MyCenterFragment with member details once the member request succeeds. A failure is only
 * printed, so the fragment keeps whatever it showed before.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.MemberResult;

class MemberInfoCallback implements ResponseCallback {
    final MyCenterFragment fragment;

    MemberInfoCallback(MyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestException ex) {
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Object data) {
        MemberResult result = (MemberResult) data;
        fragment.bindMember(result.getMemberData());
    }
}
