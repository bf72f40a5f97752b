/*
 * Connects the map screen's search bar to MapHouseFragment. A mode tap is passed to the fragment's
 * host. Picking a city recentres the map and loads houses in a box around the city centre. A
 * search opens the keyword entry screen and waits for its result. It only reads and writes fields
 * of the fragment it was built with.
 */
package com.velnevia.community.ui;

import android.content.Intent;

import com.velnevia.community.models.City;
import com.velnevia.community.ui.contract.CityPickListener;

class MapSearchBarListener implements CityPickListener {

    final MapHouseFragment fragment;

    MapSearchBarListener(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModeClicked(int mode) {
        // Forwards the mode as message 81, as MainSearchBarListener does.
        fragment.host.onFragmentEvent(81, mode);
    }

    @Override
    public void onCitySelected(City city) {
        // The city is stored first, because the map move and the latSpan/lngSpan box around its
        // centre read it from the fragment.
        fragment.city = city;
        // The map moves before the load starts. With a centre latitude of 30.0 and a latSpan of
        // 0.1, the box runs from 29.9 to 30.1, and the city id and an empty keyword go with it.
        fragment.moveMapTo(fragment.city.getCenterLat(), fragment.city.getCenterLng(), fragment.initialZoom);
        // 加载城市范围内的小区
        fragment.loadHousesInRange(
                fragment.city.getCenterLat() - fragment.latSpan, fragment.city.getCenterLng() - fragment.lngSpan,
                fragment.city.getCenterLat() + fragment.latSpan, fragment.city.getCenterLng() + fragment.lngSpan,
                fragment.city.getId(), ""
        );
    }

    @Override
    public void onSearch(String query) {
        // The query is ignored; the result with request code 1 returns to this fragment's
        // onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), KeywordEnterActivity.class);
        fragment.startActivityForResult(intent, 1);
    }
}
