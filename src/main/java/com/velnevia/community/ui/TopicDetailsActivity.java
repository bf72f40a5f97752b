/*
 * Shows one activity topic: it reads a topic id and an optional serialized topic from the
 * launching intent, fetches the topic's details, and binds the title, HTML content and cover image
 * into the views. The apply button stays invisible until a successful details reply arrives. Once
 * shown, a tap sends a logged-out user to login, posts an apply request, or only redraws the count
 * when the topic's option array already holds 2. A successful apply reply writes {2} into the
 * cached topic's options. When the screen closes, a bus event carries the topic id.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.velnevia.community.widget.WaveView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放活动
 */
public class TopicDetailsActivity extends CusTitleActivity implements View.OnClickListener {
    ImageView coverImage;
    TextView titleView;
    TextView contentView;
    View ruleLayout;
    WaveView applyButton;

    /**
     * Refreshed from the SDK on create, on each load and on each apply tap, so it reflects the
     * login state at those moments only.
     */
    UserInfo userInfo;
    /**
     * Topic id from the intent, or -1 when absent; both the details request and the apply request
     * send this value, not the loaded topic's own id.
     */
    int activityId;
    IWXAPI wxApi;
    /**
     * Either the topic passed in the intent or, after a successful details reply, the parsed one.
     * A value of 2 in its option array marks the topic as already applied.
     */
    UDiscovery topic;
    ShareDialog shareDialog;
    private IndexCallback shareListener = new TopicShareCallback(this);


    /**
     * Posts userId, token, topic id and type "2" as form fields; the reply is parsed by
     * handleApplyResponse.
     */
    private void applyActivity(int topicId, int userId, String token) {
        RequestParams params = new RequestParams();
        String applyUri = getString(R.string.uri_uoko_oth) + getString(R.string.uri_activity_opt);

        params.put("userId", "" + userId);
        params.put("token", token);
        params.put("id", topicId);
        params.put("type", "2");

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(applyUri, params, new TopicApplyHandler(this));
    }

