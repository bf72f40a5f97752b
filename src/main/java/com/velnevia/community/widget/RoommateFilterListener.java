package com.velnevia.community.widget;

public interface RoommateFilterListener {

    /**
     * Called when the other filter requirements change.
     * @param i the arrival time index
     * @param j the house type index
     * @param k the roommate type index
     * @param house house inside parameters
     */
    void onFilterChanged(int i, int j, int k, HouseFeatureOptions house);
}
