/*
 * Screen for editing the current member's profile. onCreate registers with the event bus, binds
 * four request APIs, builds the views and requests the member record by the cached user id.
 * showMember fills the text fields and then asks for the member's tags; showLabels redraws the
 * label area. Edits come back either as bus messages from other screens or through
 * onActivityResult, and each one is written both to MemberHolder.currentMember and to the matching
 * view. The save button shows a non-cancelable progress dialog and posts the label ids. The bus
 * registration is removed in onDestroy.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.db.CityStore;
import com.velnevia.community.db.ConstellationStore;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.LabelStyleManager;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.City;
import com.velnevia.community.models.Member;
import com.velnevia.community.models.StringKeyValue;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompileUserdataActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout labelsGroup;
    RequestApi userFetcher;
    RequestApi profileSaver;
    RequestApi tagsFetcher;
    RequestApi labelsSaver;

    /**
     * Shared "yyyy-MM-dd" format, used to write a birthday Date from a bus message back into the
     * member as a string. showMember and isValidBirthday each build their own copy instead.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    CollapsingToolbarLayout collapsingToolbar;

    TextView nicknameView;
    TextView baseInfoView;
    int spaceSize;

    TextView signatureView;
    TextView professionView;
    TextView companyView;
    TextView locationView;

    /**
     * Category ids read from a resource array. They fix the order in which showLabels draws the
     * categories, independent of the map's order.
     */
    int[] labelCategoryIds;

    UserInfo userInfo;

    /**
     * Distinguish the three child screens whose results onActivityResult handles.
     */
    final int professionRequestCode = 1;
    final int companyRequestCode = 2;
    final int locationRequestCode = 3;

    /**
     * Indexed directly by the member's sex value, so only 0 and 1 pick an icon. Any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] genderIcons = new int[] {
            R.drawable.icon_sex_male,
            R.drawable.icon_sex_female
    };

    /**
     * Career entries use the same string as both key and value, so the selected value is what gets
     * stored as the job.
     */
    ArrayList<StringKeyValue> careerOptions = new ArrayList<>();
    ArrayList<StringKeyValue> cityOptions = new ArrayList<>();
    /**
     * Labels chosen per category id. The map is replaced whole by a bus message and read when
     * saving or when reopening the label picker.
     */
    HashMap<Integer, ArrayList<UserLabel>> labelsByCategory = new HashMap<>();

    float density;

    /**
     * Each callback is given this activity. Responses from the matching RequestApi bound in
     * loadResources go to it.
     */
    ResponseCallback userFetchCallback = new MemberLoadCallback(this);
    ResponseCallback profileSaveCallback = new ModifyMemberCallback(this);
    ResponseCallback tagsFetchCallback = new UserTagCategoryCallback(this);
    ResponseCallback labelsSaveCallback = new SubmitMemberCallback(this);

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CompileUserdataActivity.class));
    }

    /**
     * The palette argument is not read. Both scrims are set to uoko_main, and the enter transition
     * that onCreate postponed is started here, so the screen only animates in once this runs.
     */
    void applyPalette(Palette palette) {
        int statusBarColor = getResources().getColor(R.color.uoko_main);
        int toolbarColor = getResources().getColor(R.color.uoko_main);

        collapsingToolbar.setContentScrimColor(toolbarColor);
        collapsingToolbar.setStatusBarScrimColor(statusBarColor);
        supportStartPostponedEnterTransition();
    }

    /**
     * Slide transitions exist from API 21 onward. Excluding the status bar background keeps it
     * from sliding with the content.
     */
    private void setupTransitions() {
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(slide);
            getWindow().setReturnTransition(slide);
        }
    }

    /**
     * Sends a GET with "UserId". The result arrives through userFetchCallback, not as a return
     * value.
     */
    void loadMemberInfo(int userId) {
        RequestParams params = new RequestParams();
        params.put("UserId", userId);
        userFetcher.get(params);
    }

    /**
     * Serializes the entire member with Gson and posts it as a JSON body with the header
     * operClient: Android.
     */
    void saveMember(Member member) {
        String payload = new Gson().toJson(member);
        profileSaver.postJsonWithHeaders(getApplicationContext(), payload, new String[]{"operClient"}, new String[]{"Android"});
    }

    /**
     * Age is the difference of calendar years only, so month and day are ignored. A birth year of
     * Y and a current year of Y+25 show 25 even before the birthday has passed.
     */
    void showAge(Date birthday) {
        Date now = new Date();
        Calendar nowC = Calendar.getInstance();
        Calendar birthC = Calendar.getInstance();
        birthC.setTime(birthday);
        int birthYear = birthC.get(Calendar.YEAR);
        nowC.setTime(now);
        int nowYear = nowC.get(Calendar.YEAR);

        String constellation = ConstellationStore.getInstance(this).getConstellationName(birthday);
        String text = "";
        int diff = nowYear - birthYear;
        // A difference above 200 is shown as 0 plus the age suffix, with no constellation.
        if (diff > 200){
            text = String.valueOf(0) + getString(R.string.age);
        }else{
            text = String.valueOf(diff) + getString(R.string.age) + " " + constellation;
        }
        baseInfoView.setText(text);
    }

    /**
     * Label size and font are read from dimension resources in pixels, then passed to
     * LabelStyleManager for each category group.
     */
    void showLabels(HashMap<Integer, ArrayList<UserLabel>> categoryLabels) {
        final int btnWidth = getResources().getDimensionPixelSize(R.dimen.user_label_width);
        final int btnHeight = getResources().getDimensionPixelSize(R.dimen.user_label_height);
        final int btnFontSize = getResources().getDimensionPixelSize(R.dimen.user_label_fontsize);

        // Cleared first, so repeated calls redraw the area rather than stacking duplicate groups.
        labelsGroup.removeAllViews();

        for (int i = 0; i < labelCategoryIds.length; i++) {
            int categoryId = labelCategoryIds[i];
            ArrayList<UserLabel> labels = categoryLabels.get(categoryId);
            // Categories with no entry or an empty list get no group at all.
            if (labels == null || labels.size() == 0)
                continue;

            ViewGroup group = LabelStyleManager.getInstance(this.getApplicationContext())
                    .createLabelGroup(this, categoryId, labels, btnFontSize, btnWidth, btnHeight);
            labelsGroup.addView(group, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Requests tags by "memberId". showMember calls this only after all earlier fields were filled
     * without an exception.
     */
    void loadMemberTags(int memberId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        tagsFetcher.get(params);
    }

    /**
     * Builds a JSON array of label ids by hand. For example, ids 3 and 7 give "[3,7]", and no
     * labels give "[]". The member id goes in the query string rather than the body.
     */
    void saveMemberWithLabels(Member member) {
        String query = "memberId=" + member.getId();

        String body = "[";
        for (Map.Entry<Integer, ArrayList<UserLabel>> entry : labelsByCategory.entrySet()) {
            Integer key = entry.getKey();
            List<UserLabel> labels = labelsByCategory.get(key);
            // Null or empty category lists add nothing, so they leave no stray commas.
            if (labels == null || labels.size() <= 0)
                continue;
            for (int i = 0; i < labels.size(); i++) {
                UserLabel userLabel = labels.get(i);
                // A comma is added before every id except the first, which is detected by the body
                // still being just "[".
                body = body.equals("[") ? body + userLabel.getId() : body + "," + userLabel.getId();
            }
        }
        body = body + "]";
        labelsSaver.postJsonWithQuery(getApplicationContext(), body, query, new String[]{"operClient"}, new String[]{"Android"});
    }

    /**
     * Returns true only for a non-empty string that parses as yyyy-MM-dd with a birth year less
     * than 200 years before the current year. Null, empty or unparsable input returns false; parse
     * errors are caught here.
     */
    boolean isValidBirthday(String birthday){
        try{
            if (birthday != null && !birthday.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = dateFormat.parse(birthday);

                Date now = new Date();
                Calendar nowC = Calendar.getInstance();
                Calendar birthC = Calendar.getInstance();
                birthC.setTime(date);
                int birthYear = birthC.get(Calendar.YEAR);
                nowC.setTime(now);
                int nowYear = nowC.get(Calendar.YEAR);
                if (nowYear - birthYear < 200){
                    return true;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    void showMember(Member member) {
        // Any exception, from a bad sex index or a birthday that will not parse, skips every later
        // step, including loadMemberTags.
        try {
            this.nicknameView.setText(member.getNickName());
            this.nicknameView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, R.color.transparent, genderIcons[member.getSex()], R.color.transparent);
            this.companyView.setText(member.getCompanyName());
            this.professionView.setText(member.getJob());
            // A city id of zero or less, or one not found in CityStore, leaves the location text
            // unchanged.
            if (member.getCityId() > 0) {
                City city = CityStore.getInstance(getApplicationContext()).findByField("CityId", String.valueOf(member.getCityId()));
                if (city != null) {
                    this.locationView.setText(city.getName());
                }
            }

            // A birthday is parsed and shown only when it is present. A malformed value throws
            // into the catch below.
            if (member.getBirthday() != null && !member.getBirthday().isEmpty()){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = dateFormat.parse(member.getBirthday());
                showAge(date);
            }

            loadMemberTags(member.getId());

        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Copies the editable profile fields into the cached UserInfo and pushes it back through
     * UokoSdk. A null member changes nothing.
     */
    void updateUserInfo(Member member) {
        if (member != null) {
            userInfo.birthday = member.getBirthday();
            userInfo.cityId = member.getCityId();
            userInfo.company = member.getCompanyName();
            userInfo.job = member.getJob();
            userInfo.nickName = member.getNickName();
            userInfo.sex = member.getSex();
            UokoSdk.ClUpdateUserInfo(userInfo);
        }
    }

    /**
     * Called by the event bus for messages posted by other screens. Each recognized tag updates
     * MemberHolder.currentMember and the matching view; unknown tags are ignored. The casts assume
     * each tag carries the matching data type: a String-like value, an Integer, a Date, or a label
     * map.
     */
    @Subscribe
    public void event(EventBusMessage message) {
        if (message.getTag() == 513) {
            MemberHolder.currentMember.setNickName(message.getData().toString());
            this.nicknameView.setText(message.getData().toString());
        } else if (message.getTag() == 514) {
            // The same index rule as genderIcons applies, but here an out-of-range value is not
            // caught.
            int sexId = (int) message.getData();
            MemberHolder.currentMember.setSex(sexId);
            this.nicknameView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, R.color.transparent, genderIcons[sexId], R.color.transparent);
        } else if (message.getTag() == 515) {
            Date date = (Date) message.getData();
            MemberHolder.currentMember.setBirthday(dateFormat.format(date));
            showAge(date);
        } else if (message.getTag() == 516) {
            this.signatureView.setText(message.getData().toString());
        } else if (message.getTag() == 517) {
            // The received map replaces the current selection outright, and it is what saving and
            // collectLabelIds read from then on.
            this.labelsByCategory = (HashMap<Integer, ArrayList<UserLabel>>)message.getData();
            showLabels(labelsByCategory);
        }
    }

    /**
     * Runs in onCreate before setContentView. It must come before loadMemberInfo, because that
     * call uses userFetcher, which is bound here.
     */
    void loadResources() {
        spaceSize = getResources().getDimensionPixelSize(R.dimen.space);
        density = getResources().getDisplayMetrics().density;
        String[] options = getResources().getStringArray(R.array.career);
        for (String option : options) {
            careerOptions.add(new StringKeyValue(option, option));
        }

        // bind service api fetchers
        userFetcher = UokoApi.getMemberInfo(getApplicationContext(), userFetchCallback);
        profileSaver = UokoApi.updateMember(getApplicationContext(), profileSaveCallback);
        tagsFetcher = UokoApi.getMemberTags(getApplicationContext(), tagsFetchCallback);
        labelsSaver = UokoApi.updateTags(this, labelsSaveCallback);

        labelCategoryIds = getResources().getIntArray(R.array.label_categeory_ids);

        loadCities();
    }

    /**
     * City options use the city id as the key, which is the form onActivityResult later parses
     * back into an int.
     */
    void loadCities() {
        CityStore cityStore = CityStore.getInstance(this.getApplicationContext());
        List<City> cities = cityStore.listAll();
        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);
            cityOptions.add(new StringKeyValue(String.valueOf(city.getId()), city.getName()));
        }
    }

    /**
     * Flattens the selected labels into one id list in the map's iteration order. A null map gives
     * an empty list.
     */
    ArrayList<Integer> collectLabelIds() {
        ArrayList<Integer> labelIds = new ArrayList<>();
        if (labelsByCategory != null){
            for (Map.Entry<Integer, ArrayList<UserLabel>> entry : labelsByCategory.entrySet()) {
                Integer key = entry.getKey();
                List<UserLabel> labels = labelsByCategory.get(key);
                for (int i = 0; i < labels.size(); i++) {
                    UserLabel userLabel = labels.get(i);
                    labelIds.add(userLabel.getId());
                }
            }
        }
        return labelIds;
    }

    /**
     * Only RESULT_OK results are applied. A company result comes in the "text" extra; profession
     * and location results come as a StringKeyValue in the "result" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == companyRequestCode) {
                String company = data.getStringExtra("text");
                MemberHolder.currentMember.setCompanyName(company);
                this.companyView.setText(company);
            } else if (requestCode == professionRequestCode) {
                StringKeyValue option = data.getParcelableExtra("result");
                MemberHolder.currentMember.setJob(option.getValue());
                this.professionView.setText(option.getValue());
            } else if (requestCode == locationRequestCode) {
                StringKeyValue option = data.getParcelableExtra("result");
                MemberHolder.currentMember.setLocation(option.getValue());
                // The key is parsed as an int, which works for keys built from city ids in
                // loadCities. A key that is not numeric throws NumberFormatException.
                MemberHolder.currentMember.setCityId(Integer.parseInt(option.getKey()));
                this.locationView.setText(option.getValue());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only acu_save and acu_back are wired to this listener in onCreate, so the other cases run
     * only if those views get this listener elsewhere.
     */
    @Override
    public void onClick(View view) {
        Logger.debug("OnClick", "***********" + view.getId() + "******************");
        switch (view.getId()) {
            case R.id.acu_back:
                this.onBackPressed();
                break;

            case R.id.acu_save:
                // The dialog is shown before the post. Nothing happens when no member has been
                // loaded into MemberHolder.
                if (MemberHolder.currentMember != null) {
                    showProgress();
                    saveMemberWithLabels(MemberHolder.currentMember);
                }
                break;

            case R.id.acu_baseinfolayout:
            case R.id.acu_signaturelayout:
                if (MemberHolder.currentMember != null){
                    // The base-info and signature rows open the same screen. An invalid birthday
                    // is passed as an empty string, and the last argument is always empty.
                    AccountInfoActivity.start(this, MemberHolder.currentMember.getSex(),
                            isValidBirthday(MemberHolder.currentMember.getBirthday()) ? MemberHolder.currentMember.getBirthday() : "",
                            MemberHolder.currentMember.getNickName(),
                            "");
                }
                break;

            case R.id.acu_professionlayout:
                SingleSelectionActivity.startForResult(this, professionRequestCode, "我的职业", careerOptions);
                break;

            case R.id.acu_companylayout:
                if (MemberHolder.currentMember != null){
                    TextInputActivity.startForResult(this, companyRequestCode, "我的公司", MemberHolder.currentMember.getCompanyName(), "添加我的公司信息", 20);
                }
                break;

            case R.id.acu_locationlayout:
                SingleSelectionActivity.startForResult(this, locationRequestCode, "所在地", cityOptions);
                break;

            case R.id.acu_labelslayout:
                if (MemberHolder.currentMember != null)
                    UserLabelsActivity.start(this, MemberHolder.currentMember.getId(), collectLabelIds());
                break;
        }
    }

    /**
     * Registering on the bus first lets bus messages reach this activity from the start. The
     * network request is sent before the progress dialog is built, but the dialog only needs to
     * exist before the save button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getBus().register(this);

        loadResources();
        setupTransitions();
        setContentView(R.layout.activity_compile_userdata);
        labelsGroup = (LinearLayout)findViewById(R.id.acu_labels_group);
        nicknameView = (TextView)findViewById(R.id.acu_nickname);
        baseInfoView = (TextView)findViewById(R.id.acu_baseinfo);
        signatureView = (TextView)findViewById(R.id.acu_signature);
        professionView = (TextView)findViewById(R.id.acu_profession);
        companyView = (TextView)findViewById(R.id.acu_company);
        locationView = (TextView)findViewById(R.id.acu_location);

        findViewById(R.id.acu_save).setOnClickListener(this);
        findViewById(R.id.acu_back).setOnClickListener(this);

        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), "com.ks.coordinatordemo.extraImage");

        // The enter transition waits until applyPalette calls
        // supportStartPostponedEnterTransition.
        supportPostponeEnterTransition();

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        collapsingToolbar = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        ImageView imageView = (ImageView) findViewById(R.id.image);
        // The header image resource can come from the launching intent; without it the default
        // scenery drawable is loaded.
        int imageRes = getIntent().getIntExtra("com.ks.coordinatordemo.extraImage", R.drawable.img_scenery_def);
        Picasso.with(this)
                .load(imageRes)
                .into(imageView, new CompileUserdataImageCallback(this, imageView));

        userInfo = UokoSdk.ClGetUserInfo();
        loadMemberInfo(userInfo.userId);
        progressDialog = new MaterialDialog.Builder(this)
                .title("正在保存用户资料")
                .content(R.string.please_wait)
                .cancelable(false)
                .progress(true, 0)
                .build();
    }
    MaterialDialog progressDialog;

    private void showProgress(){
        progressDialog.show();
    }

    /**
     * Dismissing only when showing lets this be called even when no save is in progress.
     */
    final void dismissProgress(){
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus messages from reaching views of a
        // destroyed activity.
        EventBus.getBus().unregister(this);
        super.onDestroy();
    }
}
