/*
 * Lets a page in WebViewActivity show load progress and ask for files. Older Android versions
 * reach openFileChooser, which stores uploadMessage; newer ones reach onShowFileChooser, which
 * stores filePathCallback. Both start a chooser with request code 1.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress in the activity's bar and opens a picker for file inputs; the result
 * comes back through WebViewActivity.onActivityResult with request code 1.
 */
class UWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    UWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.progressBar == null) {
            return;
        }
        activity.progressBar.setProgress(newProgress);
        // The bar hides once progress reaches 100 and shows again when a new load reports less.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    // Android 4.1 - 4.4 call this hidden method for a file input.
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        activity.uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (activity.filePathCallback != null) {
            // A callback still waiting is answered with null first, so that earlier request ends
            // as cancelled before the new one is kept.
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;
        activity.cameraUrl = null;
        // The intent comes from the page's own file input settings. Returning true tells the
        // WebView that the app will answer the callback.
        activity.startActivityForResult(fileChooserParams.createIntent(), 1);
        return true;
    }
}
