/*
 * Lets a user reset a password with a phone number and a verification code. The click handlers
 * check the inputs and call UokoSdk, and the outcome comes back through handleResult, keyed by
 * event type. That method closes the progress dialog, shows a message and, on event 5, opens
 * MainActivity. Asking for a code starts a 60-second countdown on a Timer that disables the code
 * button until resetCountdown runs.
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
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.ToastUtils;

import java.util.Timer;

public class ForgetPasswordActivity extends BaseActivity {
    EditText phoneInput;
    EditText passwordInput;
    EditText codeInput;
    Button okButton;
    Button codeButton;
    private CheckBox passwordVisibilityBox;
    private MaterialDialog progressDialog;
    private Timer countdownTimer;
    /**
     * Code type sent with each verification-code request.
     */
    private final int captchaType = 2;
    /**
     * Seconds left on the code button: startCountdown shows 60 and leaves 59 for the first timer
     * tick.
     */
    int countdownValue = 0;
    private final int countdownMax = 60;

    /**
     * onClickForgetPassword passes only one to nine digits, so parseInt cannot overflow. The
     * progress dialog opened here is closed by handleResult on event 5 or 6.
     */
    private void submitPasswordReset(String phoneNumber, String password, String code) {
        UokoSdk.ClUserForgetPassword(phoneNumber, password, Integer.parseInt(code));
        progressDialog = new MaterialDialog.Builder(this).content(R.string.registering).progress(true, 0).build();
        progressDialog.show();
    }

    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        else {
            // Exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits. For example,
            // 13000000000 passes and 12000000000 fails on the second digit.
            return phone.matches("[1][3578]\\d{9}");
        }
    }

    private boolean isValidPassword(String password) {
        // Spaces count out only for the length check; for example, "  abc12  " trims to 5 and
        // fails. The untrimmed text is what gets submitted.
        return password != null && password.trim().length() >= 6;
    }

    Handler handler = new Handler(new ForgetPasswordCountdownCallback(this));

    /**
     * Must run after setContentView, because every lookup reads the inflated layout.
     */
    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.edt_register_forget_pwd_phone);
        passwordInput = (EditText) findViewById(R.id.edt_register_forget_pwd_password);
        codeInput = (EditText) findViewById(R.id.edt_register_forget_pwd_verification_code);
        okButton = (Button) findViewById(R.id.btn_forget_pwd_ok);
        codeButton = (Button) findViewById(R.id.btn_forget_pwd_verification_code);
        passwordVisibilityBox = (CheckBox) findViewById(R.id.check_forget_pwd_show_password);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        passwordVisibilityBox.setOnCheckedChangeListener(new ForgetPasswordVisibilityListener(this));
    }

    /**
     * Disables the button and shows 60 at once; the timer task first runs one second later and
     * then once a second.
     */
    private void startCountdown() {
        codeButton.setEnabled(false);
        countdownValue = countdownMax;
        codeButton.setText("" + countdownValue);
        countdownValue--;
        countdownTimer = new Timer();
        countdownTimer.schedule(new ForgetPasswordCountdownTask(this), 1000, 1000);
    }

    /**
     * Re-enables the code button only when the phone field holds text, restores its label, and
     * cancels any running timer.
     */
    final void resetCountdown() {
        if (phoneInput.getText().toString().length() > 0) {
            codeButton.setEnabled(true);
        }
        codeButton.setText(getString(R.string.text_get_captchas));
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void handleResult(int eventType, int statusCode, int errorCode, String message) {

        switch (eventType) {
            case 5:
                UserDbManager.getInstance().saveCurrentUser();
                if (progressDialog != null) progressDialog.dismiss();
                ToastUtils.showToast(this, getString(R.string.modify_password_success));
                startActivity(new Intent(this, MainActivity.class));
                break;
            case 6:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // When errorCode is 0 the server message is replaced by a fixed failure
                // title.
                if (errorCode == 0) {
                    message = "找回密码失败";
                }

                // A non-200 status becomes text through ErrorMessages; a 200 status shows the
                // message in a dialog instead.
                if (statusCode != 200) {
                    ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
                } else {

                    new MaterialDialog.Builder(this).title(message).positiveText("Ok").negativeColor(getResources().getColor(R.color.uoko_main)).positiveColor(getResources().getColor(R.color.uoko_main)).show();
                }
                break;
            case 7:
                ToastUtils.showToast(ForgetPasswordActivity.this, getString(R.string.verification_code_sent));
                break;
            case 8:
                // Stops the timer first so the code button can be pressed again at once.
                resetCountdown();
                if (statusCode != 200) {
                    ToastUtils.showToast(ForgetPasswordActivity.this, ErrorMessages.getErrorMessage(this, statusCode));
                } else {
                    new MaterialDialog.Builder(this).title(message).positiveText("Ok").negativeColor(getResources().getColor(R.color.uoko_main)).positiveColor(getResources().getColor(R.color.uoko_main)).show();
                }
                break;
        }

    }

    /**
     * Checks the phone, then the code, then the password, and shows a toast for the first one that
     * fails; the reset is sent only when all three pass.
     */
    public void onClickForgetPassword(View view) {
        String phoneNumber = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String code = codeInput.getText().toString();
        if (isValidPhone(phoneNumber)) {
            if (!code.matches("\\d{1,9}")) {
                ToastUtils.showToast(this, getString(R.string.info_input_right_code));
            } else if (isValidPassword(password)) {
                submitPasswordReset(phoneNumber, password, code);
            } else {
                ToastUtils.showToast(this, getString(R.string.info_input_right_password));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.info_input_right_phone_num));
        }
    }

    /**
     * The countdown starts before the request is sent; handleResult re-enables the button through
     * resetCountdown on event 8.
     */
    public void onClickGetVerificationCode(View view) {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (isValidPhone(phoneNumber)) {
            startCountdown();
            UokoSdk.ClUserVerificationCode(phoneNumber, captchaType);
        } else {
            ToastUtils.showToast(this, getString(R.string.info_input_right_phone_num));
        }
    }

    public void onClickLogin(View view) {
        finish();
    }

    public void onClickRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
        // Finishing here makes the register screen replace this one instead of stacking on it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
    }
}
