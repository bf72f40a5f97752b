/*
 * Settings screen that shows the size of the app cache directory and clears it, reports the app
 * version, toggles push messages, and opens the change-password screen and an exit dialog.
 * onCreate loads cacheDir and the current user first, then wires the title bar and rows to this
 * activity as click listener. Only after that does it fill the labels, so updateViews and
 * showVersion find their views. The push switch's state is kept in SharedPrefs and passed to JPush
 * each time it changes.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mobstat.StatService;
import com.velnevia.community.R;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;

import java.io.File;

public class SystemSettingsActivity extends CusTitleActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    TextView cacheSizeView;
    TextView versionView;
    Switch pushSwitch;
    RelativeLayout modPasswordItem;

    UserInfo userInfo;

    File cacheDir;

    /**
     * Takes the app's cache directory from the context and loads the current user.
     */
    private void initData() {
        try {
            cacheDir = getCacheDir();
            userInfo = UokoSdk.ClGetUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateViews() {
        cacheSizeView.setText(getCacheSize());
        // Signed-out users see neither the exit row nor the change-password row.
        if (!userInfo.isLogin) {
            findViewById(R.id.settings_exit).setVisibility(View.GONE);
            modPasswordItem.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText(R.string.system_settings);
    }

    private void initViews() {
        cacheSizeView = (TextView) findViewById(R.id.settings_memclear_num);
        versionView = (TextView) findViewById(R.id.settings_verdetection_num);
        pushSwitch = (Switch) findViewById(R.id.settings_msgswitch);
        // The listener is attached before setChecked. If the stored value differs from the
        // switch's state in the layout, onCheckedChanged fires right away, calling JPush and
        // writing the same value back.
        pushSwitch.setOnCheckedChangeListener(this);
        pushSwitch.setChecked(SharedPrefs.getInstance(this).getBoolean(R.string.shared_mpush_enable, true));
        modPasswordItem = (RelativeLayout) findViewById(R.id.settings_modpassword);
        modPasswordItem.setOnClickListener(this);
        findViewById(R.id.settings_verdetection).setOnClickListener(this);
        findViewById(R.id.settings_memclear).setOnClickListener(this);
        findViewById(R.id.settings_exit).setOnClickListener(this);
    }

    private void showExitDialog() {
        // Only builds and shows the dialog; what each button does is left to ExitDialogCallback.
        new MaterialDialog.Builder(this)
                .callback(new ExitDialogCallback(this))
                .positiveColor(getResources().getColor(R.color.uoko_main))
                .negativeColor(getResources().getColor(R.color.uoko_main))
                .title(R.string.exit_title)
                .content(R.string.exit_content)
                .positiveText(R.string.exit_positive)
                .negativeText(R.string.exit_negate)
                .show();
    }

    /**
     * Sums the sizes of the files that cacheDir holds, in units of 1024. Bounds are strict:
     * 2,097,152 gives "2m", but exactly 1,048,576 gives "1024kb" and exactly 1024 gives "1024b".
     * Empty when the directory is absent.
     */
    private String getCacheSize() {
        String sz = "";
        if (cacheDir != null && cacheDir.exists()) {
            long fileSize = sizeOf(cacheDir);
            if (fileSize > 1024 * 1024) {
                // Division truncates. 1,500,000 bytes gives 1m, since it is about 1.43 ×
                // 1,048,576, and 1,500 bytes gives 1kb.
                sz = String.valueOf(fileSize / (1024 * 1024)) + "m";
            } else if (fileSize > 1024) {
                sz = String.valueOf(fileSize / 1024) + "kb";
            } else {
                sz = String.valueOf(fileSize) + "b";
            }
        }
        return sz;
    }

    /** The bytes of the files under file, or its own length when it is a file. */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, which ends the recursion. An empty directory
        // gives an empty array and so counts as 0, not as its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes what dir holds and keeps dir itself. */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete does not remove a directory that still has
            // entries.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Empties the cache directory. The label is blanked and the toast shown whatever delete
     * returns.
     */
    private void clearCache() {
        if (cacheDir != null && cacheDir.exists()) {
            deleteContents(cacheDir);
        }
        cacheSizeView.setText("");
        ToastUtils.showToast(this, getString(R.string.cache_cleared));
    }

    /**
     * Builds versionName, a dot and versionCode; for example, 2.1 and 7 give 2.1.7. On any failure
     * the label keeps its current text.
     */
    private void showVersion() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String ver = info.versionName;
            int code = info.versionCode;
            versionView.setText(ver + "." + code);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The analytics event is sent only when push is switched off.
        if (!isChecked) {
            StatService.onEvent(this,
                    getString(R.string.mtj_close_push),
                    getString(R.string.mtj_lable_click));
        }
        if (isChecked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
        // The new state is stored after the JPush call and is read back as the switch's starting
        // value the next time the screen opens.
        SharedPrefs.getInstance(this).putBoolean(R.string.shared_mpush_enable, isChecked);
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view registered with this listener in initViews or initTitleBar. The
        // version row only reloads the label.
        switch (view.getId()) {
            case R.id.settings_modpassword:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.settings_memclear:
                clearCache();
                break;
            case R.id.settings_verdetection:
                showVersion();
                break;
            case R.id.settings_exit:
                showExitDialog();
                break;
            case R.id.uoko_custitle_lefticonview:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        initData();
        initTitleBar();
        initViews();
        // updateViews needs cacheDir and userInfo from initData and cacheSizeView from initViews,
        // so it must come after both. showVersion fills the version label without a tap.
        updateViews();
        showVersion();
    }
}
