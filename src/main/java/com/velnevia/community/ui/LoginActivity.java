/*
 * Signs a user in with a phone number and password. onClickLogin checks the number against a
 * pattern and only then calls login, which starts the SDK call and shows an indeterminate progress
 * dialog. The outcome arrives later in handleResult, which closes that dialog. On case 1 the
 * current user is saved, MainActivity is started when the launch intent's login_tag is 1 (the
 * default), a login event is posted on the bus and the screen finishes.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.velnevia.community.R;
import com.velnevia.community.db.UserDbManager;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.ToastUtils;

public class LoginActivity extends BaseActivity {
    MaterialEditText usernameInput;
    MaterialEditText passwordInput;
    Button loginButton;
    private MaterialDialog progressDialog;
    /**
     * Both come from the launching intent in onCreate: notificationTag defaults to -1, meaning no
     * tag to forward, and loginTag defaults to 1.
     */
    private int notificationTag, loginTag;
    private CheckBox showPasswordBox;

    private void login(String username, String password) {
        // The SDK call comes first; its result is delivered to handleResult, not returned here.
        UokoSdk.ClUserLogin(username, password);
        // Any dialog still open from an earlier attempt is closed before a new one replaces the
        // field, so the old one cannot be left on screen.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.logining)
                .progress(true, 0)
                .build();
        progressDialog.show();
    }

    private boolean isValidPhone(String phone) {
        // Empty or null input is rejected before matching. The pattern needs exactly eleven
        // digits: a 1, then one of 3, 5, 7 or 8, then nine more. For example, 13912345678 passes,
        // while 12912345678 and 1391234567 fail.
        return (TextUtils.isEmpty(phone)) ? false : phone.matches("[1][3578]\\d{9}");
    }

    private void initViews() {
        usernameInput = (MaterialEditText) findViewById(R.id.edt_login_username);
        passwordInput = (MaterialEditText) findViewById(R.id.edt_login_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        showPasswordBox = (CheckBox) findViewById(R.id.check_login_show_password);
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        showPasswordBox.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this));
    }

    /**
     * 基类处理SDK返回结果 处理方式：子类重写
     *
     * @param cmdID
     * @param statusCode
     * @param errorCode
     * @param message
     */
    @Override
    public void handleResult(int cmdID, int statusCode, int errorCode, String message) {
        switch (cmdID) {
            // login success
            case 1: {
                UserDbManager.getInstance().saveCurrentUser();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // With any login_tag other than 1 no new screen is started; this activity just
                // finishes and the previous screen in the back stack shows again.
                if (loginTag == 1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // The tag is forwarded only when the launch carried one, that is a value of 0
                    // or more.
                    if (notificationTag > -1)
                        intent.putExtra("tag_notification", notificationTag);
                    startActivity(intent);
                }
                // Posted after saveCurrentUser, so the save has already run when subscribers are
                // notified.
                EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_USER_LOGIN, null));
                finish();
                break;
            }
            case 2: {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A non-200 status only shows a toast and returns. On 200 a dialog titled with
                // message is shown.
                if (statusCode != 200) {
                    ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
                    return;
                }
                new MaterialDialog.Builder(this)
                        .title(message)
                        .positiveText("Ok")
                        .negativeColor(getResources().getColor(R.color.uoko_main))
                        .positiveColor(getResources().getColor(R.color.uoko_main))
                        .show();

                break;
            } // case
        } // switch
    }

    public void onClickForgetPassword(View view) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    public void onClickLogin(View view) {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Invalid numbers never reach the SDK. The password is not checked here, so an empty one
        // is still sent.
        if (isValidPhone(username))
            login(username, password);
        else
            ToastUtils.showToast(this, getString(R.string.info_input_right_phone_num));

    }

    public void onClickRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationTag = getIntent().getIntExtra("tag_notification",
                -1);
        loginTag = getIntent().getIntExtra("login_tag", 1);
        // initViews must follow setContentView, since it looks up views in the inflated layout.
        setContentView(R.layout.activity_login);
        initViews();
    }

}
