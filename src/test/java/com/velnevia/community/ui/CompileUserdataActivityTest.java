/*
 * Drives the member profile editor end to end against the stub backend. Nickname, sex and birthday
 * arrive as event-bus messages, profession and company as results of the screens the editor
 * starts, and labels as another message; then the editor saves. The saved member and its tags are
 * read back from the backend and from the session user. A second editor is then opened on the
 * stored data and saved unchanged, to show the birthday survives the round trip.
 * MemberHolder.currentMember is cleared before each editor opens, so the wait that follows ends
 * only once that editor has loaded the member.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.TestSession;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.models.StringKeyValue;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CompileUserdataActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void savingSendsTheTagsThenTheMemberAndUpdatesTheSessionUser() throws Exception {
        UserInfo user = TestSession.login("13800000003", "888888");
        MemberHolder.currentMember = null;
        CompileUserdataActivity activity = Robolectric.buildActivity(CompileUserdataActivity.class).setup().get();
        MainLooper.idleUntil(() -> MemberHolder.currentMember != null);

        // What the account screen posts for nickname, sex and birthday.
        EventBus.getBus().post(new EventBusMessage(513, "小林"));
        EventBus.getBus().post(new EventBusMessage(514, 1));
        // GregorianCalendar months start at zero, so month 4 is May and this is 1 May 1990, later
        // checked as "1990-05-01".
        EventBus.getBus().post(new EventBusMessage(515, new GregorianCalendar(1990, 4, 1).getTime()));
        // Profession from the selection screen, company from the text screen.
        activity.findViewById(R.id.acu_professionlayout).performClick();
        // The profession click starts a selection screen whose "items" extra holds the choices;
        // the second choice is sent back under "result" as if it had been picked.
        Intent selection = shadowOf(activity).getNextStartedActivity();
        ArrayList<StringKeyValue> careers = selection.getParcelableArrayListExtra("items");
        shadowOf(activity).receiveResult(selection, Activity.RESULT_OK, new Intent().putExtra("result", careers.get(1)));
        activity.findViewById(R.id.acu_companylayout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("text", "小林科技"));
        // The labels screen's choice.
        HashMap<Integer, ArrayList<UserLabel>> labels = new HashMap<>();
        // The labels built with 2 and 6 are expected back from the tags endpoint as entries with
        // Id 2 and Id 6.
        labels.put(1, new ArrayList<>(Arrays.asList(new UserLabel(2, "", 1, true))));
        labels.put(2, new ArrayList<>(Arrays.asList(new UserLabel(6, "", 2, true))));
        EventBus.getBus().post(new EventBusMessage(517, labels));

        activity.findViewById(R.id.acu_save).performClick();
        String saved = activity.getString(R.string.succed_modify_member);
        // Saving is asynchronous; the success toast marks the end of the save, so the backend is
        // only read after it.
        MainLooper.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertEquals("小林科技", activity.companyView.getText().toString());
        String member = Backend.get("/uoko/api/member/info?UserId=" + user.userId);
        // Fragments expected in the member JSON; the birthday is matched by its date prefix only,
        // leaving the time part open.
        for (String field : new String[]{"\"NickName\":\"小林\"", "\"Sex\":1", "\"Birthday\":\"1990-05-01",
                "\"Job\":\"" + careers.get(1).getValue() + "\"", "\"CompanyName\":\"小林科技\""}) {
            assertTrue(member, member.contains(field));
        }
        String tags = Backend.get("/usercenter/api/tags/member?memberId=" + user.userId);
        // Splitting on TagCategoryId gives three pieces only when the text holds exactly two
        // occurrences, so the member has the two chosen tags and no others.
        assertTrue(tags, tags.contains("\"Id\":2,\"TagCategoryId\"") && tags.contains("\"Id\":6,\"TagCategoryId\"")
                && tags.split("TagCategoryId").length == 3);
        assertEquals("小林", UokoSdk.ClGetUserInfo().nickName);
        assertEquals("小林科技", UokoSdk.ClGetUserInfo().company);

        // Saved again as loaded, the birthday ("1990-05-01T00:00:00") comes back as it was.
        MemberHolder.currentMember = null;
        CompileUserdataActivity again = Robolectric.buildActivity(CompileUserdataActivity.class).setup().get();
        MainLooper.idleUntil(() -> MemberHolder.currentMember != null);
        // Clears the first save's toast; without this, the next wait would succeed at once on the
        // old toast.
        ShadowToast.reset();
        again.findViewById(R.id.acu_save).performClick();
        MainLooper.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The session keeps the birthday as a plain date, while the backend stores it with a
        // midnight time, as the next check shows.
        MainLooper.idleUntil(() -> "1990-05-01".equals(UokoSdk.ClGetUserInfo().birthday));
        member = Backend.get("/uoko/api/member/info?UserId=" + user.userId);
        assertTrue(member, member.contains("\"Birthday\":\"1990-05-01T00:00:00\""));
    }
}
