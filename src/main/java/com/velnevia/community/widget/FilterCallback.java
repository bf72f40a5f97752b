package com.velnevia.community.widget;

public interface FilterCallback {
    /**
     * select some filter item
     *
     * @param which
     * @param region
     * @param district
     */
    public void onFilterSelected(int which, String region, String district);
}
