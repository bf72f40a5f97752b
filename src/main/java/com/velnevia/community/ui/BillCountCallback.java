/*
 * Shows a bill count from a ResponseCallback as a badge on MyCenterFragment. A positive count is
 * written into billBadgeView and the badge is made visible; zero or less hides it.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;

class BillCountCallback implements ResponseCallback {
    final MyCenterFragment fragment;

    BillCountCallback(MyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestException ex) {
        // A failure only logs the stack trace and leaves the badge as it was, shown or hidden.
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Object data) {
        // data must be a non-null Integer, because it is unboxed for the comparison.
        Integer count = (Integer) data;
        // Zero or a negative count hides the badge instead of showing it.
        if (count > 0) {
            fragment.billBadgeView.setText(String.valueOf(count));
            fragment.billBadgeView.setVisibility(View.VISIBLE);
        } else {
            fragment.billBadgeView.setVisibility(View.GONE);
        }
    }
}
