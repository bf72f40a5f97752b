package com.velnevia.community.ui;

class InitialLoadRunnable implements Runnable {
    final SuperRecyclerActivity activity;

    InitialLoadRunnable(SuperRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The spinner is shown before onRefresh, so the first load it starts is visible.
        activity.recyclerView.getSwipeToRefresh().setRefreshing(true);
        activity.onRefresh();
    }
}
