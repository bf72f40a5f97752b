/*
 * Shows the system message screen, setting the title bar's back icon and title before the content
 * layout, and closes like Back when the back icon is clicked.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;

import com.velnevia.community.R;

public class NotificationsActivity extends CusTitleActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText(R.string.system_message);

        setContentView(R.layout.activity_notifications);
    }
}
