/*
 * Applies a city change confirmed in the switch dialog. It writes the chosen city's id and name to
 * SharedPrefs, then posts an EventBusMessage with code 257 and the city id on the shared bus, and
 * finally lets the base callback run.
 */
package com.velnevia.community.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.City;

class CitySwitchCallback extends MaterialDialog.ButtonCallback {

    final CityGeoCodeListener owner;
    final City city;

    CitySwitchCallback(CityGeoCodeListener listener, City city) {
        this.owner = listener;
        this.city = city;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        SharedPrefs.getInstance(owner.activity).putInt(R.string.shared_city_id, city.getId());
        SharedPrefs.getInstance(owner.activity).putString(R.string.shared_city_name, city.getName());
        EventBus.getBus().post(new EventBusMessage(257, city.getId()));
        super.onPositive(dialog);
    }
}
