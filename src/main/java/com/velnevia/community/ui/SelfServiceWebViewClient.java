/*
 * Keeps the self-service page's navigation inside its own WebView and records each loaded URL on
 * the activity, while telephone links go to the dialer instead.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SelfServiceWebViewClient extends WebViewClient {

    final SelfServiceDetailActivity activity;

    public SelfServiceWebViewClient(SelfServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load on any certificate error rather than continuing.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matched case-insensitively, so TEL: links dial too; ACTION_DIAL only opens the dialer
        // with the number filled in.
        if (url.toLowerCase().startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
            activity.visitedUrls.add(url);
        }
        // True tells the WebView not to load the URL itself, since this method has already loaded
        // it or handed it off.
        return true;
    }

}
