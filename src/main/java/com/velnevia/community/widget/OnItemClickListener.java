/*
 * Receives a click on an item's view together with that item's position.
 */
package com.velnevia.community.widget;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
