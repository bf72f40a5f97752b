/*
 * Callback that reports a new checked state with the row position, the view and a related data
 * object.
 */
package com.velnevia.community.adapter;

import android.view.View;

public interface OnItemCheckedListener {
    void onItemChecked(boolean checked, int position, View view,Object object);
}
