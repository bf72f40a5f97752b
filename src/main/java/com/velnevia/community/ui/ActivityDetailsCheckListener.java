/*
 * Listens for a compound button's checked state on ActivityDetailsActivity and, in either state,
 * sets the text of the activity's applyBox to the same literal.
 */
package com.velnevia.community.ui;

import android.widget.CompoundButton;

class ActivityDetailsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityDetailsActivity activity;

    ActivityDetailsCheckListener(ActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            this.activity.applyBox.setText("");
        } else {
            this.activity.applyBox.setText("");
        }

    }
}
