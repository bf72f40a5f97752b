/*
 * Controls navigation in the web view screen. After each load the title bar shows the page title,
 * and SSL errors cancel the load. Every link is intercepted: tel: links open the dialer, addresses
 * containing "opt=login" open the login screen, and all others load in the same view.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnevia.community.log.Logger;

class WebClient extends WebViewClient {
    private final WebViewActivity activity;

    WebClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.centerTitle.setText(view.getTitle());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The lowercased copy is used only for the tel: check; the login check uses the original
        // case, so "OPT=LOGIN" does not match.
        String lowerUrl = url.toLowerCase();
        Logger.info("Web.URL", url);
        Intent intent;
        if (lowerUrl.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_DIAL, uri);
            activity.startActivity(intent);
        } else if (url.indexOf("opt=login") > -1) {
            activity.openActivity(LoginActivity.class);
        } else {
            view.loadUrl(url);
        }
        // Returning true tells WebView the app handled the link, which is why ordinary addresses
        // need the explicit loadUrl above.
        return true;
    }
}