    /**
     * An HTTP 200 alone is not success: the body's "code" must also be the string "200", otherwise
     * the server's "msg" is toasted.
     */
    void handleApplyResponse(int statusCode, Header[] headers, String responseString) {
        if (statusCode == 200) {
            try {
                JSONObject json = new JSONObject(responseString);
                if (!json.getString("code").equals("200")) {
                    ToastUtils.showToast(this, json.getString("msg"));
                    return;
                }

                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    int praiseNo = data.getInt("praiseNo");
                    int browseNo = data.getInt("browseNo");

                    applyButton.setClickText(browseNo + "");
                    // Integer percentage, e.g. praiseNo 30 and browseNo 120 give 3000 / 120 = 25.
                    applyButton.setProgress(praiseNo * 100 / browseNo);

                    if (topic != null) {
                        // Replaces any previous options with {2}, so the next tap takes the redraw
                        // branch in onClick instead of posting again.
                        topic.setOpt(new int[]{2});
                    }
                } else {
                    ToastUtils.showToast(this, "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        }
    }

    /**
     * Linear scan for the value 2; null or empty arrays yield false.
     */
    private boolean containsLike(int[] opts) {
        if (opts == null) {
            return false;
        }

        for (int opt : opts) {
            if (opt == 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same envelope check as handleApplyResponse, then maps "data" onto UDiscovery with
     * Gson. Views are bound before the field is replaced.
     */
    final void onTopicResponse(int statusCode, Header[] headers, String responseString) {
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
                        bindTopic(topic);
                        this.topic = topic;

                        // Reached only after a successful parse, so the button stays hidden
                        // whenever loading fails.
                        applyButton.setVisibility(View.VISIBLE);

                        // Already-applied topics show the count and progress at once; others keep
                        // the normal text set by bindTopic.
                        if (containsLike(topic.getOpt())) {
                            applyButton.setClickText(topic.getBrowseNo() + "");
                            applyButton.setProgress(topic.getPraiseNo() * 100 / topic.getBrowseNo());
                        }

                    } else {
                        ToastUtils.showToast(this, "");
                    }

                } else {
                    ToastUtils.showToast(this, "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        }
    }

    /**
     * Only the login page gets the login_tag extra (2).
     */
    private void openPage(Class cls) {
        Intent intent = new Intent(this, cls);
        if (cls.equals(LoginActivity.class)) {
            intent.putExtra("login_tag", 2);
        }

        startActivity(intent);

    }

    /**
     * The id is always sent; user id and token are added only for a logged-in user, so anonymous
     * requests carry just the id.
     */
    protected void loadTopic(int topicId) {
        RequestParams params = new RequestParams();
        String loadUri = getString(R.string.uri_uoko_oth) + getString(R.string.uri_activity_details);

        params.put("id", topicId);
        userInfo = UokoSdk.ClGetUserInfo();
        if (userInfo != null && userInfo.isLogin) {
            params.put("userId", "" + userInfo.userId);
            params.put("token", userInfo.token);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(loadUri, params, new TopicDetailsHandler(this));
    }

    /**
     * A null button name becomes empty text, the content is rendered as HTML, and the cover loads
     * through the shared ImageLoader. The title bar is also retitled.
     */
    void bindTopic(UDiscovery topic) {
        applyButton.setNormalText(topic.getBtnName() == null ? "" : topic.getBtnName());
        applyButton.setNormalIcon(R.drawable.ic_udiscovery_fine);
        applyButton.setOnClickListener(this);

        titleView.setText(topic.getTitle());
        contentView.setText(Html.fromHtml(topic.getContent()));
        ImageLoader.getInstance().displayImage(topic.getImg(), coverImage);

        centerTitle.setText(topic.getTitle());

    }

    /**
     * Must run before setupTitleBar, which reads the topic set here.
     */
    void readExtras() {
        activityId = getIntent().getIntExtra("", -1);
        topic = (UDiscovery) getIntent().getSerializableExtra("topic");
    }

    /**
     * The rule section is always hidden here. INVISIBLE rather than GONE keeps the button's space
     * in the layout while details load.
     */
    void bindViews() {
        coverImage = (ImageView) findViewById(R.id.acd_image);
        titleView = (TextView) findViewById(R.id.acd_title);
        contentView = (TextView) findViewById(R.id.acd_content);
        applyButton = (WaveView) findViewById(R.id.acd_apply);
        ruleLayout = findViewById(R.id.layout_acd_rule);
        ruleLayout.setVisibility(View.GONE);
        applyButton.setVisibility(View.INVISIBLE);

        shareDialog = new ShareDialog(this);
    }

    /**
     * Relies on the title-bar views supplied by CusTitleActivity. Any intent topic titles the bar
     * now, and bindTopic overwrites it later.
     */
    void setupTitleBar() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);

        rightButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        if (topic != null) {
            centerTitle.setText(topic.getTitle());
        }

        // 显示空白区域
        rightButton.setText("");
        // Text is cleared so only the share icon, placed in the start drawable slot, shows.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share, R.color.transparent, R.color.transparent, R.color.transparent);
        rightButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uoko_custitle_lefticonview:
                onBackPressed();
                break;
            case R.id.uoko_custitle_rightbuttonview:

                // A new share view is built on each tap and set as the content of the one dialog
                // created in bindViews.
                ImageOriginView view = new ImageOriginView(this, R.layout.layout_view_share);
                view.setImageOriginSelectedListener(shareListener);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                shareDialog.setContentView(view, lp);
                shareDialog.show();

                break;

            case R.id.acd_apply:
                // Login state is re-read on each tap, so logging in on the login page takes effect
                // when the user returns.
                userInfo = UokoSdk.ClGetUserInfo();
                if (userInfo == null || !userInfo.isLogin) {
                    openPage(LoginActivity.class);
                    return;
                }

                // With no topic yet (no intent extra and no reply), the tap does nothing.
                if (topic != null) {
                    if (!containsLike(topic.getOpt())) {
                        applyActivity(activityId, userInfo.userId, userInfo.token);
                    } else {
                        applyButton.setClickText(topic.getBrowseNo() + "");
                        applyButton.setProgress(topic.getPraiseNo() * 100 / topic.getBrowseNo());
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);

        // readExtras must precede setupTitleBar, and bindViews must run before loadTopic so the
        // reply finds applyButton assigned.
        readExtras();
        setupTitleBar();
        bindViews();

        userInfo = UokoSdk.ClGetUserInfo();
        loadTopic(activityId);

        wxApi = WXAPIFactory.createWXAPI(this, "");
    }

    @Override
    protected void onDestroy() {
        // UDiscoveryFragment listens for this event and requests fresh details for the posted id.
        if (topic != null) {
            EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_UCOIL_UPDATE_ACTIVITY, topic.getId()));
        }
        super.onDestroy();
    }
}
