package com.velnevia.community.widget;

/**
 * Callback for when the wave is shown or hidden.
 */
public interface WaveVisibilityListener {

    void onShow();

    void onHide();
}
