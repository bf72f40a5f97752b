/*
 * Shows the map house layout under a custom title bar, sets the title text, makes the left icon
 * visible and closes the screen when that icon is clicked.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;

import com.velnevia.community.R;

public class MapHouseActivity extends CusTitleActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_house);

        centerTitle.setText(R.string.map_house);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left title icon is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.uoko_custitle_lefticonview:
                finish();
                break;
        }
    }
}
