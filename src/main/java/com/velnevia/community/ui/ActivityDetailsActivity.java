/*
 * Detail screen for one community activity, identified by the id extra and optionally prefilled
 * from a serialized UDiscovery under the Activity extra. onCreate builds the views, fills a fixed
 * hotlink pad, creates the WeChat API object and starts an HTTP GET for the details.
 * handleDetailsResponse parses the JSON reply, binds the title, HTML content and cover image, and
 * sets the apply and like boxes from the opt codes. Toggling those boxes sends opt-in or cancel
 * requests through RequestManager for a logged-in user and opens LoginActivity otherwise, while
 * the share box opens a ShareDialog. Leaving the screen posts the activity id on the EventBus.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.velnevia.community.helper.RequestManager;
import com.velnevia.community.models.HotlinkModel;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.DiscoveryHotlinkPad;
import com.velnevia.community.widget.ShareDialog;
import com.velnevia.community.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区活动详情
 */
public class ActivityDetailsActivity extends CusTitleActivity implements View.OnClickListener {

    /**
     * Selection callback for the share view built in onClick.
     */
    private IndexCallback shareListener = new ActivityDetailsShareListener(this);
    /**
     * -1 when the id extra is missing; the detail and opt-in requests use this id, not
     * discovery.getId().
     */
    int discoveryId;
    ImageView coverImage;
    TextView titleView;
    TextView contentView;

    CheckBox applyBox;
    CheckBox shareBox;
    CheckBox likeBox;

    DiscoveryHotlinkPad hotlinkPad;

    /**
     * Null until either the Activity extra or the first successful reply supplies it;
     * handleDetailsResponse treats null as the signal to run initViews and showTitle again.
     */
    UDiscovery discovery;
    UserInfo userInfo;

    /**
     * Created in onCreate right after loadDetails is called; onClick uses it for the opt-in
     * requests.
     */
    RequestManager discoveryApi;
    IWXAPI wxApi;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    //分享dialog
    ShareDialog shareDialog;


