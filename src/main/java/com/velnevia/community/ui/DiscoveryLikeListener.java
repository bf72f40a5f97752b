/*
 * Turns a like toggle on a discovery item into an add or remove support request for a logged-in
 * user, and sends a guest to login instead.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.view.View;

import com.velnevia.community.adapter.OnItemCheckedListener;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;

class DiscoveryLikeListener implements OnItemCheckedListener {
    final DiscoveryFragment fragment;

    DiscoveryLikeListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChecked(boolean isChecked, int position, View itemView, Object data) {

        UDiscovery discovery = (UDiscovery) data;
        // Login state is read fresh on every toggle.
        fragment.userInfo = UokoSdk.ClGetUserInfo();
        if (fragment.userInfo.isLogin) {
            if (isChecked) {
                fragment.discoveryRequester.addSupport(fragment.userInfo, discovery.getId());
            } else {
                fragment.discoveryRequester.removeSupport(fragment.userInfo, discovery.getId());
            }
        } else {
            // Rebinding the list redraws the toggled item from adapter data, since no request was
            // sent for the guest's change.
            fragment.adapter.notifyDataSetChanged();
            Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
            loginIntent.putExtra("login_tag", 2);
            fragment.startActivity(loginIntent);
        }
    }
}
