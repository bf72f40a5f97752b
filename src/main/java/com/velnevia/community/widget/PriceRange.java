package com.velnevia.community.widget;

/**
 * One price box's range, from minPrice to maxPrice (99999 for no upper limit).
 */
class PriceRange {

    final HousePriceFilterView view;
    private final int minPrice;
    private final int maxPrice;

    PriceRange(HousePriceFilterView view, int minPrice, int maxPrice) {
        this.view = view;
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
