/*
 * Hands the picker's first-column choice to the presenter as a city index; the second and third
 * columns are ignored.
 */
package com.velnevia.community.ui;

import com.velnevia.widgets.pickerview.OnOptionsSelectListener;

class SearchBarCityPickListener implements OnOptionsSelectListener {
    final SearchBar bar;

    SearchBarCityPickListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        bar.presenter.selectCityAt(option1);
    }
}
