/*
 * Shows the test layout under the custom title bar; its onClick only logs a line of asterisks
 * under the ONCLICK tag.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;

import com.velnevia.community.R;
import com.velnevia.community.log.Logger;

public class TestActivity extends CusTitleActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Logger.info("ONCLICK", "*********************************************");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }
}
