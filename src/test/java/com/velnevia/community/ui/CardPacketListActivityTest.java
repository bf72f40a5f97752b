/*
 * Checks the coupon wallet screen against the stub backend. After a login, the screen's rows are
 * compared one by one with the backend's own coupon list for the same user. An account with no
 * coupons must raise the empty-wallet toast. The server is started once for the class, and each
 * test starts from DiscoveryTestSupport.reset().
 */
package com.velnevia.community.ui;

import static com.velnevia.community.ui.DiscoveryTestSupport.backend;
import static com.velnevia.community.ui.DiscoveryTestSupport.login;
import static com.velnevia.community.ui.DiscoveryTestSupport.row;
import static com.velnevia.community.ui.DiscoveryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnevia.community.R;
import com.velnevia.community.models.CardInfo;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CardPacketListActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        DiscoveryTestSupport.reset();
    }

    /**
     * Reads the latest toast text as a String, or null when no toast has been shown, so waitFor
     * conditions can compare it with equals without a separate null check.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void theCardPacketListsMyCouponsWithTheirStates() throws Exception {
        login("13800000001", "123456");
        CardPacketListActivity packet = Robolectric.buildActivity(CardPacketListActivity.class).setup().get();
        // Waits for the asynchronous load: rows can only be read once cardList is set and the
        // adapter holds at least one item.
        waitFor(() -> packet.cardList != null && packet.adapter.getItemCount() > 0);
        UserInfo me = UokoSdk.ClGetUserInfo();
        // pageSize=65535 asks for the whole wallet in one page, so its size can be compared with
        // the adapter's count and its indexes line up with the screen's rows.
        JsonObject wallet = backend("/oth/api/v1/myCoupon/list?pageNo=1&pageSize=65535&userId=" + me.userId + "&token=" + me.token);
        JsonArray cards = wallet.getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(cards.size(), packet.adapter.getItemCount());
        boolean used = false;
        boolean expired = false;
        for (int i = 0; i < cards.size(); i++) {
            JsonObject card = cards.get(i).getAsJsonObject();
            CardInfo shown = (CardInfo) packet.items.get(i).data;
            String remind = ((TextView) row(packet.recyclerView, i).findViewById(R.id.text_item_card_pack_remind)).getText().toString();
            // State 2 counts as used and is tested first, so a used card is never checked for
            // expiry. Otherwise a card whose validityEnd is before the response's time counts as
            // expired, e.g. validityEnd 100 against time 200.
            if (card.get("state").getAsInt() == 2) {
                used = true;
                assertEquals("已使用", remind);
            } else if (card.get("validityEnd").getAsLong() < wallet.get("time").getAsLong()) {
                expired = true;
                assertTrue(shown.isExpires);
                assertEquals("已过期", remind);
            }
        }
        // Fails unless the account holds at least one used and one expired card, so both branches
        // above really ran.
        assertTrue(used && expired);
    }

    @Test
    public void anEmptyCardPacketShowsTheToast() {
        login("13900000018", "123456");
        Robolectric.buildActivity(CardPacketListActivity.class).setup();
        waitFor(() -> "没有可用的优惠劵".equals(toast()));
    }
}
