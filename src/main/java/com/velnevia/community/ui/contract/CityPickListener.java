package com.velnevia.community.ui.contract;

import com.velnevia.community.models.City;

/**
 * Callbacks from the search bar: the map/back button, a city choice and a search.
 */
public interface CityPickListener {
    void onModeClicked(int mode);
    void onCitySelected(City city);
    void onSearch(String keywords);
}
