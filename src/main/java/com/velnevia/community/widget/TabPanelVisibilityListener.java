package com.velnevia.community.widget;

/**
 * Callback for when a tab panel is shown or hidden.
 */
public interface TabPanelVisibilityListener {

    void onShow();

    void onHide();
}
