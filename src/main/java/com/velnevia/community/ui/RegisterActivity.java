/*
 * Runs the sign-up screen: the user enters a phone number, asks for a verification code, then
 * submits phone, password and code. Validation happens in the click handlers before any UokoSdk
 * call. The SDK's answers come back through handleResult as event numbers, which close the
 * progress dialog, show errors, or save the user and move to MainActivity. Asking for a code
 * starts a 60-second countdown: a Timer posts to handler every second, RegisterCountdownCallback
 * updates the button text, and onCountdownEnd restores the button and cancels the timer.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.R;
import com.velnevia.community.db.UserDbManager;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.ToastUtils;

import java.util.Timer;

/**
 * 注册：手机号、验证码（倒计时）、密码，地区取当前城市
 */
public class RegisterActivity extends BaseActivity {
    EditText phoneEdit;
    EditText passwordEdit;
    EditText codeEdit;
    Button submitButton;
    Button sendCodeButton;
    private CheckBox showPasswordBox;
    private MaterialDialog progressDialog;
    private Timer countdownTimer;
    /**
     * Sent as the type with every code request from this screen.
     */
    private final int captchaType = 1;
    /**
     * Shared with RegisterCountdownCallback, which shows and decrements it on each tick.
     */
    int countdown = 0;
    private final int countdownMax = 60;

    /**
     * Created while the activity is constructed on the main thread, so the callback changes views
     * on that thread.
     */
    Handler handler = new Handler(new RegisterCountdownCallback(this));

    private void register(String phone, String password, String code) {
        // The region is the city id saved in shared preferences, or 10000 when none is saved.
        int region = SharedPrefs.getInstance(this).getInt(R.string.shared_city_id, 10000);
        // The code has already passed the 1-to-9-digit check, so parseInt cannot overflow:
        // 999999999 is below Integer.MAX_VALUE.
        UokoSdk.ClUserRegister(phone, password, Integer.parseInt(code), region);
        // The dialog opens after the call and is dismissed in handleResult on event 3 or 4.
        progressDialog = new MaterialDialog.Builder(this).content(R.string.registering).progress(true, 0).build();
        progressDialog.show();
    }

    private boolean isValidPhone(String phone) {
        // Exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more. For example, 13800000000
        // passes and 12800000000 fails.
        return !TextUtils.isEmpty(phone) && phone.matches("[1][3578]\\d{9}");
    }

    private boolean isValidPassword(String password) {
        // Length is counted after trimming, so "  abc12  " counts as 5 and fails. The untrimmed
        // text is what gets sent.
        return password != null && password.trim().length() >= 6;
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edt_register_phone);
        passwordEdit = (EditText) findViewById(R.id.edt_register_password);
        codeEdit = (EditText) findViewById(R.id.edt_register_verification_code);
        submitButton = (Button) findViewById(R.id.btn_register_ok);
        sendCodeButton = (Button) findViewById(R.id.btn_register_verification_code);
        showPasswordBox = (CheckBox) findViewById(R.id.check_register_show_password);
        // Each field gets its own watcher instance, all bound to this activity.
        phoneEdit.addTextChangedListener(new RegisterInputWatcher(this));
        passwordEdit.addTextChangedListener(new RegisterInputWatcher(this));
        codeEdit.addTextChangedListener(new RegisterInputWatcher(this));
        showPasswordBox.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
    }

    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        // The button shows 60 at once and countdown drops to 59, so the first tick, one second
        // later, shows 59.
        countdown = countdownMax;
        sendCodeButton.setText("" + countdown);
        countdown--;
        countdownTimer = new Timer();
        // The first run comes after one second and then repeats every second on the timer's own
        // thread.
        countdownTimer.schedule(new RegisterCountdownTask(this), 1000, 1000);
    }

    final void onCountdownEnd() {
        // The button is re-enabled only if a phone number is typed; the label goes back either
        // way.
        if (phoneEdit.getText().toString().length() > 0) {
            sendCodeButton.setEnabled(true);
        }
        sendCodeButton.setText(getString(R.string.text_get_captchas));
        // The null check lets repeated calls pass, for example event 8 arriving after the timer
        // was already cancelled.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void showError(int statusCode, String message) {
        // A non-200 status shows a toast with text chosen by that code; with 200, the message from
        // the reply becomes a dialog title.
        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        } else {
            new MaterialDialog.Builder(this).title(message).positiveText("Ok").negativeColor(getResources().getColor(R.color.uoko_main)).positiveColor(getResources().getColor(R.color.uoko_main)).show();
        }
    }

    @Override
    public void handleResult(int event, int statusCode, int errorCode, String message) {
        // As the branches show, 3 is a successful sign-up, 4 a failed one, 7 code sent, and 8 a
        // failed code request; other events are ignored.
        switch (event) {
            case 3:
                // The user is saved before MainActivity starts and before the login event goes
                // out.
                UserDbManager.getInstance().saveCurrentUser();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                startActivity(new Intent(this, MainActivity.class));
                EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_USER_LOGIN, null));
                finish();
                break;
            case 4:
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                showError(statusCode, message);
                break;
            case 7:
                ToastUtils.showToast(this, getString(R.string.verification_code_sent));
                break;
            case 8:
                // Ending the countdown on a failed code request lets the user ask again right
                // away, provided a phone number is entered.
                onCountdownEnd();
                showError(statusCode, message);
                break;
        }
    }

    public void onClickRegister(View view) {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString().trim();
        if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, getString(R.string.info_input_right_phone_num));
        } else if (!isValidPassword(password)) {
            ToastUtils.showToast(this, getString(R.string.info_input_right_password));
        } else if (!code.matches("\\d{1,9}")) {
            ToastUtils.showToast(this, getString(R.string.info_input_right_code));
        } else {
            register(phone, password, code);
        }
    }

    public void onClickGetVerificationCode(View view) {
        String phone = phoneEdit.getText().toString().trim();
        if (isValidPhone(phone)) {
            // The countdown starts before the request is sent; event 8 stops it if the request
            // fails.
            startCountdown();
            UokoSdk.ClUserVerificationCode(phone, captchaType);
        } else {
            ToastUtils.showToast(this, getString(R.string.info_input_right_phone_num));
        }
    }

    public void onClickLogin(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        // This screen is finished so it does not stay beneath the login screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }
}
