/*
 * Called by LoadMoreAdapter with the last row's position when it is bound.
 */
package com.velnevia.superrecyclerview.adapter;

public interface OnLoadMoreListener {
    void onLoadMore(int position);
}
