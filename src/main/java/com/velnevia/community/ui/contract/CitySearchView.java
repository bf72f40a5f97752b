/*
 * Search-bar view contract: lifecycle methods plus keyword, city-picker list and city-name
 * accessors.
 */
package com.velnevia.community.ui.contract;

import java.util.ArrayList;

public interface CitySearchView extends ViewLifecycle {
    public String getKeywords();
    public void setCityPickers(ArrayList<String> pickers);
    public void setCityName(String cityName);
}
