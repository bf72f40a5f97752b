/*
 * Submits the feedback text when it is non-empty and otherwise shows a prompting toast.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.widget.ToastUtils;

class SuggestionsSubmitListener implements View.OnClickListener {
    final SuggestionsActivity activity;

    SuggestionsSubmitListener(SuggestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 提交
        String content = activity.contentEdit.getText().toString();
        // The text is not trimmed, so a field holding only spaces is still submitted.
        if (content.length() > 0) {
            activity.submitFeedback(content);
        } else {
            ToastUtils.showToast(activity, "随便说两句吧");
        }
    }
}
