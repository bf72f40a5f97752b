/*
 * Exercises account flows against a local backend started once per class: registering, changing a
 * password, logging out and the service logging in a stored user when it starts. Before each test
 * a fresh UokoService is created the way the app creates it. The helpers build on each other:
 * newPhone gives an unused number, codeSentBy captures the verification code the backend prints to
 * standard output, registerAndLogIn uses that code, and waitFor idles the main looper until a
 * condition holds. The tests share state through the SDK, since ClGetUserInfo reflects whichever
 * login or logout ran last.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.db.UserDbManager;
import com.velnevia.community.db.UserEntity;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.service.UokoService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.BackendServer;

/**
 * Account jobs behind the service and the settings screens: password change, logout, auto-login.
 * The login and registration screens' jobs are in LoginJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** The service as the app starts it: SDK init, server URL, auto-login of the stored user. */
    @Before
    public void startService() {
        // The handler field is static, so it is cleared before every test instead of keeping the
        // previous test's service handler.
        UokoSdk.ServiceHandler = null;
        Robolectric.buildService(UokoService.class).create();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked again after idling, so if idleUntil gave up before the
        // condition held, the test fails with "timed out".
        MainLooper.idleUntil(condition);
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String newPhone() {
        // This appends eight zero-padded digits taken from the microsecond clock modulo 10^8. For
        // example, a nanoTime of 12,345,678,901,234 gives 12,345,678,901 µs, which gives
        // 45,678,901 and the number "15745678901". Each run therefore registers a different
        // number.
        return "157" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
    }

    /** Runs a request for a code and reads the code from the backend's log, as a user reads the SMS. */
    static String codeSentBy(Runnable request, String phone) throws InterruptedException {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output goes to an auto-flushing buffer, so the backend's log line can be
        // matched as soon as it is printed. The finally block restores the real stream even if the
        // wait times out.
        System.setOut(new PrintStream(log, true));
        // The phone is put into the regex unescaped, which works because it holds only digits.
        // Group 1 captures the six-digit code after "(type N): ".
        Pattern pattern = Pattern.compile(phone + " \\(type \\d\\): (\\d{6})");
        try {
            request.run();
            waitFor(() -> pattern.matcher(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        // The wait has already shown a match exists, so this fresh matcher's find succeeds and
        // group(1) is the code.
        Matcher m = pattern.matcher(log.toString());
        m.find();
        return m.group(1);
    }

    static void registerAndLogIn(String phone, String password) throws InterruptedException {
        // This requests a type-1 code and registers with it as an int. The wait ends only when the
        // SDK's user info carries the new phone, which means registration left the user logged in.
        String code = codeSentBy(() -> UokoSdk.ClUserVerificationCode(phone, 1), phone);
        UokoSdk.ClUserRegister(phone, password, Integer.parseInt(code), 10000);
        waitFor(() -> phone.equals(UokoSdk.ClGetUserInfo().phone));
    }

    static void logIn(String phone, String password) throws InterruptedException {
        UokoSdk.ClUserLogin(phone, password);
        waitFor(() -> UokoSdk.ClGetUserInfo().isLogin);
    }

    @Test
    public void changedPasswordNeedsTheOldOneAndLogsInAfter() throws Exception {
        String phone = newPhone();
        registerAndLogIn(phone, "first1");
        // The stored password value is kept so the test can show that a rejected attempt leaves it
        // unchanged.
        String oldHash = UokoSdk.ClGetUserInfo().password;

        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        modify.oldPasswordInput.setText("notmine");
        modify.newPasswordInput.setText("second2");
        modify.confirmPasswordInput.setText("second2");
        assertTrue(modify.submitButton.isEnabled());
        modify.submitButton.performClick();
        // A wrong old password leaves the activity open, so there is nothing to wait for. The
        // request gets a fixed interval before the looper runs its reply.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(modify.isFinishing());
        assertEquals(oldHash, UokoSdk.ClGetUserInfo().password);

        // Only the old password changes; the new and confirm fields still hold "second2".
        modify.oldPasswordInput.setText("first1");
        modify.submitButton.performClick();
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());

        // Logging out and back in with the new password shows the backend accepted the change, not
        // just the screen.
        UokoSdk.ClUserLogout();
        logIn(phone, "second2");
        assertEquals(phone, UokoSdk.ClGetUserInfo().phone);
    }

    @Test
    public void logoutClearsTheSessionUser() throws Exception {
        logIn("13800000002", "abc123");
        // The current user is written to the database so the logout has a stored row to remove.
        UserDbManager.getInstance().saveCurrentUser();

        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_exit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UokoSdk.ClGetUserInfo().isLogin);
        assertEquals(0, UserDbManager.getInstance().getHelper().query(UserEntity.class).execute().size());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void serviceStartLogsTheStoredUserIn() throws Exception {
        logIn("13800000003", "888888");
        UserDbManager.getInstance().saveCurrentUser();
        // The stored row survives this SDK-level logout, so the next service start finds a user to
        // log in.
        UokoSdk.ClUserLogout();

        Robolectric.buildService(UokoService.class).create();
        waitFor(() -> UokoSdk.ClGetUserInfo().isLogin);
        assertEquals("13800000003", UokoSdk.ClGetUserInfo().phone);
    }
}
