/*
 * Shows a full-screen splash layout, then after two seconds posts a SplashNavigationTask through
 * the inherited presenter.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.velnevia.community.R;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the launching intent has no notif_tags_activity extra; it is passed on to the
        // task as is.
        Class tagsActivity = (Class) getIntent().getSerializableExtra("notif_tags_activity");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        presenter.postDelayed(new SplashNavigationTask(this, tagsActivity), 2000L);
    }

}
