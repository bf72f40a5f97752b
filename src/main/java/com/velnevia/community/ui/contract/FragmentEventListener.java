package com.velnevia.community.ui.contract;

/**
 * Receives the new width and height whenever a size changes.
 */
public interface DimensionListener {
    void onSizeChange(int w, int h);
}
