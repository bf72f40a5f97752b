/*
 * Handles a tap on a discovery list item: a logged-in user tapping an item of type 1 or 2 gets the
 * share dialog, and a guest is sent to the login screen.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.view.View;

import com.velnevia.community.adapter.DiscoveryAdapter;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.superrecyclerview.model.ListItem;

class DiscoveryItemClickListener implements OnItemClickListener {
    final DiscoveryFragment fragment;

    DiscoveryItemClickListener(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    @Override
    public void onItemClick(View view, final int position) {
        ListItem listItem = ((DiscoveryAdapter) fragment.adapter).getItem(position);
        UDiscovery data = (UDiscovery) listItem.data;
        // User info is fetched anew on every tap, so a login made since the last tap is seen.
        fragment.userInfo = UokoSdk.ClGetUserInfo();
        if (fragment.userInfo.isLogin) {
            if (listItem.type == 1 || listItem.type == 2) {
                // currentDiscovery must be set before the dialog opens, since the share panel
                // listener reads it to build the share.
                fragment.currentDiscovery = data;
                fragment.showShareDialog();
            }
        } else {
            Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
            loginIntent.putExtra("login_tag", 2);
            fragment.startActivity(loginIntent);
        }
    }
}
