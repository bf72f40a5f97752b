/*
 * Reuses the HouseListActivity list screen for a user's favorited houses by overriding its hooks.
 * The title comes from a string resource, and the URL joins two string resources. initListeners
 * builds requestParams carrying userId and token from the SDK's cached user info. The adapter is
 * seeded once and marked as having no more pages.
 */
package com.velnevia.community.ui;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;

public class CollectedHouseActivity extends HouseListActivity {

    @Override
    protected void initTitle() {
        super.initTitle();
        centerTitle.setText(R.string.be_collected_house);
    }

    @Override
    protected void initData() {
        url = getString(R.string.uri_uoko) + getString(R.string.uri_user_favorited_house);
    }

    @Override
    protected void initListeners() {
        // The request params are replaced on each call, so only the user info current at that
        // moment is sent.
        requestParams = new RequestParams();
        UserInfo userInfo = UokoSdk.ClGetUserInfo();
        requestParams.put("userId", userInfo.userId);
        requestParams.put("token", userInfo.token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        ArrayList<ListItem> items = new ArrayList<>();
        // Seeds the adapter with one ListItem of type 82 with null data, with no more pages under it.
        items.add(new ListItem(82, null));
        adapter.addItems(items);
        adapter.setNoMore(true);
    }
}
