/*
 * Shows the member's personal center: avatar, nickname, a description line built from age,
 * constellation and job, three house counts and a bill badge, and sends taps on its rows to other
 * screens. onCreate builds three request loaders, each tied to a callback object that holds this
 * fragment. On every onResume, refreshUserInfo reads the current user from the SDK and, when
 * logged in, fills the profile from the cached member or the SDK user and fires the profile,
 * bill-count and score requests. bindMember stores a fetched member in the shared MemberHolder
 * cache and redraws the counts and profile from it, while showLoggedOut resets the views to a
 * blank state.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.db.ConstellationStore;
import com.velnevia.community.helper.SeenHouseDb;
import com.velnevia.community.models.web.MemberData;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyCenterFragment extends Fragment implements View.OnClickListener {

    TextView appliedNumView;
    TextView collectedNumView;
    TextView seenhouseNumView;
    TextView billBadgeView;
    ImageView photoView;
    TextView nicknameView;
    TextView descView;

    View infoView;
    TextView titleView;
    View rootView;
    View appliedView;
    View collectedView;
    View seenhouseView;
    View sysmsgView;
    View selserviceView;
    View aboutusView;
    View sysettingsView;
    TextView nextView;

    View billGroupView;
    View activityView;
    View cardView;
    TextView badgeView;

    TextView integralView;

    /**
     * Both arrays are indexed by the sex value: 0 picks the male icon and boy avatar, 1 the female
     * icon and girl avatar; bindProfile only indexes them when sex is above -1.
     */
    int[] sexIcons = new int[]{R.drawable.icon_sex_male, R.drawable.icon_sex_female};
    int[] avatarIcons = new int[]{R.drawable.ic_boy_1, R.drawable.ic_girl_1};

    /**
     * Snapshot of the SDK user, replaced on each refreshUserInfo; onClick and bindMember read it,
     * so they rely on onResume having run at least once.
     */
    UserInfo userInfo;

    /**
     * Created once in onCreate and reused on every resume, each one sending its response to the
     * matching callback below.
     */
    RequestApi profileLoader;
    RequestApi billCountLoader;
    RequestApi scoreLoader;
    /**
     * The callbacks are built with this fragment when the fragment is constructed, before any view
     * or loader exists.
     */
    ResponseCallback profileListener = new MemberInfoCallback(this);
    ResponseCallback billCountListener = new BillCountCallback(this);
    ResponseCallback scoreListener = new MemberScoreCallback(this);

    /**
     * Runs on each resume; a logged-out user gets the blank state and no request is sent,
     * otherwise the profile is drawn at once from cached data and three requests refresh it.
     */
    void refreshUserInfo() {
        try {
            userInfo = UokoSdk.ClGetUserInfo();
            if (!userInfo.isLogin) {
                showLoggedOut();
                return;
            }
            // Until a member has been fetched and cached, the profile falls back to the SDK user's
            // nickname, sex and birthday with an empty job title.
            if(MemberHolder.currentMember == null){
                bindProfile(userInfo.nickName, userInfo.sex, userInfo.birthday, "");
            }else{
                bindProfile(MemberHolder.currentMember.getNickName(), MemberHolder.currentMember.getSex(), MemberHolder.currentMember.getBirthday(), MemberHolder.currentMember.getJob() != null ? MemberHolder.currentMember.getJob() : "");
            }
            // Each request gets its own params: the bill count also sends the token, and the score
            // request names the same user id memberId.
            RequestParams params = new RequestParams();
            params.put("UserId", userInfo.userId);
            profileLoader.get(params);
            RequestParams billParams = new RequestParams();
            billParams.put("UserId", userInfo.userId);
            billParams.put("Token", userInfo.token);
            billCountLoader.get(billParams);
            RequestParams scoreParams = new RequestParams();
            scoreParams.put("memberId",userInfo.userId);
            scoreLoader.get(scoreParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The parameter order is seen, applied, collected, which differs from the order the views are
     * set in; callers must pass counts in the parameter order.
     */
    void showStats(int seenCount, int applyCount, int collectCount) {
        appliedNumView.setText(String.valueOf(applyCount));
        collectedNumView.setText(String.valueOf(collectCount));
        seenhouseNumView.setText(String.valueOf(seenCount));
    }

    /**
     * Combines two server counts with a local count of seen houses for the current user id, caches
     * the member, then redraws; it reads userInfo, so refreshUserInfo must have run first.
     */
    void bindMember(MemberData memberData){

        //我的收藏的户型数
        int collectCount = memberData.getCollectionHouseNum();
        //预约登记次数
        int applyCount = memberData.getLookHouseNum();
        //看过户型次数
        int seenCount = SeenHouseDb.getInstance(getActivity().getApplicationContext()).countSeenHouses(userInfo.userId);

        //缓存member
        MemberHolder.currentMember = memberData.getMember();

        // The member is cached before this, so the profile call below and later resumes both use
        // the fetched data instead of the SDK fields.
        showStats(seenCount, applyCount, collectCount);

        bindProfile(MemberHolder.currentMember.getNickName(), MemberHolder.currentMember.getSex(), MemberHolder.currentMember.getBirthday(), MemberHolder.currentMember.getJob() != null ? MemberHolder.currentMember.getJob() : "");
    }

    /**
     * Only the login page gets the extra login_tag with value 2; every other page is opened with a
     * bare intent.
     */
    void openPage(Class targetPage) {
        Intent intent = new Intent(this.getActivity(), targetPage);
        if (targetPage.equals(LoginActivity.class)) {
            intent.putExtra("login_tag", 2);
        }
        startActivity(intent);
    }

    /**
     * The birthday must be in yyyy-MM-dd form; a parse failure throws before any view is touched
     * and is caught at the end, so avatar, nickname and description all stay unchanged.
     */
    void bindProfile(String nickname, int sex, String birthday, String title) {
        try {
            String agestr="", cons="", desc="";
            if(birthday != null && !birthday.isEmpty()){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(birthday);
                cons = ConstellationStore.getInstance(getActivity()).getConstellationName(date);
                Date now = new Date();
                Calendar birthdayCal = Calendar.getInstance();
                birthdayCal.setTime(date);
                // The age is only the difference of calendar years, so someone whose birthday is
                // still ahead this year already counts the full year.
                int birthYear = birthdayCal.get(Calendar.YEAR);
                birthdayCal.setTime(now);
                // An age above 200 shows as 0 with the age suffix and drops the constellation; any
                // age up to 200 is shown as computed.
                int age = birthdayCal.get(Calendar.YEAR) - birthYear;
                //当年龄大于200的时候 显示0岁
                if(age>200){
                    agestr = String.valueOf(0)+getString(R.string.age);
                    cons = "";
                }else {
                    agestr = String.valueOf(age) + getString(R.string.age);
                }
            }

            // A sex of -1 or lower leaves the avatar and the sex icon beside the nickname
            // unchanged.
            if (sex > -1) {
                photoView.setImageResource(avatarIcons[sex]);
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, R.color.transparent, sexIcons[sex], R.color.transparent);

            }
            // Parts are joined with single spaces and trimmed, so with no birthday and no job the
            // result is empty and descView keeps its previous text and visibility.
            StringBuffer sb =new StringBuffer(agestr);
            sb.append(" ").append(cons).append(" ").append(title);
            desc=sb.toString().trim();
            if (!desc.isEmpty()) {
                descView.setText(desc);
                descView.setVisibility(View.VISIBLE);
            }
            nicknameView.setText(nickname);
            // Clears the login prompt set by showLoggedOut and shows only the arrow icon.
            nextView.setText("");
            nextView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, R.color.transparent, R.drawable.ic_next, R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every profile view and count to its logged-out value and hides the points and bill
     * badge.
     */
    void showLoggedOut() {
        integralView.setText("0U币");
        integralView.setVisibility(View.GONE);
        nicknameView.setText("");
        nicknameView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent);
        descView.setText("");
        descView.setVisibility(View.GONE);
        nextView.setText(R.string.click_to_login);
        nextView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent);

        photoView.setImageResource(R.drawable.ic_default_photo);
        appliedNumView.setText("0");
        collectedNumView.setText("0");
        seenhouseNumView.setText("0");
        billBadgeView.setVisibility(View.GONE);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public MyCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Rows that need an account check userInfo.isLogin and open the login page otherwise; system
     * messages, about, settings and the activity list open regardless of login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_mycenter_seenhouse_num:
            case R.id.fragment_mycenter_seenhouse:
                if (userInfo.isLogin) {
                    openPage(SeenHouseActivity.class);
                }else{
                    openPage(LoginActivity.class);
                }
                break;
            case R.id.fragment_mycenter_collected_num:
            case R.id.fragment_mycenter_collected:
                if (userInfo.isLogin) {
                    openPage(CollectedHouseActivity.class);
                }else{
                    openPage(LoginActivity.class);
                }
                break;
            case R.id.fragment_mycenter_applied_num:
            case R.id.fragment_mycenter_applied:
                if (userInfo.isLogin) {
                    openPage(AppliedHouseActivity.class);
                }else{
                    openPage(LoginActivity.class);
                }
                break;
            case R.id.fragment_mycenter_sysmsg:
                //systemMessage
                openPage(NotificationsActivity.class);
                break;
            case R.id.fragment_mycenter_selservice:
                if (userInfo.isLogin) {
                    openPage(SelfServiceActivity.class);
                }else{
                    openPage(LoginActivity.class);
                }
                break;
            case R.id.fragment_mycenter_aboutus:
                openPage(AboutUokoActivity.class);
                break;
            case R.id.fragment_mycenter_sysettings:
                openPage(SystemSettingsActivity.class);
                break;
            // In the logged-out state this view shows the login prompt, so the same tap leads
            // either to login or to profile editing.
            case R.id.fragment_mycenter_diefnext:
                if (userInfo.isLogin) {
                    CompileUserdataActivity.launch(getActivity());
                }else{
                    openPage(LoginActivity.class);
                }
                break;
            case R.id.fragment_mycenter_bill_group:
                if (userInfo.isLogin) {
                    openPage(BillActivity.class);
                }else{
                    openPage(LoginActivity.class);
                }
                break;
            case R.id.fragment_mycenter_card:
                if (userInfo.isLogin) {
                    openPage(CardPacketListActivity.class);
                }else{
                    openPage(LoginActivity.class);
                }
                break;
            case R.id.fragment_mycenter_activity:
                openPage(AmusementListActivity.class);
                break;
            case R.id.fragment_mycenter_info:
            case R.id.fragment_mycenter_photo:
            case R.id.fragment_mycenter_nickname:
            case R.id.fragment_mycenter_dief:
                if (userInfo.isLogin) {
                    CompileUserdataActivity.launch(getActivity());
                } else {
                    openPage(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses getActivity(), so the fragment must already be attached; the loaders are bound to the
     * application context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileLoader = UokoApi.getMemberInfo(getActivity().getApplicationContext(), profileListener);
        billCountLoader = UokoApi.getBillCount(getActivity().getApplicationContext(), billCountListener);
        scoreLoader = UokoApi.getMemberScore(getActivity().getApplicationContext(),scoreListener);
    }

    /**
     * Inflates the layout, looks up every view the other methods use, and routes clicks on the
     * rows and profile views to onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_center, container, false);
        titleView = (TextView) rootView.findViewById(R.id.uoko_custitle_centertitleview);
        badgeView = (TextView) rootView.findViewById(R.id.fragment_mycenter_bradge);
        nicknameView = (TextView) rootView.findViewById(R.id.fragment_mycenter_nickname);
        descView = (TextView) rootView.findViewById(R.id.fragment_mycenter_dief);
        nextView = (TextView) rootView.findViewById(R.id.fragment_mycenter_diefnext);

        photoView = (ImageView) rootView.findViewById(R.id.fragment_mycenter_photo);
        appliedNumView = (TextView) rootView.findViewById(R.id.fragment_mycenter_applied_num);
        collectedNumView = (TextView) rootView.findViewById(R.id.fragment_mycenter_collected_num);
        seenhouseNumView = (TextView) rootView.findViewById(R.id.fragment_mycenter_seenhouse_num);

        billBadgeView = (TextView) rootView.findViewById(R.id.fragment_mycenter_bill_bradge);
        integralView = (TextView) rootView.findViewById(R.id.fragment_mycenter_integral);

        billGroupView = rootView.findViewById(R.id.fragment_mycenter_bill_group);
        seenhouseView = rootView.findViewById(R.id.fragment_mycenter_seenhouse);
        collectedView = rootView.findViewById(R.id.fragment_mycenter_collected);
        appliedView = rootView.findViewById(R.id.fragment_mycenter_applied);
        sysmsgView = rootView.findViewById(R.id.fragment_mycenter_sysmsg);
        selserviceView = rootView.findViewById(R.id.fragment_mycenter_selservice);
        aboutusView = rootView.findViewById(R.id.fragment_mycenter_aboutus);
        sysettingsView = rootView.findViewById(R.id.fragment_mycenter_sysettings);

        infoView = rootView.findViewById(R.id.fragment_mycenter_info);
        activityView = rootView.findViewById(R.id.fragment_mycenter_activity);
        cardView = rootView.findViewById(R.id.fragment_mycenter_card);

        badgeView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        descView.setOnClickListener(this);

        seenhouseView.setOnClickListener(this);
        collectedView.setOnClickListener(this);
        appliedView.setOnClickListener(this);
        sysmsgView.setOnClickListener(this);
        selserviceView.setOnClickListener(this);
        aboutusView.setOnClickListener(this);
        sysettingsView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        activityView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        billGroupView.setOnClickListener(this);
        titleView.setText(R.string.my_center);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Pairs with the StatService.onResume call so the statistics service records time spent on
        // this page.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(this);
        super.onResume();
        // Refreshing on every resume redraws the center after returning from login or profile
        // editing.
        refreshUserInfo();
    }

}
