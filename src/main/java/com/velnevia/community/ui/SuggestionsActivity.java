/*
 * Lets the user type feedback and send it as a form POST. onCreate sets the layout, then wires the
 * title bar's back and send buttons and a text watcher to helper classes built with this activity.
 * submitFeedback sends the phone number, a device-info JSON string and the text, and gives the
 * reply to SuggestionsResponseHandler. handleFeedbackResponse turns a status code into either an
 * error toast or a thank-you toast that also closes the screen.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.helper.DeviceInfoCollector;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.DeviceInfo;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionsActivity extends CusTitleActivity {

    EditText contentEdit;

    private TextWatcher contentWatcher = new SuggestionsTextWatcher(this);

    void submitFeedback(String content) {
        // The endpoint is two string resources joined with no separator, so any slash between them
        // must be part of one of the resources.
        String url = getString(R.string.uri_uoko) + getString(R.string.uri_content);
        UserInfo userInfo = UokoSdk.ClGetUserInfo();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // A signed-out user is sent with an empty ContactInfo rather than with the field left out.
        params.add("ContactInfo", userInfo.isLogin ? userInfo.phone : "");
        params.add("PhoneInfo", buildDeviceInfoJson());
        params.add("Content", content);

        client.post(url, params, new SuggestionsResponseHandler(this));
    }

    /**
     * Only 200 counts as success. Any other code, e.g. 500, shows the message ErrorMessages gives
     * for it and leaves the screen open, so the same text can be sent again.
     */
    void handleFeedbackResponse(int statusCode, Header[] headers, String response) {
        Logger.info("onSuccess", response == null ? "" : response);
        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        } else {
            ToastUtils.showToast(this, "感谢您的反馈,我们已收到您的意见");
            finish();
        }
    }

    private void initTitle() {
        centerTitle.setText(getString(R.string.text_suggestions));
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new SuggestionsBackListener(this));
        rightButton.setText(getString(R.string.text_send));
        rightButton.setOnClickListener(new SuggestionsSubmitListener(this));
    }

    private void initViews() {
        initTitle();
        contentEdit = (EditText) findViewById(R.id.edt_suggestions);
        contentEdit.addTextChangedListener(contentWatcher);
    }

    /**
     * If a put throws JSONException the trace is printed and the keys added before it are still
     * returned, so the caller always gets a JSON string.
     */
    private String buildDeviceInfoJson() {
        DeviceInfo deviceInfo = DeviceInfoCollector.getDeviceInfo(this);
        JSONObject json = new JSONObject();
        try {
            json.put("IMEI", deviceInfo.IMEI);
            json.put("MobileModel", deviceInfo.MobileModel);
            json.put("NetType", deviceInfo.NetType);
            json.put("Version", deviceInfo.Version);
            json.put("Sdk", deviceInfo.Sdk);
            json.put("ScreenWidth", deviceInfo.ScreenWidth);
            json.put("ScreenHeight", deviceInfo.ScreenHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        initViews();
    }
}
