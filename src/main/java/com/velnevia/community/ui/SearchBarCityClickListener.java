/*
 * Drops the search bar's focus, then opens the city picker at the bottom of the screen, anchored
 * to the city button, but only when there is at least one city to list.
 */
package com.velnevia.community.ui;

import android.view.Gravity;
import android.view.View;

class SearchBarCityClickListener implements View.OnClickListener {

    final SearchBarView view;

    SearchBarCityClickListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setFocus(false);
        if (view.cities != null && view.cities.size() > 0) {
            view.cityPicker.setPicker(view.cities);
            view.cityPicker.showAtLocation(view.cityButton, Gravity.BOTTOM, 0, 0);
        }
    }
}
