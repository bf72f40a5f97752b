/*
 * Paged list adapter over ListItem rows that keeps a marker row of type 2015063009 at the end
 * while more pages may come. Binding the last row asks the OnLoadMoreListener for the next page.
 * The caller answers with addItems, which moves the marker behind the new rows and clears
 * isLoading, or with setNoMore(true), which drops the marker and stops further requests. The
 * marker type maps to the load-more layout, and every other type maps to getLayoutId.
 */
package com.velnevia.superrecyclerview.adapter;

import com.velnevia.superrecyclerview.LayoutRes;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter extends BaseListAdapter<ListItem> {

    private int loadMoreLayout = LayoutRes.layout_more_progress;
    private boolean isLoading;
    private boolean noMore;
    private int pageSize = 10;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreAdapter(List<ListItem> items, int loadMoreLayout) {
        super(items);
        this.loadMoreLayout = loadMoreLayout;
        // The marker goes into the list passed in, and only when the first page is full: 10 or
        // more items gain one extra row, while 9 or fewer gain none.
        if (this.items.size() >= pageSize) {
            this.items.add(createLoadMoreItem());
        }
    }

    // 2015063009: view type of the load-more item
    private ListItem createLoadMoreItem() {
        return new ListItem(2015063009, null);
    }

    public void removeLoadMore() {
        // Looks only at the last row, where every append of the marker in this class places it; an
        // empty list is skipped by pos >= 0.
        int pos = this.items.size() - 1;
        if (pos >= 0 && this.items.get(pos).type == 2015063009) {
            this.items.remove(pos);
            notifyDataSetChanged();
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // This fires once per page. It needs at least 10 rows (last position >= 9), and isLoading
        // stays true until addItems resets it.
        if (position == this.items.size() - 1 && position >= pageSize - 1 && !isLoading && !noMore) {
            isLoading = true;
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore(position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void addItems(ArrayList<ListItem> data) {
        removeLoadMore();
        if (!noMore && data != null) {
            // The marker is appended to the caller's data list itself, so that list gains one
            // element; with noMore set, the new rows arrive without a marker.
            data.add(createLoadMoreItem());
        }
        if (data != null && data.size() > 0) {
            int viewPos = this.items.size();
            this.items.addAll(data);
            notifyItemRangeInserted(viewPos, data.size());
        }
        // Reset even when data is null or empty, so the next bind of the last row can request
        // again.
        isLoading = false;
        notifyDataSetChanged();
    }

    public void setNoMore(boolean noMore) {
        // Removing first keeps at most one marker at the end when setNoMore(false) adds it back.
        removeLoadMore();
        if (!noMore) {
            this.items.add(createLoadMoreItem());
            notifyDataSetChanged();
        }
        this.noMore = noMore;
    }

    @Override
    public void setItems(ArrayList<ListItem> data) {
        clear();
        addItems(data);
    }

    @Override
    public int getLayoutForViewType(int viewType) {
        return viewType == 2015063009 ? loadMoreLayout : getLayoutId();
    }
}
