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

    public SearchPresenter(SelectionView selectionview)
    {
        super();
        callback = new TipWordsCallback(this);
        view = selectionview;
        loader = UokoApi.getKeywords(view.getContext(), callback);
        params = new RequestParams();
        params.put("cityId", selectionview.getCityId());
        params.put("maxResultCount", 5);
    }

    private void updateClearButton(String s)
    {
        int i;
        if (s != null && !s.equals(""))
            i = View.VISIBLE;
        else
            i = View.GONE;
        view.setClearButtonVisibility(i);
    }

    private void setHistoryVisible(boolean visible)
    {
        int i;
        if (visible)
            i = View.VISIBLE;
        else
            i = View.GONE;
        view.setClearHistoryVisibility(i);
    }

    private void loadHistory(String s)
    {
        boolean hasHistory = false;
        Set set;
        if (s == null || s.isEmpty())
        {
            set = SearchHistory.getInstance(view.getContext()).getRecent(5);
            if (set != null && set.size() > 0)
                hasHistory = true;
        } else
        {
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
            params.put("term", keyword);
            loader.get(params);
        } else
        {
            loadHistory(keyword);
        }
    }

    public void saveKeyword()
    {
        String s = view.getKeyword().trim();
        if (s != null && !s.equals(""))
            SearchHistory.getInstance(view.getContext()).add(s);
    }

    public void clearHistory()
    {
        SearchHistory.getInstance(view.getContext()).clear();
        search();
        view.onHistoryCleared();
    }
}
