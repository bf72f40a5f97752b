/*
 * Turns on the swipe-to-refresh spinner of HouseFragment's list, then calls onRefresh to reload
 * the list.
 */
package com.velnevia.community.ui;

class HouseFragmentRefreshTask implements Runnable {
    final HouseFragment fragment;

    HouseFragmentRefreshTask(HouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.getSwipeToRefresh().setRefreshing(true);
        fragment.onRefresh();
    }
}
