package com.velnevia.community.widget;

public interface RoommateFilterListener {

    /**
     * Called when the other filter requirements change.
     * @param arrivalTime the arrival time index
     * @param houseType the house type index
     * @param roommateType the roommate type index
     * @param options house inside parameters
     */
    void onFilterChanged(int arrivalTime, int houseType, int roommateType, HouseFeatureOptions options);
}
