package com.velnevia.community.widget;

/**
 * Each tab implements this to set its label and, when asked, close the popup.
 */
public interface ExpandTabSelectListener {

    /**
     * Notice the selection of expand view changed.
     * @param goBack whether it needs to dismiss the popup
     * @param title the current selected title
     */
    void onTabSelected(boolean goBack, String title);
}
