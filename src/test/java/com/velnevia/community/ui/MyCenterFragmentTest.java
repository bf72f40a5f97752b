/*
 * Opens the member centre tab the way a user reaches it, through StartTest.openTab, and checks
 * what the fragment shows. The expected values are fetched straight from the stub backend for the
 * same user. One test covers a logged-in member with counts, points and the unpaid bill badge, and
 * the other covers the logged-out prompt. After each test the activities that were opened are
 * destroyed through StartTest.closeOpened().
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.TestSession;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @After
    public void closeMain() {
        // Destroys the MainActivity that openTab opened, so its fragments do not carry into the
        // next test.
        StartTest.closeOpened();
    }

    private static MyCenterFragment show() {
        return StartTest.openTab(R.id.radio_tab_user, MyCenterFragment.class);
    }

    @Test
    public void aLoggedInMemberSeesCountsPointsAndTheUnpaidBadge() throws Exception {
        UserInfo user = TestSession.login("13800000001", "123456");
        // Clearing the cached member means the wait below sees the fragment's own load and not a
        // member left over from login.
        MemberHolder.currentMember = null;
        // The expected values come from the same stub endpoints, using the user's id and the
        // encoded token, so the assertions follow whatever data the stub holds.
        JSONObject member = new JSONObject(Backend.get("/uoko/api/member/info?UserId=" + user.userId)).getJSONObject("data");
        JSONObject score = new JSONObject(Backend.get("/usercenter/api/member/score?memberId=" + user.userId));
        String unpaid = Backend.get("/uoko/api/bill/unpaidCount?UserId=" + user.userId
                + "&Token=" + Backend.encode(user.token)).trim();

        MyCenterFragment fragment = show();
        // The member, the score text and the badge each arrive asynchronously, so the test waits
        // for all three before asserting.
        MainLooper.idleUntil(() -> MemberHolder.currentMember != null
                && fragment.integralView.getText().length() > 0
                && fragment.billBadgeView.getVisibility() == View.VISIBLE);

        assertEquals(member.getJSONObject("Member").getString("NickName"), fragment.nicknameView.getText().toString());
        assertEquals(String.valueOf(member.getInt("CollectionHouseNum")), fragment.collectedNumView.getText().toString());
        assertEquals(String.valueOf(member.getInt("LookHouseNum")), fragment.appliedNumView.getText().toString());
        // The points are shown as LeftScore followed by " U币".
        assertEquals(score.getInt("LeftScore") + " U币", fragment.integralView.getText().toString());
        assertEquals(unpaid, fragment.billBadgeView.getText().toString());
        assertEquals(View.VISIBLE, fragment.descView.getVisibility());
    }

    @Test
    public void loggedOutItAsksToLogIn() throws Exception {
        TestSession.login("13800000002", "abc123");
        // Logging in and then out leaves the logged-out state: a login prompt, a hidden badge and
        // a collected count of "0".
        UokoSdk.ClUserLogout();
        MyCenterFragment fragment = show();
        assertEquals(fragment.getString(R.string.click_to_login), fragment.nextView.getText().toString());
        assertEquals(View.GONE, fragment.billBadgeView.getVisibility());
        assertEquals("0", fragment.collectedNumView.getText().toString());
    }
}
