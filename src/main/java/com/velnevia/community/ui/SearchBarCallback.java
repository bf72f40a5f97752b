/*
 * Events a search bar reports to its host: a chosen city, a chosen keyword, and a click on an item
 * view.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.models.City;

public interface SearchBarCallback {
    void onCitySelected(City city);

    void onKeywordSelected(String keyword);

    void onItemViewClick(View view);
}
