/*
 * Runs the login, registration and forgotten-password screens end to end against BackendServer,
 * through UokoService and UokoSdk. Before each test, UokoSdk's static ServiceHandler is cleared
 * and a new UokoService is created, so every test starts from its own service. Helpers shared with
 * AccountJobsTest supply new phone numbers, capture the verification codes issued by the server,
 * and poll until an asynchronous job's outcome shows.
 */
package com.velnevia.community.ui;

import static com.velnevia.community.ui.AccountJobsTest.codeSentBy;
import static com.velnevia.community.ui.AccountJobsTest.newPhone;
import static com.velnevia.community.ui.AccountJobsTest.registerAndLogIn;
import static com.velnevia.community.ui.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.R;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.service.UokoService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import stubs.server.BackendServer;

/**
 * The login, registration and forgotten-password screens' jobs, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void startService() {
        // Cleared before the service is created, so no handler from an earlier test is left in the
        // static field.
        UokoSdk.ServiceHandler = null;
        Robolectric.buildService(UokoService.class).create();
    }

    /** Logs in on the login screen; returns once it closed or shows the refusal. */
    private static LoginActivity logInOnScreen(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameInput.setText(phone);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        // The wait ends when the screen finishes on success, or when a MaterialDialog with a
        // non-empty title appears as the refusal. A dialog with an empty title does not end it.
        waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().length() > 0);
        return login;
    }

    @Test
    public void registerWithTheIssuedCodeThenLogIn() throws Exception {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.phoneEdit.setText(phone);
        // codeSentBy clicks the send button and returns the code issued for this phone.
        String code = codeSentBy(() -> register.sendCodeButton.performClick(), phone);
        waitFor(() -> register.getString(R.string.verification_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong 11-digit code is refused by a toast that is checked right after the click,
        // without any wait.
        register.codeEdit.setText("12345678901");
        register.passwordEdit.setText("secret1");
        register.submitButton.performClick();
        assertEquals(register.getString(R.string.info_input_right_code), ShadowToast.getTextOfLatestToast());
        register.codeEdit.setText(code);
        // With the real code in place, the submit button is enabled.
        assertTrue(register.submitButton.isEnabled());
        register.submitButton.performClick();
        waitFor(register::isFinishing);
        // A successful registration finishes the screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // Logging out first makes the next login a real check of the new account's password.
        UokoSdk.ClUserLogout();
        assertTrue(logInOnScreen(phone, "secret1").isFinishing());
        UserInfo user = UokoSdk.ClGetUserInfo();
        assertTrue(user.isLogin);
        assertEquals(phone, user.phone);
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        // With a wrong password the screen stays open, and the dialog title carries the backend's
        // message as received.
        LoginActivity login = logInOnScreen("13800000002", "wrong99");
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertFalse(UokoSdk.ClGetUserInfo().isLogin);
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 12800000002 is refused at once with a toast, and no dialog is shown.
        login.usernameInput.setText("12800000002");
        login.passwordInput.setText("abc123");
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.info_input_right_phone_num), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Sleeps and idles to give any stray request time to complete, then confirms that nobody
        // got logged in.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(UokoSdk.ClGetUserInfo().isLogin);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() throws Exception {
        String phone = newPhone();
        // Creates the account with password first1, then logs out so the reset starts logged out.
        registerAndLogIn(phone, "first1");
        UokoSdk.ClUserLogout();

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        forget.phoneInput.setText(phone);
        String code = codeSentBy(() -> forget.codeButton.performClick(), phone);
        // As in registration, a wrong code is refused immediately by a toast.
        forget.codeInput.setText("12345678901");
        forget.passwordInput.setText("second2");
        forget.okButton.performClick();
        assertEquals(forget.getString(R.string.info_input_right_code), ShadowToast.getTextOfLatestToast());
        forget.codeInput.setText(code);
        forget.okButton.performClick();
        // The reset leaves the user logged in; after waiting for that, logging out lets the login
        // screen prove the new password.
        waitFor(() -> UokoSdk.ClGetUserInfo().isLogin);
        UokoSdk.ClUserLogout();

        assertTrue(logInOnScreen(phone, "second2").isFinishing());
        assertTrue(UokoSdk.ClGetUserInfo().isLogin);
    }

    @Test
    public void loginSetsTheUsersPushTags() throws Exception {
        // Tags are emptied first, so the expected set can only come from this login.
        JPushInterface.setTags(RuntimeEnvironment.getApplication(), new HashSet<>(), null);
        logInOnScreen("13800000002", "abc123");
        UserInfo user = UokoSdk.ClGetUserInfo();
        // Expected tags are Android, city_ plus the user's city id, and tenant or member; for
        // example, city 10000 and a non-tenant give Android, city_10000 and member.
        HashSet<String> expected = new HashSet<>(Arrays.asList("Android", "city_" + user.cityId, user.isTenant ? "tenant" : "member"));
        waitFor(() -> expected.equals(JPushInterface.getTags()));
    }
}
