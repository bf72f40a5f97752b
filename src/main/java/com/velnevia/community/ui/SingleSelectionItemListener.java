/*
 * Forwards an item picked from the selection list to the activity's selectItem, passing -1 as the
 * index and ignoring the clicked view.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.adapter.SelectionCallback;
import com.velnevia.community.models.StringKeyValue;

class SingleSelectionItemListener implements SelectionCallback {
    final SingleSelectionActivity activity;

    SingleSelectionItemListener(SingleSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, StringKeyValue item) {
        activity.selectItem(-1, item);
    }
}
