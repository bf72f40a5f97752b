/*
 * Offers to switch the app's city after a reverse geocode result arrives. The city name from the
 * address detail has 市 removed and is looked up in CityStore. When a known city matches and its id
 * differs from the stored city id, a dialog is shown whose buttons are handled by a
 * CitySwitchCallback holding that city.
 */
package com.velnevia.community.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velnevia.community.R;
import com.velnevia.community.db.CityStore;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.City;

class CityGeoCodeListener implements OnGetGeoCoderResultListener {

    final MainActivity activity;

    CityGeoCodeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Forward geocode results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.getAddressDetail() != null) {
            final String cityName = result.getAddressDetail().city;
            // Every 市 is removed before the lookup, so 成都市 is searched as 成都.
            String bareName = cityName.replace("市", "");
            City city = CityStore.getInstance(activity).findByName(bareName);
            if (city != null) {
                // When no city id is stored, 10000 is used, so the dialog appears for any found
                // city whose id is not 10000.
                int cityId = SharedPrefs.getInstance(activity).getInt(R.string.shared_city_id, 10000);
                if (city.getId() != cityId) {
                    new MaterialDialog.Builder(activity)
                            .title(R.string.title_alert)
                            .content(String.format(activity.getString(R.string.format_city_switch), cityName))
                            .positiveText(R.string.text_switch)
                            .negativeText(R.string.text_cancle)
                            .callback(new CitySwitchCallback(this, city))
                            .show();
                }
            }
        }
    }
}
