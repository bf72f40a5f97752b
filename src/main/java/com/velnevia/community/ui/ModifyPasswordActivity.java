/*
 * Lets a signed-in user change the password through three input fields, each paired with a
 * checkbox that switches that field's visibility. Submitting checks, in order, that the new and
 * confirmation entries match, that the old password encrypted with the user's phone equals the
 * stored one, and that the new password has at least six characters; only then is the SDK asked to
 * make the change. handleResult receives outcomes by event code: one code saves the user and
 * closes the screen, another reports a status or message.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.R;
import com.velnevia.community.db.UserDbManager;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;

import java.net.HttpURLConnection;

public class ModifyPasswordActivity extends CusTitleActivity implements View.OnClickListener {
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    Button submitButton;

    CheckBox oldPasswordToggle;
    CheckBox newPasswordToggle;
    CheckBox confirmPasswordToggle;

    /**
     * A single watcher is shared by all three inputs.
     */
    private TextWatcher passwordWatcher = new ModifyPasswordTextWatcher(this);

    /**
     * Rejects null and anything shorter than six characters after trimming; "  abc12 " trims to 5
     * characters and fails.
     */
    private boolean isPasswordValid(String password) {
        return !(password == null || password.trim().length() < 6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        leftIcon.setVisibility(View.VISIBLE);
        centerTitle.setText(R.string.modify_password);
        leftIcon.setOnClickListener(this);

        oldPasswordInput = (EditText) findViewById(R.id.edt_modify_pwd_old_password);
        newPasswordInput = (EditText) findViewById(R.id.edt_modify_pwd_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.edt_modify_pwd_new_password_confirm);
        submitButton = (Button) findViewById(R.id.activity_modify_password_submit);

        oldPasswordToggle = (CheckBox) findViewById(R.id.check_modify_pwd_old_password);
        newPasswordToggle = (CheckBox) findViewById(R.id.check_modify_pwd_new_password);
        confirmPasswordToggle = (CheckBox) findViewById(R.id.check_modify_pwd_new_password_confirm);

        submitButton.setOnClickListener(this);
        oldPasswordInput.addTextChangedListener(passwordWatcher);
        newPasswordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);

        oldPasswordToggle.setOnCheckedChangeListener(new OldPasswordVisibilityListener(this));
        newPasswordToggle.setOnCheckedChangeListener(new NewPasswordVisibilityListener(this));
        confirmPasswordToggle.setOnCheckedChangeListener(new ConfirmPasswordVisibilityListener(this));

    }

    /**
     * Event 9 saves the current user record, shows success and finishes; event 10 shows the mapped
     * error for a non-200 status and otherwise a dialog titled with the message. Other events are
     * ignored.
     */
    @Override
    public void handleResult(int event, int statusCode, int errorCode, String message) {
        switch (event) {
            case 9:
                UserDbManager.getInstance().saveCurrentUser();
                ToastUtils.showToast(this, getString(R.string.modify_password_success));
                finish();
                break;
            case 10:
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
                } else {
                    new MaterialDialog.Builder(this)
                            .title(message)
                            .positiveText("")
                            .negativeColor(getResources().getColor(R.color.uoko_main))
                            .positiveColor(getResources().getColor(R.color.uoko_main))
                            .show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_modify_password_submit:
                UserInfo clientUserInfo = UokoSdk.ClGetUserInfo();
                // The typed old password is encrypted with the user's phone before it is compared,
                // because the stored password is compared in that form.
                String oldPassword = UokoSdk.ClGetEncryptPasswd(clientUserInfo.phone, oldPasswordInput.getText().toString().trim());
                String newPassword = newPasswordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                // The mismatch check comes first, so a failed submit shows only one toast.
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showToast(this, "");
                    return;
                }

                if (!oldPassword.equals(clientUserInfo.password)) {
                    ToastUtils.showToast(this, "");
                    return;
                }

                // The length rule is checked last, and the SDK is called only after all three
                // checks pass.
                if (isPasswordValid(newPassword)) {
                    int result = UokoSdk.ClUserChangePassword(newPassword);
                    // A nonzero return is reported as a failure here; a zero return produces no
                    // message from this method.
                    if (result != 0) {
                        ToastUtils.showToast(this, getString(R.string.modify_password_failed));
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.info_input_right_password));
                }

                break;
            // The back icon in the title bar closes the screen without making any changes.
            case R.id.uoko_custitle_lefticonview:
                finish();
                break;
        }
    }
}
