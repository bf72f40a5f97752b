/*
 * Loads a cached HouseListResult off the UI thread and hands it to the owning MainFragment.
 * doInBackground reads the entry from ObjectCache using the first Context argument. onPostExecute
 * then shows the houses with the flag true, or the fragment's empty state when nothing came back.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.models.HouseListResult;

class CachedHouseListTask extends AsyncTask<Context, Void, HouseListResult> {

    final MainFragment fragment;

    CachedHouseListTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    protected HouseListResult loadCachedHouses(Context... params) {
        HouseListResult houses;
        try {
            // Any exception becomes null, so the fragment shows its empty state: an absent
            // params[0], or an entry of another type that fails the cast.
            houses = (HouseListResult) ObjectCache.getInstance(params[0]).get("KEY_BQUTIQUE_HOUSE");
        } catch (Exception e) {
            e.printStackTrace();
            houses = null;
        }
        return houses;
    }

    protected void showCachedHouses(HouseListResult houses) {
        if (houses != null) {
            fragment.showHouses(houses, true);
        } else {
            fragment.showEmpty();
        }
    }

    @Override
    protected HouseListResult doInBackground(Context... params) {
        return loadCachedHouses(params);
    }

    @Override
    protected void onPostExecute(HouseListResult houses) {
        showCachedHouses(houses);
    }
}
