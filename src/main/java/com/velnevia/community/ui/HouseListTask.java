/*
 * Loads one page of houses the user has seen from SeenHouseDb on a background thread, then on the
 * main thread turns them into list items for SeenHouseActivity's adapter. Callers pass the page
 * index and then the page size to execute. The refresh flag decides whether the rows replace the
 * list or extend it, and a short page marks the end of paging. Any database error yields null,
 * which is shown exactly like an empty page.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.velnevia.community.helper.SeenHouseDb;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;

class HouseListTask extends AsyncTask<Integer, Integer, ArrayList<HouseBasicInfo>> {

    final SeenHouseActivity activity;

    UserInfo user;
    Context context;
    boolean refresh;

    public HouseListTask(SeenHouseActivity activity, Context context, UserInfo user, boolean refresh) {
        this.activity = activity;
        this.context = context;
        this.user = user;
        this.refresh = refresh;
    }

    /**
     * Runs on the worker thread; params[0] is the page index and params[1] the page size, and both
     * are read outside the try, so fewer than two arguments throws.
     */
    protected ArrayList<HouseBasicInfo> fetchHouses(Integer... params) {
        int pageIndex = params[0];
        int pageSize = params[1];

        ArrayList<HouseBasicInfo> data = null;
        try {
            data = SeenHouseDb.getInstance(context).getSeenHouses(user.userId, pageIndex, pageSize);
            Logger.info("Page", String.valueOf(pageIndex));
            Logger.info("Size", String.valueOf(data.size()));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    protected void showHouses(ArrayList<HouseBasicInfo> data) {
        if (data != null && data.size() > 0) {
            ArrayList<ListItem> listItemData = new ArrayList<>();
            for (HouseBasicInfo info : data) {
                listItemData.add(new ListItem(0, info));
            }
            if (refresh) {
                activity.adapter.setItems(listItemData);
            } else {
                activity.adapter.addItems(listItemData);
            }
            // Compared with the activity's pageSize, not the size passed to execute; with a
            // pageSize of 20, a page of 7 rows sets no-more, while exactly 20 rows leaves paging
            // open.
            if (data.size() < activity.pageSize) {
                // 没有更多数据
                activity.adapter.setNoMore(true);
            } else {
                activity.adapter.setNoMore(false);
            }
        } else if (refresh) {
            // 加载为空数据
            activity.initAdapter();
            super.onPostExecute(data);
        } else {
            // A later page with no rows ends paging and keeps the houses already shown.
            activity.adapter.setNoMore(true);
        }
    }

    @Override
    protected ArrayList<HouseBasicInfo> doInBackground(Integer... params) {
        return fetchHouses(params);
    }

    @Override
    protected void onPostExecute(ArrayList<HouseBasicInfo> houseBasicInfos) {
        showHouses(houseBasicInfos);
    }
}
