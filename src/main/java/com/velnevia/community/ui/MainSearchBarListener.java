/*
 * Handles the events of MainFragment's search bar. A mode tap goes to the host activity. A city
 * pick rebuilds the list parameters, reloads the list and resets the filter tab labels. A search
 * tap opens KeywordEnterActivity to get a result back.
 */
package com.velnevia.community.ui;

import android.content.Intent;

import com.velnevia.community.R;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.City;
import com.velnevia.community.ui.contract.CityPickListener;
import com.velnevia.community.widget.ExpandTabView;

class MainSearchBarListener implements CityPickListener {

    final MainFragment fragment;

    MainSearchBarListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * mode is passed on unchanged; the host decides what to do with message 81.
     */
    @Override
    public void onModeClicked(int mode) {
        // Forwards the mode to the host activity as message 81.
        fragment.host.onFragmentEvent(81, mode);
    }

    @Override
    public void onCitySelected(City city) {
        // The new city id is set before initParams and onRefresh run.
        fragment.cityId = city.getId();
        fragment.initParams();

        // onRefresh comes after initParams, so the reload runs with the parameters built for the
        // new city id.
        fragment.onRefresh();

        // Logs the chosen city's name under a fixed Chinese tag.
        Logger.info("城市名称", city.getName());
        // The tab labels come from string resources, so their default text follows the app's
        // language.
        ExpandTabView tabHost = fragment.adapter.getExpandTabView();
        // Tabs 0 to 2 go back to their default labels after a city change.
        tabHost.setTabText(fragment.getString(R.string.house_region), 0);
        tabHost.setTabText(fragment.getString(R.string.house_price), 1);
        tabHost.setTabText(fragment.getString(R.string.house_more), 2);
    }

    @Override
    public void onSearch(String query) {
        // The query is ignored; the result with request code 1 returns to this fragment's
        // onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), KeywordEnterActivity.class);
        // The call goes through the fragment rather than its activity, which routes the result
        // back to the fragment.
        fragment.startActivityForResult(intent, 1);
    }
}
