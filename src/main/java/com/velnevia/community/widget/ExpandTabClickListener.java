/*
 * Closes the owning ExpandTabView's popup on any click; the clicked view itself is ignored.
 */
package com.velnevia.community.widget;

import android.view.View;

class ExpandTabClickListener implements View.OnClickListener {

    final ExpandTabView view;

    ExpandTabClickListener(ExpandTabView container) {
        this.view = container;
    }

    @Override
    public void onClick(View view) {
        this.view.dismissPopup();
    }
}
