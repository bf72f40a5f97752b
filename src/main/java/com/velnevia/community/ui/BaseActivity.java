/*
 * Base for the app's screens. onCreate gets the crash handler and preference store, registers the
 * activity with AppRestarter, builds the presenter through the overridable createPresenter, and
 * reads the intent extras; onDestroy removes the activity from AppRestarter. onResume and onPause
 * report to Baidu statistics and JPush. onStart puts this activity's handler into the static
 * UokoSdk.ServiceHandler, so the most recently started activity holds it. uploadPushTags requests
 * the user's tags, and onTagsResponse sets them, plus "Android", as the JPush tags.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.IntentExtras;
import com.velnevia.community.PreferenceStore;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.helper.AppRestarter;
import com.velnevia.community.helper.CrashHandler;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.log.Logger;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    protected IntentExtras launchParams;
    protected ProgressHandler presenter;
    protected CrashHandler crashHandler;
    protected PreferenceStore sessionManager;

    /**
     * A non-200 status shows an error toast and leaves the tags unchanged. A null body does
     * nothing.
     */
    void onTagsResponse(int statusCode, Header[] headers, String responseText) {
        Logger.info("onSuccess", responseText == null ? "" : responseText);

        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            return;
        }

        if (responseText != null) {
            try {
                JSONObject response = new JSONObject(responseText);
                JSONArray tags = response.getJSONArray("data");
                // A set collapses duplicates; for example, data ["a","a"] becomes the tag set
                // {"Android", "a"}.
                Set<String> newTags = new HashSet<>();
                newTags.add("Android");
                for (int i = 0; i < tags.length(); i++) {
                    newTags.add(tags.getString(i));
                }
                JPushInterface.setTags(getApplicationContext(), newTags, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void uploadPushTags() {
        UserInfo info = UokoSdk.ClGetUserInfo();

        String root = getString(R.string.uri_uoko_oth);
        String url = root + getString(R.string.uri_get_tags);

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Appending an empty string turns each value into text, so a null token is sent as "null".
        params.add("userId", info.userId + "");
        params.add("token", info.token + "");
        httpClient.get(url, params, new PushTagsResponseHandler(this));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. Its
     * callback keeps a reference to this activity.
     */
    private Handler handler = new Handler(new BaseHandlerCallback(this));

    /**
     * Empty by default, for subclasses to override.
     */
    public void handleResult(int event, int statusCode, int errorCode, String message) {
    }

    protected void navigateTo(Class<?> cls) {
        Intent intent = new Intent();
        // Uses the activity field, which is set in onCreate; calling this earlier passes a null
        // context.
        intent.setClass(activity, cls);
        startActivity(intent);
    }

    protected void navigateWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtras(extras);
        startActivity(intent);
    }

    public void showProgressDialog() {
        // Posts a message to the presenter instead of touching the dialog directly.
        presenter.sendEmpty(ProgressHandler.SHOW_DIALOG);
    }

    public void dismissProgressDialog() {
        presenter.sendEmpty(ProgressHandler.DISMISS_DIALOG);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashHandler = CrashHandler.getInstance();
        AppRestarter.getInstance().addActivity(this);
        sessionManager = PreferenceStore.getInstance();
        // This runs inside onCreate, so an override cannot rely on fields a subclass assigns only
        // after calling super.onCreate.
        presenter = createPresenter();
        activity = this;
        launchParams = IntentExtras.from(getIntent());
    }

    @Override
    protected void onDestroy() {
        AppRestarter.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Set on every start, so returning to this screen gives the SDK this activity's handler
        // again.
        UokoSdk.ServiceHandler = handler;
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected ProgressHandler createPresenter() {
        return new ProgressHandler(this);
    }
}
