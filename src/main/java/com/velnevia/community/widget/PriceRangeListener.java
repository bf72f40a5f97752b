package com.velnevia.community.widget;

public interface PriceRangeListener {

    /**
     * Called when the price range changes.
     * @param floorPrice the lowest price
     * @param upperPrice the highest price
     */
    void onPriceRangeChanged(int floorPrice, int upperPrice);

}
