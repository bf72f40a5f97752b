package com.velnevia.community.ui.contract;

import android.content.Context;

/**
 * Contract for a page: messages, push tag sync, progress dismissal and Context.
 */
public interface PageView {
    public abstract void showMessage(String message);

    public abstract void syncPushTags();

    void dismissProgress();

    public abstract Context getContext();
}
