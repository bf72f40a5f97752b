/*
 * Opens HouseInfoActivity for the clicked house through the adapter's Context, packing the house
 * as a serializable "house" extra that IntentExtras.getSerializable can read back by the same key.
 */
package com.velnevia.community.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.ui.HouseInfoActivity;

class HouseClickListener implements View.OnClickListener {

	final HouseListAdapter adapter;
	final HouseBasicInfo house;
	
	HouseClickListener(HouseListAdapter adapter, HouseBasicInfo house) {
		this.adapter = adapter;
		this.house = house;
	}
	@Override
	public void onClick(View v) {
			Intent intent = new Intent(adapter.context,HouseInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("house", house);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);

	}

}
