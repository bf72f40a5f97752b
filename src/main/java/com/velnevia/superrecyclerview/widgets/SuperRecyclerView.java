/*
 * Builds in code a FrameLayout holding a SwipeRefreshLayout around a RecyclerView, with a hidden
 * centred text view stacked above them. Layout manager, adapter, animator and refresh calls pass
 * straight to the inner views. A separately set progress adapter is observed. Each change it
 * reports stops the refresh spinner and shows the text exactly when that adapter is empty.
 */
package com.velnevia.superrecyclerview.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.superrecyclerview.IdRes;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;

/**
 * 下拉刷新列表：SwipeRefreshLayout 包着内部的 RecyclerView（id 为 list），数据为空时显示空视图。
 * 加载更多由 LoadMoreAdapter 的最后一行触发；它的数据一变，刷新圈就停下。
 */
public class SuperRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout ptrLayout;
    private final RecyclerView list;
    private final TextView emptyView;
    private LoadMoreAdapter progressAdapter;

    /**
     * Inserts, removals, item changes and full changes all funnel into update().
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ptrLayout = new SwipeRefreshLayout(context);
        ptrLayout.setId(IdRes.ptr_layout);
        list = new RecyclerView(context);
        list.setId(R.id.list);
        ptrLayout.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The text view is added after the refresh layout, so the frame draws it on top of the
        // list.
        addView(ptrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setId(IdRes.empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无数据");
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void update() {
        // Any reported change ends the spinner, including changes no refresh started.
        ptrLayout.setRefreshing(false);
        // Runs only from dataObserver, which is registered solely on a non-null progressAdapter,
        // so this call has an adapter.
        emptyView.setVisibility(progressAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Independent of the observed adapter: changes here touch the spinner or empty text only
        // if the same adapter is also set as the progress adapter.
        list.setAdapter(adapter);
    }

    /**
     * 加载更多适配器：它的数据到达时结束刷新，并决定是否显示空视图
     */
    public void setProgressAdapter(LoadMoreAdapter adapter) {
        if (progressAdapter != null) {
            // Unhooking the old adapter first stops its later changes from driving this view; null
            // only detaches.
            progressAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        progressAdapter = adapter;
        if (adapter != null) {
            // Visibility is not recomputed here, only on this adapter's next change notice.
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        ptrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        ptrLayout.setColorSchemeResources(colorResIds);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        list.setItemAnimator(animator);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return ptrLayout;
    }
}
