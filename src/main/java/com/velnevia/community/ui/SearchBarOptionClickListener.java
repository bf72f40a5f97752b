/*
 * Dispatches clicks on the search bar's city, clear and model views by view id; clicks on any
 * other id do nothing.
 */
package com.velnevia.community.ui;

import android.view.Gravity;
import android.view.View;

import com.velnevia.community.R;

class SearchBarOptionClickListener implements View.OnClickListener {
    final SearchBar bar;

    SearchBarOptionClickListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbar_city: {
                // With no cities loaded, the picker is not opened.
                if (bar.cities != null && bar.cities.size() > 0) {
                    bar.cityPicker.setPicker(bar.cities);
                    bar.cityPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            }
            case R.id.sbar_clear: {
                bar.setKeyWords("");
                break;
            }
            case R.id.sbar_model: {
                // The model view's tag must be an Integer; any other tag throws
                // ClassCastException, and a missing tag throws on unboxing.
                bar.presenter.setPickerIndex((Integer) v.getTag());
                break;
            }
        }
    }
}
