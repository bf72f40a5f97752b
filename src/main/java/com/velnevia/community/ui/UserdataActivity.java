/*
 * Shows a member's profile page. start passes a user id and a sex index. onCreate reads them
 * through initData, binds the views, and loads the header image with the enter transition
 * postponed, then sends the member-info query. The two request objects pass their responses to
 * callback objects built with this activity. bindMember fills the header and account block and
 * then sends the tag query. bindTags keeps only the returned tags that also appear in
 * labelsByCategory and draws them as chips. onActivityResult writes an edited company or job into
 * MemberHolder.currentMember and onto the screen.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.db.CityStore;
import com.velnevia.community.db.ConstellationStore;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.helper.LabelStyleManager;
import com.velnevia.community.models.City;
import com.velnevia.community.models.Member;
import com.velnevia.community.models.StringKeyValue;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.models.UserTagCategory;
import com.velnevia.community.models.web.AllUserTagData;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class UserdataActivity extends AppCompatActivity {
    /**
     * sex is used directly as an index into sexIcons, where 0 selects the male icon and 1 the
     * female icon. Passing -1 lets bindMember take the value from the loaded member.
     */
    public static void start(Activity activity, int userId, int sex) {
        Intent intent = new Intent(activity, UserdataActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("userid", userId);
        activity.startActivity(intent);
    }

    int userId;
    UserInfo userInfo;
    /**
     * Both are built once in initData with their callbacks. loadUserInfo and loadMemberTags reuse
     * them for every query.
     */
    RequestApi userRequest, tagsRequest;
    CollapsingToolbarLayout collapsingToolbar;
    LinearLayout labelsGroup;
    TextView nicknameView, baseInfoView, signatureView, professionView, companyView, locationView, labelCountView;
    FlowLayout labelLayout;

    /**
     * Category order for showLabelGroups, read from a resource array in initData; groups are added
     * in this order.
     */
    int[] labelCategoryIds;
    /**
     * spacing is the right and bottom margin of every label chip in showGeneralityLabels.
     */
    int spacing, spacingLarge, spacingSmall, frontSize;
    float density;

    final int sexMale = 1;
    final int sexFemale = 2;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * -1 means the caller gave no sex; bindMember then fills it from the member.
     */
    int sex = -1;
    int[] sexIcons = new int[] { R.drawable.icon_sex_male, R.drawable.icon_sex_female };

    ArrayList<StringKeyValue> careers = new ArrayList<>();
    /**
     * Keyed by tag category code. bindTags looks up each returned category here and keeps only the
     * labels whose ids appear in both places.
     */
    HashMap<Integer, ArrayList<UserLabel>> labelsByCategory = new HashMap<>();

    /**
     * This is the success path of the header image load. It sets both the collapsed toolbar scrim
     * and the status bar scrim to the main theme color, then resumes the enter transition that
     * onCreate postponed.
     */
    private void applyToolbarColors(Palette palette) {
        //获取状态栏颜色值
        int statusBarColor = getResources().getColor(R.color.uoko_main);
        //获取Toolbar背景色
        int toolbarColor = getResources().getColor(R.color.uoko_main);
        collapsingToolbar.setContentScrimColor(toolbarColor);
        collapsingToolbar.setStatusBarScrimColor(statusBarColor);
        supportStartPostponedEnterTransition();
    }

    /**
     * 设置进入动画
     */
    private void setupTransitions() {
        // Window enter and return transitions exist only from API 21, so older versions keep the
        // default animation.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slideTransition = new Slide();
            // Excluding the status bar background keeps it from sliding with the window content.
            slideTransition.excludeTarget(android.R.id.statusBarBackground, true);

            getWindow().setEnterTransition(slideTransition);
            getWindow().setReturnTransition(slideTransition);
        }
    }

    /**
     * Sends the member-info query for userId; the response goes to userInfoCallback, which
     * initData bound to userRequest.
     */
    void loadUserInfo(int userId) {
        RequestParams params = new RequestParams();
        params.put("UserId", userId);
        userRequest.get(params);
    }

    /**
     * Fills the nickname, sex icon, company, job, city and age line, then requests the member's
     * tags. Any exception stops the rest of the binding and is only printed. This includes a
     * birthday that the yyyy-MM-dd format cannot parse, in which case the account block visibility
     * is not set and no tag query is sent.
     */
    void bindMember(Member member) {
        try {
            // infoVisibility records whether company or job was shown. accountVisibility starts
            // visible and is overwritten only when no city is found.
            int infoVisibility = View.GONE;
            int accountVisibility = View.VISIBLE;
            nicknameView.setText(member.getNickName());
            // The caller's sex wins; the member's value is used only when start was given -1.
            sex = sex == -1 ? member.getSex() : sex;
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, R.color.transparent,
                    sexIcons[sex], R.color.transparent);

            if (member.getCompanyName() != null && !member.getCompanyName().isEmpty()) {
                companyView.setText(member.getCompanyName());
                findViewById(R.id.aud_companylayout).setVisibility(View.VISIBLE);
                infoVisibility = View.VISIBLE;
            }
            if (member.getJob() != null && !member.getJob().isEmpty()) {
                professionView.setText(member.getJob());
                findViewById(R.id.aud_proressionlayout).setVisibility(View.VISIBLE);
                infoVisibility = View.VISIBLE;
            }
            City city = null;
            // A city id of 0 or less skips the store lookup and leaves city null. For example, id
            // 0 hides the location row and hands the account block decision to infoVisibility.
            if (member.getCityId() > 0) {
                city = CityStore.getInstance(getApplicationContext()).findByField("CityId", String.valueOf(member.getCityId()));
            }
            if (city != null) {
                locationView.setText(city.getName());
                findViewById(R.id.aud_locationlayout).setVisibility(View.VISIBLE);
            } else {
                // without a location the account block is shown only if company or job is set
                accountVisibility = infoVisibility;
            }
            // A missing or empty birthday hides the age line; otherwise showBirthday fills in its
            // text.
            if (member.getBirthday() != null && !member.getBirthday().isEmpty()) {
                baseInfoView.setVisibility(View.VISIBLE);
                showBirthday(dateFormat.parse(member.getBirthday()));
            } else {
                baseInfoView.setVisibility(View.GONE);
            }
            // This is applied only after company, job and city have all been checked, so it
            // reflects all three.
            findViewById(R.id.aud_accountlayout).setVisibility(accountVisibility);

            // The tag query is sent only after the member fields bind without an exception.
            loadMemberTags(member.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the returned categories in order. For each returned tag, it adds the label with the
     * same id stored under the same category code. Tags without a match, and categories missing
     * from the map, are dropped. Example: category 3 returns tags 7 and 9 and the map holds labels
     * 9 and 12 under code 3, so only label 9 is shown.
     */
    void bindTags(AllUserTagData result) {
        ArrayList<UserLabel> tags = new ArrayList<>();
        for (int i = 0; i < result.getTagCategorys().size(); i++) {
            UserTagCategory category = result.getTagCategorys().get(i);
            int categoryCode = category.getCode();
            ArrayList<UserLabel> labels = labelsByCategory.get(categoryCode);
            for (int j = 0; j < category.getTags().size(); j++) {
                int tagId = category.getTags().get(j).getId();
                if (labels != null && labels.size() > 0) {
                    for (int k = 0; k < labels.size(); k++) {
                        if (labels.get(k).getId() == tagId) {
                            tags.add(labels.get(k));
                            // Stops at the first stored label with that id, so each returned tag
                            // adds at most one chip.
                            break;
                        }
                    }
                }
            }
        }
        showGeneralityLabels(tags);
    }

    /**
     * Replaces the chip area with one display-only chip per label and shows the label count. Each
     * chip is as wide as its measured text plus one chip height. For example, text 60px wide with
     * a 30px height gives a 90px chip.
     */
    void showGeneralityLabels(ArrayList<UserLabel> labels) {
        int checkBoxHeight = getResources().getDimensionPixelSize(R.dimen.user_label_height);
        int labelTextSize = getResources().getDimensionPixelSize(R.dimen.user_label_fontsize);
        // The count is the list size, even when createSizedCheckBox returns null for a label and
        // that chip is skipped below.
        labelCountView.setText(String.valueOf(labels.size()));
        // Clearing first keeps a repeated call from stacking a second set of chips.
        labelLayout.removeAllViews();

        if (labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                float textWidth = LabelStyleManager.getInstance(getApplicationContext()).measureTextWidth(labels.get(i).getName(), labelTextSize);
                View view = LabelStyleManager.getInstance(getApplicationContext()).createSizedCheckBox(
                        this, labels.get(i), labelTextSize, ((int) textWidth) + checkBoxHeight, checkBoxHeight);
                if (view != null) {
                    // Disabling the chip and turning off clicks keeps taps from toggling its
                    // checked state.
                    view.setEnabled(false);
                    view.setClickable(false);
                    view.setFocusableInTouchMode(false);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(((int) textWidth) + checkBoxHeight, checkBoxHeight);
                    params.rightMargin = spacing;
                    params.bottomMargin = spacing;
                    labelLayout.addView(view, params);
                }
            }
        }
    }

    /**
     * Age is the difference of calendar years only, so month and day are ignored. Someone born in
     * December and viewed in January of the next year is shown as 1. The constellation name comes
     * from ConstellationStore for the full birthday.
     */
    void showBirthday(Date birthday) {
        Date now = new Date();
        Calendar c = Calendar.getInstance();

        c.setTime(birthday);
        int birthyear = c.get(Calendar.YEAR);

        c.setTime(now);
        int nowYear = c.get(Calendar.YEAR);

        String constellationName = ConstellationStore.getInstance(this).getConstellationName(birthday);
        int age = nowYear - birthyear;
        String yearAndConstellation = "";
        // An age over 200 years is shown as 0, and the constellation name is left out.
        if (age > 200) {
            yearAndConstellation = String.valueOf(0) + getString(R.string.age);
        } else {
            yearAndConstellation = String.valueOf(age) + getString(R.string.age) + " " + constellationName;
        }
        baseInfoView.setText(yearAndConstellation);
        if (yearAndConstellation.length() > 0)
            baseInfoView.setVisibility(View.VISIBLE);
        else
            baseInfoView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds labelsGroup with one full-width group per category, in labelCategoryIds order.
     * Categories with no labels in the map are skipped. Categories in the map that are not listed
     * in labelCategoryIds are never shown.
     */
    void showLabelGroups(HashMap<Integer, ArrayList<UserLabel>> labels) {
        int width = getResources().getDimensionPixelSize(R.dimen.user_label_width);
        int height = getResources().getDimensionPixelSize(R.dimen.user_label_height);
        int textSize = getResources().getDimensionPixelSize(R.dimen.user_label_fontsize);
        labelsGroup.removeAllViews();

        for (int i = 0; i < labelCategoryIds.length; i++) {
            int categoryId = labelCategoryIds[i];
            ArrayList<UserLabel> tags = labels.get(categoryId);

            if (tags == null || tags.size() == 0)
                continue;

            ViewGroup group = LabelStyleManager.getInstance(getApplicationContext())
                    .createLabelGroup(this, categoryId, tags, textSize, width, height);
            labelsGroup.addView(group, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sends the tag query for memberId; the response goes to tagsCallback.
     */
    void loadMemberTags(int memberId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        tagsRequest.get(params);
    }

    /**
     * Reads the intent extras, the current user, the dimensions, the career list and the category
     * order, and builds both request objects. It must run before loadUserInfo, which uses
     * userRequest.
     */
    void initData() {
        spacing = getResources().getDimensionPixelSize(R.dimen.space);
        density = getResources().getDisplayMetrics().density;
        // This is -1 when the extra is missing, and it is sent as is in the query.
        userId = getIntent().getIntExtra("userid", -1);
        sex = getIntent().getIntExtra("sex", -1);
        userInfo = UokoSdk.ClGetUserInfo();

        String[] careerStrs = getResources().getStringArray(R.array.career);
        for (String career: careerStrs) {
            // Each career string serves as both key and value.
            careers.add(new StringKeyValue(career, career));
        }
        spacingLarge = getResources().getDimensionPixelSize(R.dimen.space10x);
        spacingSmall = getResources().getDimensionPixelSize(R.dimen.space4x);
        frontSize = getResources().getDimensionPixelSize(R.dimen.foront_size_m);
        userRequest = UokoApi.getMemberInfo(getApplicationContext(), userInfoCallback);
        tagsRequest = UokoApi.getMemberTags(getApplicationContext(), tagsCallback);
        labelCategoryIds = getResources().getIntArray(R.array.label_categeory_ids);
    }

    /**
     * Request code 2 carries an edited company name under "text". Request code 1 carries a chosen
     * job as a StringKeyValue under "result". Each is written to MemberHolder.currentMember and
     * shown. Results that are not RESULT_OK change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                String company = data.getStringExtra("text");
                MemberHolder.currentMember.setCompanyName(company);
                companyView.setText(company);
            }
            else if (requestCode == 1) {
                StringKeyValue job = data.getParcelableExtra("result");
                MemberHolder.currentMember.setJob(job.getValue());
                professionView.setText(job.getValue());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime of the activity and unregistered in onDestroy.
        EventBus.getBus().register(this);
        // initData comes before the view setup so that userId and the request objects exist when
        // loadUserInfo runs at the end.
        initData();
        setupTransitions();
        setContentView(R.layout.activity_userdata);
        labelsGroup = (LinearLayout) findViewById(R.id.aud_labels_group);
        nicknameView = (TextView) findViewById(R.id.aud_nickname);
        baseInfoView = (TextView) findViewById(R.id.aud_baseinfo);
        signatureView = (TextView) findViewById(R.id.aud_signature);
        professionView = (TextView) findViewById(R.id.aud_profession);
        companyView = (TextView) findViewById(R.id.aud_company);
        locationView = (TextView) findViewById(R.id.aud_location);
        labelLayout = (FlowLayout) findViewById(R.id.aud_generality_layout);
        labelCountView = (TextView) findViewById(R.id.aud_generality_total);
        findViewById(R.id.aud_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Gives the app bar the shared-element name used for the transition with this key.
        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), "com.ks.coordinatordemo.extraImage");
        // The enter transition waits until the header image load either succeeds or fails; both
        // Picasso callbacks resume it.
        supportPostponeEnterTransition();

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        final ImageView imageView = (ImageView) findViewById(R.id.image);
        // A caller may pass a drawable id under this key; otherwise the default scenery image is
        // used.
        int imageResId = getIntent().getIntExtra("com.ks.coordinatordemo.extraImage", R.drawable.img_scenery_def);

        // Load the background image, then apply the Toolbar and status bar colors.
        Picasso.with(this)
                .load(imageResId)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        Palette.Builder builder = new Palette.Builder(bitmap);
                        Palette palette = builder.generate();
                        applyToolbarColors(palette);
                    }

                    @Override
                    public void onError() {
                        // On failure the transition still resumes, so the screen does not stay
                        // postponed.
                        supportStartPostponedEnterTransition();
                    }
                });
        // The query is sent last, after every view field has been looked up.
        loadUserInfo(userId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate. So these
     * callbacks already exist when initData passes them to the requests.
     */
    ResponseCallback userInfoCallback = new UserInfoResponseCallback(this);

    ResponseCallback tagsCallback = new MemberTagsResponseCallback(this);

    ResponseCallback labelCallback = new LabelResponseCallback(this);
}
