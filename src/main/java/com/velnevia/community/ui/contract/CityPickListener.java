package com.velnevia.community.ui.contract;

import com.velnevia.community.models.City;

/**
 * Separate callbacks for index change, city selection and name change.
 */
public interface CityPickListener {
    void onCityIndexChanged(int index);
    void onCitySelected(City city);
    void onCityNameChanged(String cityName);
}
