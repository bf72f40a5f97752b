/*
 * Hosts the main tab screen: a radio group picks one of three fragments kept in a list, and a
 * fourth map fragment is swapped in only through fragment events. showFragment hides the current
 * fragment and adds or shows the next one, tracking currentFragment and previousFragment, which
 * onKeyDown and onActivityResult rely on. onCreate wires a geocoder, builds the tabs and runs an
 * app update check whose NEWER_VERSION_FOUND answer is passed to a Handler. It then optionally
 * opens an activity named in the launch intent and starts a background location request. Back
 * never closes the activity: the current fragment consumes it, or it returns from the map, or it
 * moves the task behind the home screen.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mobstat.StatService;
import com.velnevia.community.R;
import com.velnevia.community.helper.UserInfoBadge;
import com.velnevia.community.log.Logger;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.ui.contract.FragmentEventListener;
import com.velnevia.community.ui.contract.ItemEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        CheckUpdateListener, PostChoiceListener, FragmentEventListener {
    private LinearLayout tabContentView;
    private RadioButton homeTab, udiscoveryTab, userTab;
    /**
     * currentFragment is the fragment on screen; previousFragment is the one showFragment last
     * hid. Both stay null until the first showFragment call.
     */
    private Fragment mainFragment, udiscoveryFragment, myCenterFragment, mapHouseFragment,
            currentFragment, previousFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private CheckUpdateListener checkUpdateListener;
    private PostChoiceListener postChoiceListener;
    UpdateDialog updateDialog;
    GeoCoder geoCoder;

    /**
     * 处理版本更新的响应
     */
    Handler updateHandler = new VersionUpdateHandler(this);

    /**
     * 请求城市id的响应
     */
    OnGetGeoCoderResultListener geoCoderListener = new CityGeoCodeListener(this);

    /**
     * 选择主界面tab事件处理
     *
     * @param id
     */
    private void switchTab(int id) {
        // Indices 0 to 2 follow the add order in initViews; an unknown id shows nothing new.
        switch (id) {
            case R.id.radio_tab_home: {
                showFragment(fragments.get(0));
                break;
            }
            case R.id.radio_tab_udiscovery: {
                showFragment(fragments.get(1));
                break;
            }
            case R.id.radio_tab_user: {
                showFragment(fragments.get(2));
                break;
            }
        }
    }

    /**
     * 获取当前城市id（百度地图获取，反编码地理位置）
     *
     * @param context
     */
    private void requestLocation(Context context) {
        // Work is subscribed on the scheduler from Schedulers.io(). Results are observed on the main
        // thread, so LocationCallback may touch views.
        Observable.create(new LocationObservable(this, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocationCallback(this));
    }

    /**
     * 检查APP升级
     */
    private void checkAppUpdate() {
        // 设置渠道
        StatService.setAppChannel(this, "uoko", true);
        // The activity serves as both listeners, so update results come back to
        // checkUpdateResponse and dialog choices come back to PostUpdateChoiceResponse.
        checkUpdateListener = this;
        postChoiceListener = this;
        // The dialog must exist before the check starts, since PostUpdateChoiceResponse dismisses
        // it.
        updateDialog = new UpdateDialog(this, postChoiceListener);
        StatUpdateAgent.checkUpdate(this, true, checkUpdateListener);
    }

    /**
     * 设置主界面对应的Fragment
     */
    private void initViews() {
        tabContentView = (LinearLayout) findViewById(R.id.layout_tab_view_content);
        udiscoveryTab = (RadioButton) findViewById(R.id.radio_tab_udiscovery);
        userTab = (RadioButton) findViewById(R.id.radio_tab_user);
        homeTab = (RadioButton) findViewById(R.id.radio_tab_home);
        // The add order fixes the tab indices used by switchTab and onKeyDown. mapHouseFragment is
        // left out of the list and is reached only through onFragmentEvent.
        mainFragment = new MainFragment();
        fragments.add(mainFragment);
        udiscoveryFragment = new UDiscoveryFragment();
        fragments.add(udiscoveryFragment);
        myCenterFragment = new MyCenterFragment();
        fragments.add(myCenterFragment);
        mapHouseFragment = new MapHouseFragment();
        // Must be set before the click below, because showFragment begins its transaction on it.
        fragmentManager = getSupportFragmentManager();

        ((RadioGroup) findViewById(R.id.layout_tab_view)).setOnCheckedChangeListener(this);
        // If the click checks the home tab, onCheckedChanged leads to showFragment while
        // currentFragment is still null, so the main fragment is placed with replace. Setting
        // currentFragment afterwards leaves it on the main fragment in either case.
        findViewById(R.id.radio_tab_home).performClick();
        currentFragment = mainFragment;
    }

    /**
     * 检查更新提示框的事件处理
     *
     * @param jsonObject
     */
    @Override
    public void PostUpdateChoiceResponse(JSONObject jsonObject) {
        // Any choice in the update dialog just closes it; the JSON is not read here.
        updateDialog.dismiss();
    }

    @Override
    public void onFragmentEvent(int id, int eventType) {
        // Only id 81 is handled. eventType carries a string resource id: the map label swaps in
        // the map fragment and the back label returns to the main fragment. Other ids and types do
        // nothing.
        switch (id) {
            case 81: {
                if (eventType == R.string.text_searchbar_map) {
                    showFragment(mapHouseFragment);
                } else if (eventType == R.string.text_searchbar_back) {
                    showFragment(mainFragment);
                }
                break;
            }
        }
    }

    /**
     * 主界面Fragment选择事件
     *
     * @param fragment
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On the first call, replace fills the container and both trackers point to the same
        // fragment.
        if (currentFragment == null) {
            currentFragment = fragment;
            previousFragment = fragment;
            transaction.replace(R.id.layout_tab_view_content, fragment);
            transaction.commit();
        } else if (currentFragment != fragment) {
            // Asking for the fragment already on screen does nothing. Otherwise the old fragment
            // is only hidden, not removed, so each fragment keeps its state; a fragment is added
            // on its first showing and only shown after that.
            previousFragment = currentFragment;
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                // 隐藏当前的Fragment，添加下一个到Activity 并显示
                transaction.hide(previousFragment).add(R.id.layout_tab_view_content, fragment)
                        .commit();
            } else {
                transaction.hide(previousFragment).show(fragment).commit();
            }
        }
    }

    /**
     * 检查版本更新服务器回调处理
     *
     * @param state  检查结果状态码
     * @param values 存放信息键值对
     */
    @Override
    public void checkUpdateResponse(KirinCheckState state, HashMap<String, String> values) {
        // Only NEWER_VERSION_FOUND leads to UI. The other two states are only logged, and any
        // other state is ignored.
        if (state == KirinCheckState.ALREADY_UP_TO_DATE) {
            // 此版本已经是最新版本
            Logger.info("CheckUpdate", "stat == KirinCheckState.ALREADY_UP_TO_DATE");
        } else if (state == KirinCheckState.ERROR_CHECK_VERSION) {
            // 检测版本出错，请稍微再试
            Logger.info("CheckUpdate", "KirinCheckState.ERROR_CHECK_VERSION");
        } else if (state == KirinCheckState.NEWER_VERSION_FOUND) {
            Logger.info("CheckUpdate", "KirinCheckState.NEWER_VERSION_FOUND" + values.toString());
            String updateType = values.get("updatetype");// 更新类型
            String note = values.get("note");// 更新内容
            String time = values.get("time");// 备注，比如时间
            String appUrl = values.get("appurl");// 新版本的下载地址
            String appName = values.get("appname");// APP应用名称
            String version = values.get("version");// 版本号
            String buildId = values.get("buildid");// build id
            String attach = values.get("attach");// attach字段

            // 通知updatehandle显示新版本UI
            Message message = updateHandler.obtainMessage();
            // Only version, note and url go into the message bundle; sendToTarget hands it to
            // updateHandler.
            message.getData().putString("version", version);
            message.getData().putString("note", note);
            message.getData().putString("url", appUrl);
            message.sendToTarget();
        }
    }

    /**
     * 回调方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带返回的意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whichever fragment is on screen, so a fragment that is hidden when a
        // result returns does not receive it here. initViews sets currentFragment, so it is not
        // null by now.
        currentFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // geocoder
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        // views...
        initViews();
        // cl sdk...
        sessionManager.setGuideShown("v1.0.0", true);
        // baidu stat & update...
        checkAppUpdate();
        // When the launch intent carries a Class under this key, it is passed to navigateTo after
        // the tabs are built.
        Class cls = (Class) getIntent().getSerializableExtra("notif_tags_activity");
        if (cls != null) {
            navigateTo(cls);
        }
        // baidu location to get cityId...
        requestLocation(this);
    }

    /**
     * 捕获系统消息，对应监听Back键的return值
     *
     * @param keyCode
     * @param event
     * @return true：不调用系统方法直接处理  false：调用系统方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // 返回键处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is first offered to the current fragment with event type 1. MainFragment, for
            // example, returns true only when it closes an open filter popup.
            if (currentFragment instanceof ItemEventHandler &&
                    ((ItemEventHandler) currentFragment).handleItemEvent(1, null)) {
                result = true;
            } else if (currentFragment == mapHouseFragment) {
                // map -> main
                showFragment(fragments.get(0));
                result = true;
            } else {
                // 退出程序（置后台）
                Intent i = new Intent(Intent.ACTION_MAIN);
                // Starting the home screen in a new task sends this app to the background without
                // finishing the activity, so every back press here returns true.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on each resume with the user info the SDK returns at that moment,
        // so changes made on other screens show up on return.
        UserInfoBadge.getInstance(this, findViewById(R.id.layout_tab_badge))
                .refreshBadge(UokoSdk.ClGetUserInfo());
    }
}
