/*
 * Reloads the house list whenever an adapter item is selected: it shows the refresh spinner, then
 * calls the fragment's onRefresh. Any position triggers the reload, and losing the selection does
 * nothing.
 */
package com.velnevia.community.ui;

import android.view.View;
import android.widget.AdapterView;

class HouseListSelectListener implements AdapterView.OnItemSelectedListener {

    final HouseListFragment fragment;

    HouseListSelectListener(HouseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.recyclerView.getSwipeToRefresh().setRefreshing(true);
        fragment.onRefresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
