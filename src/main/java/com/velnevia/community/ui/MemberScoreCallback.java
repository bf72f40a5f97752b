/*
 * Shows the member's remaining score in MyCenterFragment's integral view with U币 appended, so a
 * score of 120 appears as 120 U币.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.MemberScore;

class MemberScoreCallback implements ResponseCallback {
    final MyCenterFragment fragment;

    MemberScoreCallback(MyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestException ex) {
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Object data) {
        MemberScore memberScore = (MemberScore) data;
        // The view is made visible even when the score is null, and it then keeps its earlier
        // text.
        fragment.integralView.setVisibility(View.VISIBLE);
        if (memberScore != null)
            fragment.integralView.setText(memberScore.getLeftScore() + " U币");
    }
}
