/*
 * Turns a loaded page of amusements into list rows for AmusementListActivity. It writes the page
 * index and page count back onto the activity so the next load knows where it stands. Any message
 * that is not a non-empty result page resets the adapter instead.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.Message;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.models.Amusement;
import com.velnevia.community.models.web.AmusementResult;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;

class AmusementListHandler extends ProgressHandler {
    final AmusementListActivity activity;

    AmusementListHandler(AmusementListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Also stops the pull-to-refresh spinner, so it stops whenever the progress dialog closes.
        activity.recyclerView.getSwipeToRefresh().setRefreshing(false);
    }

    @Override
    public void handleDefault(Message msg) {
        if (msg.what == 61545) {
            AmusementResult result = (AmusementResult) msg.obj;
            activity.currentPage = result.getData().getPageIndex();
            activity.pageCount = result.getData().getPageCount();
            ArrayList<Amusement> amusements = result.getData().getAmusements();
            if (amusements != null && amusements.size() > 0) {
                ArrayList<ListItem> listItems = new ArrayList<>();
                for (Amusement amusement : amusements) {
                    listItems.add(new ListItem(0, amusement));
                }
                // Page 1 replaces the rows and later pages are appended. With pageIndex 3 and
                // pageCount 3, the rows are appended and the next check marks the list as having
                // no more pages.
                if (activity.currentPage == 1) {
                    activity.adapter.setItems(listItems);
                } else {
                    activity.adapter.addItems(listItems);
                }
                if (activity.currentPage >= activity.pageCount) {
                    activity.adapter.setNoMore(true); //no more
                }
                return;
            }
        }
        // Reached for any other message code and for a null or empty list, even when the page is
        // not the first.
        activity.initAdapter();
    }
}
