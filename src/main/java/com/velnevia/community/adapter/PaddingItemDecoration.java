/*
 * Gives every item in a RecyclerView with a LinearLayoutManager spacing along the scroll axis.
 * Each item gets padding on both sides, the first item gets an extra edgePadding before it, and
 * the last item gets an extra edgePadding after it. getItemOffsets reads the orientation and the
 * reverse flag from the layout manager and mirrors the offsets when the layout is reversed.
 */
package com.velnevia.community.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * item decoration to add padding for each item in recycler view
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both values are raw pixels written into outRect, not density-independent units.
     */
    private int padding = 8;
    private int edgePadding = 8;

    /**
     * Throws for any other layout manager, because orientation and reversal are only read from
     * LinearLayoutManager.
     */
    private boolean isReverseLayout(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getReverseLayout();
        } else {
            throw new IllegalStateException("PaddingItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("PaddingItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, keep the offsets set by the
        // base call.
        if (itemPosition != RecyclerView.NO_POSITION) {

            int orientation = this.getOrientation(parent);
            int itemCount = state.getItemCount();
            int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;

            if (orientation == LinearLayoutManager.HORIZONTAL) {

                paddingLeft += this.padding;
                paddingRight += this.padding;

                // With the defaults, in a vertical list of 5 the first item gets 16 top and 8
                // bottom, items 1 to 3 get 8 and 8, and item 4 gets 8 top and 16 bottom. Because
                // of the else, a list of one item gets only the leading edge padding.
                if (itemPosition == 0){
                    paddingLeft += this.edgePadding;
                } else if ((itemCount > 0) && (itemPosition == (itemCount - 1))) {
                    paddingRight += this.edgePadding;
                }
            } else {
                paddingTop += this.padding;
                paddingBottom += this.padding;

                if (itemPosition == 0){
                    paddingTop += this.edgePadding;
                } else if ((itemCount > 0) && (itemPosition == (itemCount - 1))) {
                    paddingBottom += this.edgePadding;
                }
            }

            // In a reversed layout the first item sits at the far end, so the leading and trailing
            // sides swap.
            if (!this.isReverseLayout(parent)) {
                outRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                outRect.set(paddingRight, paddingBottom, paddingLeft, paddingTop);
            }
        }
    }

}
