package com.velnevia.community.ui;

import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;

class HouseInfoShareClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;

    HouseInfoShareClickListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new share view is built on every click and replaces the dialog's content. Choices go
        // to activity.shareListener.
        ImageOriginView view = new ImageOriginView(activity, R.layout.layout_view_share);
        view.setImageOriginSelectedListener(activity.shareListener);
        // FILL_PARENT in both directions makes the share view fill the dialog.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT
        );
        activity.shareDialog.setContentView(view, params);
        activity.shareDialog.show();
    }
}