    void handleDetailsResponse(int statusCode, Header[] headers, String rawJsonResponse) {
        // An HTTP failure shows a message derived from the status code and leaves the screen as it
        // is.
        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
            return;
        }
        try {
            JSONObject json = new JSONObject(rawJsonResponse);
            // The body carries its own code, compared as a string; anything other than "200" shows
            // the body's msg.
            if (json.getString("code").equals("200")) {
                JSONObject data = json.getJSONObject("data");

                // When a discovery is already on screen, an empty reply is ignored without a
                // toast.
                if (data == null) {
                    if (discovery == null) ToastUtils.showToast(this, "获取活动详情失败");
                    return;
                }

                Gson gson = new Gson();
                UDiscovery discover = gson.fromJson(data.toString(), UDiscovery.class);
                if (discover == null) {
                    if (discovery == null) ToastUtils.showToast(this, "获取活动详情失败");
                    return;
                }

                // With no prefilled discovery, the views are looked up again and the title, absent
                // until now, is set from the reply.
                if (discovery == null) {
                    discovery = discover;
                    initViews();
                    showTitle();
                }
                bindDiscovery(discover);

                // setChecked fires the OnCheckedChangeListener attached to applyBox in onCreate
                // whenever the state actually changes.
                applyBox.setChecked(containsApply(discover.getOpt()));
                likeBox.setChecked(containsLike(discover.getOpt()));

                // The server copy replaces a prefilled one, so onDestroy later posts the id from
                // the reply.
                discovery = discover;

            } else {
                ToastUtils.showToast(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            // Malformed JSON or missing fields are only logged.
            e.printStackTrace();
        }
    }

    /**
     * True when any opt code equals 1, and false for null or empty input; for example {2, 1} gives
     * true.
     */
    private boolean containsApply(int[] arr) {
        boolean yes = false;
        if (arr != null) {
            for (int i : arr) {
                if (i == 1) {
                    yes = true;
                    break;
                }
            }
        }
        return yes;
    }

    private void startTargetActivity(Class targetKlass) {
        Intent intent = new Intent(this, targetKlass);
        // LoginActivity is the one target that gets login_tag 2.
        if (targetKlass.equals(LoginActivity.class)) intent.putExtra("login_tag", 2);

        startActivity(intent);
    }

    /**
     * Same scan as containsApply but for code 2, which drives likeBox.
     */
    private boolean containsLike(int[] arr) {
        boolean yes = false;
        if (arr != null) {
            for (int i : arr) {
                if (i == 2) {
                    yes = true;
                    break;
                }
            }
        }
        return yes;
    }

    /**
     * 加载活动详情
     *
     * @param id 活动id
     */
    protected void loadDetails(int id) {

        RequestParams params = new RequestParams();
        // The address is the concatenation of two string resources.
        String url = getString(R.string.uri_uoko_oth) + getString(R.string.uri_activity_details);

        //发现活动ID
        params.put("id", id);
        //userid token
        userInfo = UokoSdk.ClGetUserInfo();
        // An anonymous request sends only id; userId and token are added only for a logged-in
        // user.
        if (userInfo != null && userInfo.isLogin) {
            params.put("userId", userInfo.userId + "");
            params.put("token", userInfo.token);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new ActivityDetailsHandler(this));
    }

    void bindDiscovery(UDiscovery discovery) {
        titleView.setText(discovery.getTitle());
        // Content is HTML and is rendered through Html.fromHtml.
        contentView.setText(Html.fromHtml(discovery.getContent()));
        ImageLoader.getInstance().displayImage(discovery.getImg(), coverImage);

    }

    void readExtras() {
        discoveryId = getIntent().getIntExtra("id", -1);

        // May be null when the caller passed only an id.
        discovery = (UDiscovery) getIntent().getSerializableExtra("Activity");
    }

    void initViews() {
        coverImage = (ImageView) findViewById(R.id.aad_image);
        titleView = (TextView) findViewById(R.id.aad_title);
        contentView = (TextView) findViewById(R.id.aad_content);

        applyBox = (CheckBox) findViewById(R.id.aad_apply);
        shareBox = (CheckBox) findViewById(R.id.aad_share);
        likeBox = (CheckBox) findViewById(R.id.aad_like);

        hotlinkPad = (DiscoveryHotlinkPad) findViewById(R.id.aad_linkpad);

        shareBox.setOnClickListener(this);
        applyBox.setOnClickListener(this);
        likeBox.setOnClickListener(this);

        // A new dialog is made each time initViews runs, including the second run after a reply.
        shareDialog = new ShareDialog(this);
    }

    void showTitle() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        // 详情尚未加载时没有标题
        if (discovery != null) {
            centerTitle.setText(discovery.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // Re-read on every click, so a login made since the screen opened is picked up.
        userInfo = UokoSdk.ClGetUserInfo();
        switch (v.getId()) {
            case R.id.uoko_custitle_lefticonview:
                onBackPressed();
                break;
            case R.id.aad_share:
                //分享dialog
                ImageOriginView shareView = new ImageOriginView(this, R.layout.layout_view_share);
                shareView.setImageOriginSelectedListener(shareListener);
                ViewGroup.LayoutParams layoutParams =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                shareDialog.setContentView(shareView, layoutParams);
                shareDialog.show();

                break;
            case R.id.aad_like:   //收藏
                if (userInfo != null && userInfo.isLogin) {
                    // The toast does not return, so the request below still goes out.
                    if (discovery == null || discovery.getOpt() == null) {
                        ToastUtils.showToast(this, "获取数据失败");
                    }
                    // A CheckBox toggles before its click listener runs, so isChecked is the new
                    // state: checked sends an opt-in for code 2, and unchecked cancels it.
                    if (likeBox.isChecked()) {
                        discoveryApi.requestOptIn(userInfo, discoveryId, 2);
                    } else {
                        discoveryApi.requestCancelOptIn(userInfo, discoveryId, 2);
                    }
                } else {
                    // The box stays toggled while the user is sent to log in.
                    startTargetActivity(LoginActivity.class);
                }
                break;
            case R.id.aad_apply:  //报名
                if (userInfo != null && userInfo.isLogin) {
                    // Same toggle handling as the like box, with opt code 1 to match
                    // containsApply.
                    if (applyBox.isChecked()) {
                        discoveryApi.requestOptIn(userInfo, discoveryId, 1);
                    } else {
                        discoveryApi.requestCancelOptIn(userInfo, discoveryId, 1);
                    }
                } else {
                    startTargetActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showTitle and initViews look up views.
        setContentView(R.layout.activity_activity_details);

        readExtras();

        // The title is set only when the Activity extra supplied a discovery; otherwise
        // handleDetailsResponse sets it later.
        showTitle();

        initViews();
        // Needs hotlinkPad, which initViews has just found.
        initHotlinks();

        userInfo = UokoSdk.ClGetUserInfo();

        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);

        // discoveryApi is still null here; it is created right after, before any click can reach
        // onClick.
        loadDetails(discoveryId);

        discoveryApi = new RequestManager(this);
        discoveryApi.setListener(new ActivityDetailsCallback(this));

        //checkbox监听
        applyBox.setOnCheckedChangeListener(new ActivityDetailsCheckListener(this));
    }

    @Override
    protected void onDestroy() {
        //发送通知
        if (discovery != null) {
            // Posted only when a discovery was loaded or passed in, and carries its id.
            EventBus.getBus().post(new EventBusMessage(546, discovery.getId()));
        }
        super.onDestroy();
    }

    void initHotlinks(){
        // Three fixed entries labelled 1, 2 and 3, sharing one image address and with no tag
        // object.
        List<HotlinkModel> dataset = new ArrayList<HotlinkModel>();
        HotlinkModel model = new HotlinkModel();
        model.setDescription("1");
        model.setImageUrl("http://pica.nipic.com/2007-12-14/200712148391416_2.jpg");
        model.setTagObj(null);

        HotlinkModel model2 = new HotlinkModel();
        model2.setDescription("2");
        model2.setImageUrl("http://pica.nipic.com/2007-12-14/200712148391416_2.jpg");
        model2.setTagObj(null);

        HotlinkModel model3 = new HotlinkModel();
        model3.setDescription("3");
        model3.setImageUrl("http://pica.nipic.com/2007-12-14/200712148391416_2.jpg");
        model3.setTagObj(null);

        dataset.add(model);
        dataset.add(model2);
        dataset.add(model3);

        hotlinkPad.setDataset(dataset);
    }
}
