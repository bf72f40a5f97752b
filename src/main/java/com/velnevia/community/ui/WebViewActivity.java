/*
 * Shows a web page in a WebView under a custom title bar. start passes a title and a URL as
 * extras. onCreate reads them, shows the title with a back icon, and loads the page with
 * JavaScript and zoom enabled. Page and chrome events go to WebClient and UWebChromeClient, both
 * built with this activity. File choices for the page come back in onActivityResult under request
 * code 1 and are handed to whichever pending ValueCallback matches the API level.
 */
package com.velnevia.community.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velnevia.community.R;
import com.velnevia.community.log.Logger;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "Registered" })
public class WebViewActivity extends CusTitleActivity implements View.OnClickListener {
    WebView webView;
    ProgressBar progressBar;
    String url;
    // When not null, these headers are sent with the first page load.
    Map<String, String> extraHeaders;
    UserInfo userInfo;
    // uploadMessage takes a single Uri below API 21, and filePathCallback takes a Uri array from
    // API 21. cameraUrl is the photo location used when a result arrives with no intent.
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> filePathCallback;
    String cameraUrl;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("activity_title", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    // The login screen receives login_tag 2; any other class starts with no extras.
    void openActivity(Class clazz) {
        Intent intent = new Intent(WebViewActivity.this, clazz);
        if (clazz.equals(LoginActivity.class))
            intent.putExtra("login_tag", 2);
        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private void loadWebPage(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        // Hides the on-screen zoom buttons while keeping pinch zoom from the built-in controls.
        if (Build.VERSION.SDK_INT > 11) {
            webSettings.setDisplayZoomControls(false);
        }
        // Remote debugging of page content is turned on only for debuggable builds on API 19 or
        // higher.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebClient(this));
        webView.setWebChromeClient(new UWebChromeClient(this));
        if (extraHeaders != null)
            webView.loadUrl(url, extraHeaders);
        else
            webView.loadUrl(url);

        Logger.info("First.URL", url);
    }

    // Clicks on leftIcon go to onClick, which behaves like the back key.
    protected void showTitle(String title) {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 is handled here; other codes go straight to super.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (filePathCallback == null) return;
                Uri[] results = null;
                // A pick that is not RESULT_OK still delivers null to the callback.
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent means the camera path, so cameraUrl is used; otherwise the
                    // picked item's data string is used.
                    if (intent == null) {
                        if (cameraUrl != null)
                            results = new Uri[]{Uri.parse(cameraUrl)};
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                filePathCallback.onReceiveValue(results);
                // Cleared after delivery so the next chooser does not reuse a spent callback.
                filePathCallback = null;
            }
            else if (Build.VERSION.SDK_INT >= 16) {
                if (uploadMessage == null) return;
                Uri result = intent == null ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
            }
            else if (Build.VERSION.SDK_INT >= 11) {
                if(uploadMessage == null) return;
                Uri result = intent == null ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
            }
            else if (Build.VERSION.SDK_INT >= 8) {
                if(uploadMessage == null) return;
                Uri result = intent == null ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final String activityTitle = getIntent().getStringExtra("activity_title");
        url = getIntent().getStringExtra("web_url");
        userInfo = UokoSdk.ClGetUserInfo();
        webView = (WebView)findViewById(R.id.webview);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        showTitle(activityTitle);
        loadWebPage(url);
    }
}
