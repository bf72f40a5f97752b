/*
 * Reuses the self-service WebView screen with a fixed title and an index address built from two
 * string resources.
 */
package com.velnevia.community.ui;

import android.os.Bundle;

import com.velnevia.community.R;

/**
 * 自助服务: opens the self-service index page.
 */
public class SelfServiceActivity extends SelfServiceDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be in the intent before super.onCreate, which reads them.
        getIntent().putExtra("activity_title", "自助服务");
        getIntent().putExtra("web_url", getString(R.string.uri_uoko_h5) + getString(R.string.uri_self_service));
        super.onCreate(savedInstanceState);
    }
}
