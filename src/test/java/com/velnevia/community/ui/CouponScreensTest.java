/*
 * Exercises the coupon list, official discount and coupon detail screens against the stub backend,
 * checking both what they show and what the backend records after a claim or an exchange. open
 * starts a list screen for a category and title and waits for its first coupon row. positionOf,
 * pubCount and inWallet then locate rows, read the backend's claim count and search the user's
 * wallet directly. Stub-only endpoints withdraw coupons or claim them behind the screen's back, so
 * the tests can check how refreshes and backend refusals are shown. Each test starts from
 * DiscoveryTestSupport.reset().
 */
package com.velnevia.community.ui;

import static com.velnevia.community.ui.DiscoveryTestSupport.backend;
import static com.velnevia.community.ui.DiscoveryTestSupport.login;
import static com.velnevia.community.ui.DiscoveryTestSupport.row;
import static com.velnevia.community.ui.DiscoveryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnevia.community.R;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.superrecyclerview.model.ListItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        DiscoveryTestSupport.reset();
    }

    /**
     * Passes the category and title as extras. View type 0 is the coupon row type here, so the
     * wait ends only once the first row holds a coupon and not another kind of row.
     */
    static <T extends SuperRecyclerActivity> T open(Class<T> screen, int category, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("category", category).putExtra("title", title);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 0 && activity.adapter.getItemViewType(0) == 0);
        return activity;
    }

    /**
     * Scans the adapter's items for a UDiscovery with the given id and returns its position, or -1
     * when none is loaded; items of other data types are skipped.
     */
    static int positionOf(SuperRecyclerActivity activity, int couponId) {
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            Object data = ((ListItem) activity.items.get(i)).data;
            if (data instanceof UDiscovery && ((UDiscovery) data).getId() == couponId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the backend's current pubCount for a coupon, used as the before and after value around
     * a claim.
     */
    static int pubCount(int couponId) throws Exception {
        return backend("/oth/api/v1/coupon/details?id=" + couponId).getAsJsonObject("data").get("pubCount").getAsInt();
    }

    /**
     * Matches names exactly, over the wallet list the backend returns for the session user's id
     * and token.
     */
    static boolean inWallet(String couponName) throws Exception {
        UserInfo me = UokoSdk.ClGetUserInfo();
        for (JsonElement card : backend("/oth/api/v1/myCoupon/list?userId=" + me.userId + "&token=" + me.token).getAsJsonObject("data").getAsJsonArray("list")) {
            if (card.getAsJsonObject().get("name").getAsString().equals(couponName)) {
                return true;
            }
        }
        return false;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void aTileListsItsCouponsAndClaimingRaisesTheCountAndFillsTheCardPacket() throws Exception {
        login("13900000012", "123456");
        WelfareListActivity list = open(WelfareListActivity.class, 1, "<big>新人</big>福利");
        // The title extra's markup is dropped on display: "<big>新人</big>福利" is shown as "新人福利".
        assertEquals("新人福利", list.centerTitle.getText().toString());
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("限房租账单使用，每人限领一张", text(row(list.recyclerView, positionOf(list, 1)), R.id.item_udcoupon_content));
        int before = pubCount(1);

        // Claims from the row. The wait is on the screen's own pubCount field; the backend count
        // and the wallet are then checked to prove the request reached the backend.
        row(list.recyclerView, positionOf(list, 1)).findViewById(R.id.item_udcoupon_operation1).performClick();
        waitFor(() -> list.pubCount == before + 1);
        assertEquals(before + 1, pubCount(1));
        assertTrue(inWallet("新人租房券"));

        // Tapping a row's root rather than its button opens the coupon's detail screen.
        row(list.recyclerView, positionOf(list, 2)).findViewById(R.id.item_udcoupon_root).performClick();
        Intent details = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aRowOfAnEarlierPageOpensAndClaimsItsOwnCoupon() throws Exception {
        login("13900000031", "123456");
        WelfareListActivity list = open(WelfareListActivity.class, 1, "<big>新人</big>福利");
        // With pageSize 1 the refresh loads a single coupon. The second row then has a non-zero
        // view type until onLoadMore(1) puts the next page's coupon in its place.
        list.pageSize = 1;
        list.refresh();
        waitFor(() -> list.adapter.getItemCount() == 2 && list.adapter.getItemViewType(1) != 0);
        list.onLoadMore(1);
        waitFor(() -> list.adapter.getItemViewType(1) == 0);

        // Row 0 belongs to the first page: its detail intent must carry coupon 1 under the "" key,
        // and its claim must update that row's own item.
        row(list.recyclerView, 0).findViewById(R.id.item_udcoupon_root).performClick();
        assertEquals(1, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity().getIntExtra("", 0));
        row(list.recyclerView, 0).findViewById(R.id.item_udcoupon_operation1).performClick();
        waitFor(() -> list.pubCount > 0);
        assertTrue(inWallet("新人租房券"));
        assertEquals(1, ((UDiscovery) list.adapter.getItem(0).data).getReceiveCount());
    }

    @Test
    public void aRefreshAfterEveryCouponWasWithdrawnEmptiesTheList() throws Exception {
        // No login here. Both lists are filled before coupons 3 and 4 are withdrawn, so only the
        // refreshes see the empty result.
        OfficialDiscountListActivity official = open(OfficialDiscountListActivity.class, 2, "<big>U币</big>兑换");
        WelfareListActivity welfare = open(WelfareListActivity.class, 2, "<big>U币</big>兑换");
        try {
            Backend.post("/stub/coupon/withdraw", "id=3&withdraw=1");
            Backend.post("/stub/coupon/withdraw", "id=4&withdraw=1");
            official.refresh();
            // The two screens show different empty-list messages for the same empty response.
            waitFor(() -> "没有可兑换的优惠券".equals(toast()));
            welfare.refresh();
            waitFor(() -> "没有可领取的优惠券".equals(toast()));
        } finally {
            Backend.post("/stub/coupon/withdraw", "id=3&withdraw=0");
            Backend.post("/stub/coupon/withdraw", "id=4&withdraw=0");
        }
        assertEquals(0, official.adapter.getItemCount());
        assertEquals(0, welfare.adapter.getItemCount());
    }

    @Test
    public void claimingTwiceOrACouponThatIsGoneShowsTheBackendsMessage() throws Exception {
        login("13900000013", "123456");
        WelfareListActivity list = open(WelfareListActivity.class, 4, "<big>限时</big>抢");
        UserInfo me = UokoSdk.ClGetUserInfo();
        // claimed meanwhile on another device
        Backend.post("/oth/api/v1/coupon/receive", "userId=" + me.userId + "&token=" + me.token + "&id=8");
        // The row was loaded before that claim, so the screen's request is the second claim and
        // the backend's refusal text becomes the toast.
        row(list.recyclerView, positionOf(list, 8)).findViewById(R.id.item_udcoupon_operation1).performClick();
        waitFor(() -> "您已领取过该优惠券".equals(toast()));

        // the last of coupon 7 goes to someone else
        JsonObject other = backend("/uoko/api/account/login?phone=13900000014&password=" + md5("13900000014123456")).getAsJsonObject("data");
        Backend.post("/oth/api/v1/coupon/receive", "userId=" + other.get("userId").getAsInt() + "&token=" + other.get("token").getAsString() + "&id=7");
        row(list.recyclerView, positionOf(list, 7)).findViewById(R.id.item_udcoupon_operation1).performClick();
        waitFor(() -> "优惠券已领完".equals(toast()));
        // A refused claim must leave the coupon out of the wallet.
        assertFalse(inWallet("限时抢：房租立减100元"));
    }

    /**
     * Hex-encodes the MD5 digest of the UTF-8 bytes. %02x on a byte gives two lowercase digits
     * even for negative values, e.g. -1 becomes "ff", so the result is always 32 characters.
     */
    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    @Test
    public void anOfficialDiscountAsksANonTenantToConfirmThenExchanges() throws Exception {
        login("13800000003", "888888");
        OfficialDiscountListActivity list = open(OfficialDiscountListActivity.class, 2, "<big>U币</big>兑换");
        // Discounts are formatted by kind: coupon 3 shows an amount as "30元" and coupon 4 a rate
        // as "9.5折".
        assertEquals("30元", text(row(list.recyclerView, positionOf(list, 3)), R.id.text_official_discount_discount));
        assertEquals("9.5折", text(row(list.recyclerView, positionOf(list, 4)), R.id.text_official_discount_discount));
        row(list.recyclerView, positionOf(list, 4)).findViewById(R.id.btn_official_discount_exchange).performClick();
        // A member who is not a tenant first gets a confirmation dialog; only its positive button
        // sends the exchange.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还不是我们的租客,兑换了优惠券将无法使用", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // this member has no U coins: the backend's refusal is shown
        waitFor(() -> "U币不足".equals(toast()));
    }

    @Test
    public void aTenantExchangesAtOnceAndALoggedOutUserIsAskedToLogIn() throws Exception {
        // While logged out, the exchange button asks the user to log in, and the positive button
        // starts LoginActivity instead of exchanging.
        OfficialDiscountListActivity guest = open(OfficialDiscountListActivity.class, 2, "<big>U币</big>兑换");
        row(guest.recyclerView, positionOf(guest, 4)).findViewById(R.id.btn_official_discount_exchange).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您没有登录,请立即登录兑换", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), org.robolectric.Shadows.shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login("13900000015", "123456");
        OfficialDiscountListActivity list = open(OfficialDiscountListActivity.class, 2, "<big>U币</big>兑换");
        // This account gets no dialog: the click alone must lead to the success toast and put the
        // coupon in the wallet.
        row(list.recyclerView, positionOf(list, 4)).findViewById(R.id.btn_official_discount_exchange).performClick();
        waitFor(() -> "兑换优惠券成功,优惠券已放入您的卡包".equals(toast()));
        assertTrue(inWallet("服务费九五折"));
    }

    @Test
    public void aCouponsDetailPageClaimsIt() throws Exception {
        login("13900000016", "123456");
        // The detail screen takes the coupon id under the empty-string extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailsActivity.class).putExtra("", 2);
        CouponDetailsActivity page = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
        // The apply button is only waited on together with loaded details, so the click below
        // cannot come too early.
        waitFor(() -> page.discovery != null && page.applyButton.getVisibility() == View.VISIBLE);
        assertEquals("水电燃气立减10元", page.title.getText().toString());
        // Passes if no dialog was ever shown or if none is showing now.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        int before = pubCount(2);

        page.applyButton.performClick();
        // The page's own details are updated after the claim: pubCount rises by one and
        // receiveCount becomes 1.
        waitFor(() -> page.discovery.getPubCount() == before + 1);
        assertEquals(1, page.discovery.getReceiveCount());
        assertTrue(inWallet("水电立减券"));
    }
}
