package com.velnevia.community.ui.contract;

import android.content.Context;

/**
 * Contract for a page: version text, view setup, listeners and Context.
 */
public interface PageView {
    public abstract void showVersion(String version);

    public abstract void initViews();

    void initListeners();

    public abstract Context getContext();
}
