/*
 * Drives a search box. While a keyword is typed, it asks the server for up to five suggestion
 * words for the view's city. When the box is empty, it shows recent search history instead. The
 * clear button and the clear-history control follow whether text or history is present.
 */
package com.velnevia.community.presenter;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.db.SearchHistory;
import com.velnevia.community.ui.contract.SelectionView;

import java.util.HashSet;
import java.util.Set;

public class SearchPresenter
{
    private ResponseCallback callback;
    String keyword;
    RequestApi loader;
    RequestParams params;
    SelectionView view;

    public SearchPresenter(SelectionView view)
    {
        callback = new TipWordsCallback(this);
        this.view = view;
        loader = UokoApi.getKeywords(view.getContext(), callback);
        params = new RequestParams();
        // The city id is read only once, here, so suggestions keep using the city that was current
        // at construction.
        params.put("cityId", view.getCityId());
        params.put("maxResultCount", 5);
    }

    private void updateClearButton(String text)
    {
        int visibility;
        if (text != null && !text.equals(""))
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        view.setClearButtonVisibility(visibility);
    }

    private void setHistoryVisible(boolean visible)
    {
        int visibility;
        if (visible)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        view.setClearHistoryVisibility(visibility);
    }

    private void loadHistory(String text)
    {
        boolean hasHistory = false;
        Set set;
        if (text == null || text.isEmpty())
        {
            set = SearchHistory.getInstance(view.getContext()).getRecent(5);
            if (set != null && set.size() > 0)
                hasHistory = true;
        } else
        {
            // When text is present, no history is listed.
            set = new HashSet();
        }
        view.showKeywords(set);
        setHistoryVisible(hasHistory);
    }

    public void search()
    {
        keyword = view.getKeyword();
        updateClearButton(keyword);
        if (keyword != null && !keyword.equals(""))
        {
            // The same params object is reused, so each search overwrites the previous term.
            params.put("term", keyword);
            loader.get(params);
        } else
        {
            loadHistory(keyword);
        }
    }

    public void saveKeyword()
    {
        String trimmed = view.getKeyword().trim();
        // Keywords that are empty after trimming are not stored.
        if (trimmed != null && !trimmed.equals(""))
            SearchHistory.getInstance(view.getContext()).add(trimmed);
    }

    public void clearHistory()
    {
        SearchHistory.getInstance(view.getContext()).clear();
        // search rereads the box; when the box is empty, this shows the now-cleared history and
        // hides the clear-history control.
        search();
        view.onHistoryCleared();
    }
}
