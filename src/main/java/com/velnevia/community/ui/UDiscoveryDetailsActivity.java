/*
 * Web page screen for a discovery item, started through open(), which packs the id, title, base
 * URL and first page URL into the intent. Items of any type other than 3 get the id appended to
 * the base URL, plus user id and token when the SDK returns user info. Type-3 items load the base
 * URL as it is. onStart fetches details when no item was passed, and reloads the page with
 * credentials once a previously logged-out user is found logged in. Closing the screen posts the
 * item id on the event bus.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ShareDialog;
import com.velnevia.community.widget.ToastUtils;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现详情
 *
 */
public class UDiscoveryDetailsActivity extends WebViewActivity implements View.OnClickListener {
    /**
     * Comes from the intent or, when absent, from the details reply.
     */
    UDiscovery topic;
    IWXAPI wxApi;

    ShareDialog shareDialog;
    /**
     * 0 when the intent lacks it; UDiscoveryFragment ignores ids of 0 or less.
     */
    private int topicId;

    private IndexCallback shareListener = new UDiscoveryShareListener(this);
    /**
     * Kept so onStart can rebuild the page URL after login.
     */
    private String baseUrl;

    /**
     * Uses the same code/msg envelope as the other screens. Success only stores the parsed item
     * and reveals the share button, and JSON errors are printed only.
     */
    void handleDetailsResponse(int statusCode, Header[] headers, String responseString) {
        if (statusCode == 200) {
            try {
                JSONObject json = new JSONObject(responseString);
                if (!json.getString("code").equals("200")) {
                    ToastUtils.showToast(this, json.getString("msg"));
                    return;
                }

                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    Gson gson = new Gson();
                    UDiscovery topic = gson.fromJson(data.toString(), UDiscovery.class);
                    if (topic != null) {
                        this.topic = topic;
                        rightButton.setVisibility(View.VISIBLE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        }
    }

    /**
     * Credentials are appended whenever the SDK returns any user info, whether or not it is marked
     * logged in. E.g. id 42 and user 7 give baseUri, then 42, then "&userId=7&token=" plus the
     * token.
     */
    public static void open(Context ctx, int topicId, String baseUri, UDiscovery topic) {
        UserInfo userInfo = UokoSdk.ClGetUserInfo();
        Intent intent = new Intent(ctx, UDiscoveryDetailsActivity.class);
        intent.putExtra("", topicId);
        intent.putExtra("activity_title", topic == null ? "" : topic.getTitle());
        intent.putExtra("base_url", baseUri);
        // Default page URL, kept unchanged for type-3 items.
        intent.putExtra("web_url", baseUri);
        if (userInfo != null) {
            if(topic == null || topic.getType() != 3) {
                intent.putExtra("web_url", baseUri + "" + topicId + "&userId=" + userInfo.userId+"&token="+userInfo.token);
            }
        }else {
            if(topic == null || topic.getType() != 3) {
                intent.putExtra("web_url", baseUri + "" + topicId);
            }
        }
        intent.putExtra("u_discovery", topic);

        ctx.startActivity(intent);
    }

    void openActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        if (cls.equals(LoginActivity.class)) {
            intent.putExtra("login_tag", 2);
        }

        startActivity(intent);

    }

    /**
     * Same request shape as the topic screen; the reply goes to handleDetailsResponse.
     */
    protected void loadDetails(int topicId) {
        RequestParams params = new RequestParams();
        String loadUri = getString(R.string.uri_uoko_oth) + getString(R.string.uri_activity_details);

        params.put("id", topicId);
        UserInfo userInfo = UokoSdk.ClGetUserInfo();
        if (userInfo != null && userInfo.isLogin) {
            params.put("userId", "" + userInfo.userId);
            params.put("token", userInfo.token);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(loadUri, params, new UDiscoveryDetailsHandler(this));
    }

    /**
     * Overrides the parent's title hook to add a back icon and a share button next to the title.
     */
    @Override
    protected void showTitle(String title) {
        // 添加返回支持
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);

        centerTitle.setText(title);

        // 添加分享按钮
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("");
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share, R.color.transparent, R.color.transparent, R.color.transparent);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history unless the page is already the starting url. That url may
        // have been replaced in onStart after login.
        if (webView.canGoBack() && !webView.getUrl().equals(url)) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uoko_custitle_lefticonview:
                onBackPressed();
                break;
            case R.id.uoko_custitle_rightbuttonview: {
                // A fresh share view is built per tap and shown in the single dialog created in
                // onCreate.
                ImageOriginView view = new ImageOriginView(this, R.layout.layout_view_share);
                view.setImageOriginSelectedListener(shareListener);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                shareDialog.setContentView(view, lp);
                shareDialog.show();

                break;
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate so the headers exist while the parent sets up.
        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("client", "app");
        super.onCreate(savedInstanceState);

        this.topicId = getIntent().getIntExtra("", 0);
        topic = (UDiscovery) getIntent().getSerializableExtra("u_discovery");
        wxApi = WXAPIFactory.createWXAPI(this, "");
        shareDialog = new ShareDialog(this);

        // Replaces whatever client the parent installed.
        webView.setWebViewClient(new WebClient(this));
        this.url = getIntent().getStringExtra("web_url");
        this.userInfo = UokoSdk.ClGetUserInfo();
        this.baseUrl = getIntent().getStringExtra("base_url");

    }

    @Override
    protected void onDestroy() {
        // Always posts, even with id 0, which the fragment's id check skips.
        EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_UCOIL_UPDATE_ACTIVITY, this.topicId));
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Without a passed item, details are fetched and sharing stays hidden until the reply
        // shows it.
        if (topic == null) {
            loadDetails(topicId);
            rightButton.setVisibility(View.GONE);
        }

        // Only when the last known state was logged out, such as on return from the login page.
        // After a logged-in load, userInfo stays set and later starts skip this.
        if (userInfo == null || !userInfo.isLogin ) {
            userInfo = UokoSdk.ClGetUserInfo();
            if (userInfo != null && userInfo.isLogin && (topic == null || topic.getType() != 3)) {
                this.url = baseUrl + "" + topicId + "&userId=" + userInfo.userId+"&token="+userInfo.token;
                if(extraHeaders !=null){
                    webView.loadUrl(url,extraHeaders);
                }else{
                    webView.loadUrl(url);
                }
            }
        }
        super.onStart();
    }
}
