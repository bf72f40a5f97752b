package com.velnevia.community.ui;

import android.view.View;

/**
 * Forwards search taps; bar.presenter must be set before any click.
 */
class SearchBarSearchClickListener implements View.OnClickListener {
    final SearchBar bar;

    SearchBarSearchClickListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.presenter.search();
    }
}
