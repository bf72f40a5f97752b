/*
 * Shows one coupon's details and lets a logged-in user claim it. The coupon id and an optional
 * UDiscovery come from the launching intent, details are fetched by GET, and a claim is sent by
 * POST. Each request has an inner handler that shows a progress dialog and passes the body, as a
 * string, to handleDetailsResponse or handleReceiveResponse. Both check the HTTP status, then the
 * JSON code, before reading data. The shared discovery field drives the apply button's label and
 * progress, and start() decides which screen a coupon opens in.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.community.widget.WaveView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailsActivity extends CusTitleActivity implements View.OnClickListener {

    /**
     * Server id read from the intent, -1 when absent. It is sent as the id on both the detail and
     * claim requests.
     */
    int couponId;
    /**
     * Starts as the intent's copy, possibly null, and is replaced by the fetched record once
     * details load. The click and claim handlers read and update its counts.
     */
    UDiscovery discovery;
    UserInfo userInfo;

    ImageView image;
    TextView title;
    TextView content;
    WaveView applyButton;
    TextView rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it builds the title bar and the container that the
        // setContentView override adds this layout into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);

        // Extras are read before the title is set up, since setupTitle shows the intent copy's
        // title until the fetched one arrives.
        readExtras();
        setupTitle();
        bindViews();

        userInfo = UokoSdk.ClGetUserInfo();
        loadDetails(couponId);
    }

    @Override
    protected void onDestroy() {

        // Posts a message with code 545 and the coupon's id on the shared bus as the screen
        // closes.
        EventBus.getBus().post(new EventBusMessage(545, discovery.getId()));

        super.onDestroy();
    }

    void bindViews() {
        image = (ImageView) findViewById(R.id.acd_image);
        title = (TextView) findViewById(R.id.acd_title);
        content = (TextView) findViewById(R.id.acd_content);
        applyButton = (WaveView) findViewById(R.id.acd_apply);
        rule = (TextView) findViewById(R.id.acd_rule_details);

        // The button stays hidden until a details response shows a discount mode other than 3.
        applyButton.setVisibility(View.GONE);
    }

    void readExtras() {
        couponId = getIntent().getIntExtra("", -1);
        discovery = (UDiscovery) getIntent().getSerializableExtra("Coupon");
    }

    void setupTitle() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);

        if (discovery != null) {
            centerTitle.setText(discovery.getTitle());
        }
    }

    void bindDiscovery(UDiscovery discovery) {

        applyButton.setNormalText(null != discovery.getBtnName() ? discovery.getBtnName() : "");
        applyButton.setNormalIcon(R.drawable.ic_udiscovery_fine);
        applyButton.setOnClickListener(this);

        title.setText(discovery.getTitle());
        content.setText(Html.fromHtml(discovery.getContent()));
        rule.setText(discovery.getUseRule());
        ImageLoader.getInstance().displayImage(discovery.getImg(), image);

        centerTitle.setText(discovery.getTitle());
    }

    /**
     * Sends an asynchronous GET with the coupon id. userId and token are added only for a
     * logged-in user, so a guest still gets the details.
     */
    protected void loadDetails(int id) {
        RequestParams params = new RequestParams();
        String uri = getString(R.string.uri_uoko_oth) + getString(R.string.uri_coupon_details);

        params.put("id", id);

        userInfo = UokoSdk.ClGetUserInfo();
        if (userInfo != null && userInfo.isLogin) {
            params.put("userId", "" + userInfo.userId);
            params.put("token", userInfo.token);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(uri, params, new CouponDetailsJsonHandler(this));
    }

    /**
     * Binding happens only after three checks pass: HTTP status 200, a JSON code of "200", then
     * data parsed by Gson into a UDiscovery. Any failure shows a toast and leaves the field
     * unchanged, and a JSON error is only printed.
     */
    final void handleDetailsResponse(int statusCode, Header[]headers, String responseString) {
        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            return;
        }

        JSONObject root = null;
        try {
            root = new JSONObject(responseString);
            String code = root.getString("code");
            if (!code.equals("200")) {
                ToastUtils.showToast(this, root.getString("msg"));
                return;
            }

            JSONObject reqData = root.getJSONObject("data");
            if (null == reqData) {
                ToastUtils.showToast(this, "");
                return;
            }

            UDiscovery discovery = new Gson().fromJson(reqData.toString(), UDiscovery.class);
            if (null == discovery) {
                ToastUtils.showToast(this, "");
                return;
            }

            bindDiscovery(discovery);
            if (3 != discovery.getDiscountMode()) {
                applyButton.setVisibility(View.VISIBLE);
                // Progress appears only once the user has received the coupon, as an integer
                // percentage of giveNo. A pubCount of 30 and a giveNo of 120 give 30 * 100 / 120 =
                // 25.
                if (discovery.getReceiveCount() > 0) {
                    applyButton.setClickText("" + discovery.getPubCount() + "");
                    applyButton.setProgress(discovery.getPubCount() * 100 / discovery.getGiveNo());
                }
            }

            // The field is replaced only after a full parse, so earlier clicks act on the intent's
            // copy.
            this.discovery = discovery;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        if (activityClass.equals(LoginActivity.class))
            intent.putExtra("login_tag", 2);
        startActivity(intent);
    }

    /**
     * Posts the claim with the user's id and token; the reply goes to handleReceiveResponse.
     */
    private void receiveCoupon(int couponId, int userId, String token) {
        RequestParams params = new RequestParams();
        String uri = getString(R.string.uri_uoko_oth) + getString(R.string.uri_receive_coupons);

        params.put("userId" , "" + userId);
        params.put("token", token);
        params.put("id", couponId);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(uri, params, new CouponDetailsResponseHandler(this));
    }

    void handleReceiveResponse(int statusCode, Header[] headers, String responseString) {
        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            return;
        }

        JSONObject root;
        try {
            root = new JSONObject(responseString);
            String code = root.getString("code");
            if (!code.equals("200")) {
                ToastUtils.showToast(this, root.getString("msg"));
                return;
            }

            JSONObject reqData = root.getJSONObject("data");
            if (null == reqData) {
                ToastUtils.showToast(this, "");
                return;
            }

            // After the same status and code checks as the details response, the server's counts
            // overwrite the stored ones.
            int giveNo = reqData.getInt("giveNo");
            int pubCount = reqData.getInt("pubCount");

            if (discovery != null) {
                // Raising the receive count makes later taps redraw progress instead of claiming
                // again.
                discovery.addReceiveCount();
                discovery.setGiveNo(giveNo);
                discovery.setPubCount(pubCount);
                applyButton.setClickText("" + pubCount + "");
                // Same integer percentage as on load: a pubCount of 1 and a giveNo of 3 give 33.
                applyButton.setProgress(pubCount * 100 / giveNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uoko_custitle_lefticonview:
                onBackPressed();
                break;

            case R.id.acd_apply:
                userInfo = UokoSdk.ClGetUserInfo();
                // A guest is sent to the login screen with login_tag 2, and nothing is claimed.
                if (null == userInfo || !userInfo.isLogin) {
                    openActivity(LoginActivity.class);
                    return;
                }

                if (discovery != null) {
                    // A receive count of zero triggers a claim. Otherwise a toast shows and
                    // progress is redrawn from the stored counts without a request.
                    if (discovery.getReceiveCount() == 0) {
                        receiveCoupon(couponId, userInfo.userId, userInfo.token);
                    } else {
                        ToastUtils.showToast(this, "");
                        applyButton.setClickText("" + discovery.getPubCount() + "");
                        applyButton.setProgress(discovery.getPubCount() * 100 / discovery.getGiveNo());
                    }
                }

                break;
        }
    }

    /**
     * Any case other than a non-null discovery in mode 3, including a null discovery, opens this
     * screen with the id and the discovery as extras.
     */
    public static void start(Context ctx, int couponId, UDiscovery discovery) {
        // Discount mode 3 is shown on the discovery details page instead
        if (discovery != null && 3 == discovery.getDiscountMode()) {
            UDiscoveryDetailsActivity.open(ctx, discovery.getId(), discovery.getUrl(), discovery);
        } else {
            Intent intent = new Intent(ctx, CouponDetailsActivity.class);
            intent.putExtra("", couponId);
            intent.putExtra("Coupon", discovery);
            ctx.startActivity(intent);
        }
    }

    /**
     * Both onSuccess and onFailure pass the body, or an empty string when none came, to
     * handleReceiveResponse, so its status check decides what the user sees. The cast holds
     * because this activity is a BaseActivity through CusTitleActivity.
     */
    private class CouponDetailsResponseHandler extends AsyncHttpResponseHandler {

        Context context;
        CouponDetailsResponseHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onStart() {
            ((BaseActivity)context).showProgressDialog();
        }

        @Override
        public void onFinish() {
            ((BaseActivity)context).dismissProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            handleReceiveResponse(statusCode, headers, responseBody == null ? "" : new String(responseBody));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            handleReceiveResponse(statusCode, headers, responseBody == null ? "" : new String(responseBody));
        }
    }

    /**
     * Wraps the detail GET the same way, routing every outcome to handleDetailsResponse.
     */
    private class CouponDetailsJsonHandler extends AsyncHttpResponseHandler {

        Context context;
        CouponDetailsJsonHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onStart() {
            ((BaseActivity)context).showProgressDialog();
        }

        @Override
        public void onFinish() {
            ((BaseActivity)context).dismissProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            handleDetailsResponse(statusCode, headers, responseBody == null ? "" : new String(responseBody));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            handleDetailsResponse(statusCode, headers, responseBody == null ? "" : new String(responseBody));
        }
    }
}
