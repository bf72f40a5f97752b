/*
 * Stops the pull-to-refresh spinner on either outcome and passes the loaded data to the fragment's
 * handleArguments; on failure null is passed.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;

import java.io.Serializable;

class BillLoadCallback implements ResponseCallback {
    final BillFragment billFragment;
    BillLoadCallback(BillFragment billFragment) {
        this.billFragment = billFragment;
    }
    @Override
    public void onFailure(RequestException e) {
        billFragment.recyclerView.getSwipeToRefresh().setRefreshing(false);
        e.printStackTrace();
        billFragment.handleArguments(null);
    }

    @Override
    public void onSuccess(Object o) {
        billFragment.recyclerView.getSwipeToRefresh().setRefreshing(false);
        // The result must be Serializable or null, or this cast throws.
        billFragment.handleArguments((Serializable) o);
    }
}
