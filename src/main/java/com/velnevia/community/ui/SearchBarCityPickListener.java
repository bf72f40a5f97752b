package com.velnevia.community.ui;

import com.velnevia.widgets.pickerview.OnTimeSelectListener;

/**
 * Reuses the picker's select callback for cities. Only the first column is used, and the other two
 * indices are ignored.
 */
class SearchBarCityPickListener implements OnTimeSelectListener {
    final SearchBar bar;

    SearchBarCityPickListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onSelect(int option1, int option2, int option3) {
        bar.listener.onCityPicked(option1);
    }
}
