/*
 * Keeps its own list of visited addresses and walks back through it on Back instead of finishing
 * at once.
 */
package com.velnevia.community.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助服务页面: links stay in the WebView and are recorded, so back returns through them.
 */
public class SelfServiceDetailActivity extends WebViewActivity {
    List<String> visitedUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new SelfServiceWebViewClient(this));
        // The first address seeds the list, so Back from the first page finishes the activity.
        visitedUrls.add(url);
    }

    @Override
    public void onBackPressed() {
        if (visitedUrls.size() > 1) {
            // With [A, B, C], Back drops C and loads B; with only [A] it finishes.
            visitedUrls.remove(visitedUrls.size() - 1);
            webView.loadUrl(visitedUrls.get(visitedUrls.size() - 1));
        } else {
            finish();
        }
    }
}
