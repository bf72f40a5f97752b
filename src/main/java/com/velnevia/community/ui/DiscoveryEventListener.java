/*
 * Routes the results of discovery-screen requests, keyed by the request code in what, to the
 * matching DiscoveryFragment handler along with the raw status and response.
 */
package com.velnevia.community.ui;

import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ResultCallback;

class DiscoveryEventListener implements ResultCallback {
    final DiscoveryFragment fragment;

    DiscoveryEventListener(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    @Override
    public void onResult(int status, int what, Object response) {
        // For the codes passed to the fragment, the status goes through unchecked and the fragment
        // decides how to treat failures.
        if (what == 6) {
            fragment.onBannersLoaded(status, response);
        } else if (what == 5) {
            fragment.onDiscoveryListLoaded(status, response);
        } else if (what == 1) {
            fragment.onActivityListLoaded(status, response);
        } else if (what == 3) {
            fragment.onCouponListLoaded(status, response);
        } else if (what == 4) {
            fragment.onCouponCategoriesLoaded(status, response);
        } else if (what == 16) {
            // Codes 16 and 17 are only rebroadcast on the event bus, as -17 and -18 respectively,
            // and only when status is 200; any other status drops the response.
            if (status == 200) {
                EventBus.getBus().post(new EventBusMessage(-17, response));
            }
        } else if (what == 17) {
            if (status == 200) {
                EventBus.getBus().post(new EventBusMessage(-18, response));
            }
        } else if (what == 20) {
            fragment.updateFeedDetail(status, response);
        } else if (what == 21) {
            fragment.updateDiscoveryDetail(status, response);
        }
    }
}
