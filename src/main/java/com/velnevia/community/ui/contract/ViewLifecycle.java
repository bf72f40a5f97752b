/*
 * Lifecycle contract for custom views: setup, setup from XML attributes, attribute reading and
 * release.
 */
package com.velnevia.community.ui.contract;

import android.content.Context;
import android.util.AttributeSet;

public interface ViewLifecycle {
    public void init();
    public void initWithAttrs(Context context, AttributeSet attrs, int defStyle);
    public void release();
    public void readAttrs(AttributeSet attrs);
}
