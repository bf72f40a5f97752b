/*
 * Turns the spinner on before refresh, so the indicator is already showing when loading starts; it
 * touches views, so it must run on the UI thread.
 */
package com.velnevia.community.ui;

/**
 * First load of a list screen: shows the spinner, then refreshes from page 1.
 */
class InitialLoadRunnable implements Runnable {
    final SuperRecyclerActivity activity;

    InitialLoadRunnable(SuperRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.getSwipeToRefresh().setRefreshing(true);
        activity.refresh();
    }
}
