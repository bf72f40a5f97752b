/*
 * Opens HouseInfoActivity for the house a list row shows, using the Context held by
 * MixedHouseListAdapter. The HouseBasicInfo travels as a Serializable extra under the key "house",
 * and the receiving screen must read it with that same key.
 */
package com.velnevia.community.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.ui.HouseInfoActivity;

class HouseItemClickListener implements View.OnClickListener {

    final MixedHouseListAdapter adapter;
    final HouseBasicInfo houseInfo;

    HouseItemClickListener(MixedHouseListAdapter adapter, HouseBasicInfo houseInfo) {
        this.adapter = adapter;
        this.houseInfo = houseInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, HouseInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("house", this.houseInfo);
        intent.putExtras(extras);
        this.adapter.context.startActivity(intent);
    }

}
