/*
 * Reuses HouseListActivity's paging and changes only the title and the task that loads each page.
 */
package com.velnevia.community.ui;

import com.velnevia.community.sdk.UokoSdk;

/**
 * Lists the houses the current user has opened, newest first, from the local homeapp.db, a page
 * at a time.
 */
public class SeenHouseActivity extends HouseListActivity {

    @Override
    protected void initTitle() {
        super.initTitle();
        centerTitle.setText("看过的房源");
    }

    @Override
    protected void loadData(boolean refresh) {
        // The task gets the current user info and the refresh flag; the page number and size go to
        // execute.
        new HouseListTask(this, getApplicationContext(), UokoSdk.ClGetUserInfo(), refresh).execute(currentPage, pageSize);
    }
}
