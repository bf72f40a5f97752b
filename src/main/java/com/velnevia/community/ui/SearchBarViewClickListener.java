package com.velnevia.community.ui;

import android.view.View;

/**
 * Reports the stored modeButton rather than the clicked v, and does nothing without a callback.
 */
class SearchBarViewClickListener implements View.OnClickListener {

    final SearchBarView view;

    SearchBarViewClickListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.callback != null) {
            view.callback.onItemViewClick(view.modeButton);
        }
    }
}
