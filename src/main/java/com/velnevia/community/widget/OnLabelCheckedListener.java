/*
 * Notified by LabelGroup with the toggled box and its UserLabel, already updated to the new state.
 */
package com.velnevia.community.widget;

import android.view.View;

import com.velnevia.community.models.UserLabel;

public interface OnLabelCheckedListener {
    public void onLabelChecked(View view, UserLabel label);
}
