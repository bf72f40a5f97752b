/*
 * Fragment base for a list with pull-to-refresh and load-more. onCreate calls the initData hook,
 * and onCreateView then inflates the layout and gives the SuperRecyclerView the adapter field, so
 * a subclass must set adapter in initData or earlier. Pull and load-more events go to refresh and
 * loadNextPage, both empty here. Unlike SuperRecyclerActivity, this class keeps no page counters.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperRecyclerViewFragment extends Fragment implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {
    /**
     * Both fields stay null until set: recyclerView by onCreateView, adapter by a subclass.
     */
    protected SuperRecyclerView recyclerView;
    protected LoadMoreAdapter adapter;
    protected ArrayList<ListItem> items = new ArrayList<>();

    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so data and an adapter prepared here are ready when the view
        // is built.
        initData();
    }

    protected void handleArguments(Serializable intent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_superrecyclerview, container, false);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.fs_superrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setProgressAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        return view;
    }

    /**
     * Hands the pull to refresh, which subclasses override.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Left empty; subclasses override to reload from the first page.
     */
    public void refresh() {

    }

    /**
     * Hands the position to loadNextPage, which subclasses override.
     */
    @Override
    public void onLoadMore(int position) {
        loadNextPage(position);
    }

    /**
     * Left empty; subclasses override to load the next page.
     */
    public void loadNextPage(int totalItemsCount) {

    }
}
