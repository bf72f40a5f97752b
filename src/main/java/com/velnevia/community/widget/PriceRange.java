/*
 * Holds a fixed pair of price bounds, set once in the constructor and only read back through the
 * getters.
 */
package com.velnevia.community.widget;

/**
 * One price box's range, from minPrice to maxPrice (99999 for no upper limit).
 */
class PriceRange {

    private final int minPrice;
    private final int maxPrice;

    PriceRange(int minPrice, int maxPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    int getMinPrice() {
        return minPrice;
    }

    int getMaxPrice() {
        return maxPrice;
    }
}
