/*
 * Confirmation screen shown after a house application. Both the confirm button and the title bar's
 * left icon go back through onBackPressed.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;

import com.velnevia.community.R;

public class ApplySucceedActivity extends CusTitleActivity implements View.OnClickListener {

    private void initTitle() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);

        centerTitle.setText(R.string.apply_house);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_button:
            case R.id.uoko_custitle_lefticonview:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViewById, so the confirm button exists when its listener is
        // attached.
        setContentView(R.layout.activity_apply_succeed);

        findViewById(R.id.sure_button).setOnClickListener(this);
        initTitle();
    }
}
