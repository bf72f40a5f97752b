package com.velnevia.community.widget;

public interface FilterCallback {
    /**
     * select some filter item
     *
     * @param cityId
     * @param region
     * @param district
     */
    public void onFilterSelected(int cityId, String region, String district);
}
