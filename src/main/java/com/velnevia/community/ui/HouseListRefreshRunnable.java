/*
 * Turns on the fragment's swipe-to-refresh spinner when run; it does not start a request itself.
 */
package com.velnevia.community.ui;

class HouseListRefreshRunnable implements Runnable {

    final HouseListFragment fragment;

    HouseListRefreshRunnable(HouseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.getSwipeToRefresh().setRefreshing(true);
    }
}
