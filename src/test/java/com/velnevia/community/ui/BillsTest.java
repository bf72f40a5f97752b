/*
 * Drives bill listing, bill detail with coupons, bill rejection and payment through the app's
 * activities against a local backend. PayTask and WXAPIFactory are switched between paid and
 * unpaid answers. Each test logs in through the SDK with a main-looper handler and opens
 * activities with start(), so close() can destroy them. Waiting is done with await, which sleeps
 * and advances the main looper in 50 ms steps for up to 10 seconds. Backend state is read and
 * changed directly over HTTP: details() returns a bill's State, coupon() finds a wallet card by
 * name, and closeOrder() ends a bill's open order. Backend data persists across the tests of the
 * class, so each test keeps to its own bills and closes any order it leaves open.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.AppResources;
import com.velnevia.community.R;
import com.velnevia.community.models.Bill;
import com.velnevia.community.models.CardInfo;
import com.velnevia.community.models.web.BillResult;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.zw.android.framework.impl.FrameworkFacade;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/**
 * Bills and payment against the backend stand-in and the billing stand-ins. Each test keeps to its
 * own bills: 1 (rent, user 1) is priced and left unpaid, 2 is paid by Alipay, 5 by coupons, 6
 * (user 2) is rejected, 8 to 18 (tenant 22) fill two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * This holds the controller of every activity a test starts, so close() can destroy all of
     * them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resources() {
        // What UokoApplication does at start, before it is in the manifest.
        FrameworkFacade.create(RuntimeEnvironment.getApplication());
        // This runs before every test because Robolectric gives each test a new application.
        AppResources.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // The payment answers go back to unpaid, so a paid answer from one test cannot complete
        // another test's payment.
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
        for (ActivityController<?> c : started) c.destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity, so its first loads are already posted
        // when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    @Test
    public void tabsListUnpaidPayingAndPaidBills() {
        login("13800000001", "123456");
        BillActivity activity = start(BillActivity.class, new Intent());
        // The view pager is moved to the last tab before idling; the loop then waits on the result
        // of each of the three tabs.
        activity.viewPager.setCurrentItem(2);
        idle();
        BillFragment[] tabs = {activity.billFragment, activity.payingBillFragment, activity.historyBillFragment};
        TreeSet<Integer> all = new TreeSet<>();
        for (int t = 0; t < 3; t++) {
            BillFragment tab = tabs[t];
            await(() -> tab.result != null);
            // The adapter may hold more items than bills, for example a footer row.
            assertTrue(tab.adapter.getItemCount() >= tab.result.getBills().size());
            for (Bill bill : tab.result.getBills()) {
                // Only the history tab (t == 2) holds bills in state 1. Of the other two tabs,
                // only the paying tab holds bills with isPaying set. For example, a state-1 bill
                // in tab 0 makes false equal true and the test fails.
                assertEquals(t == 2, bill.getState() == 1);
                if (t < 2) assertEquals(t == 1, bill.isPaying());
                // add returns false for an id already seen, so a bill listed in two tabs fails
                // here.
                assertTrue(all.add(bill.getId()));
            }
            // Each of this user's tabs fits on one page, so the loaded count equals the total.
            assertEquals(tab.result.getTotalCount(), tab.result.getBills().size());
        }
        // Every bill of the user stands in exactly one tab; the history keeps the paid rent.
        assertEquals("[1, 2, 3, 4, 5]", all.toString());
    }

    @Test
    public void unpaidBillsBeyondAPageLoadTheNextPageAtTheEndOfTheList() {
        login("13900000022", "123456");
        BillFragment tab = start(BillActivity.class, new Intent()).billFragment;
        await(() -> tab.result != null);
        // There are 11 bills but a page holds 10, so the item after the ten bills is the footer's
        // view type, not a bill row.
        assertEquals(11, tab.result.getTotalCount());
        assertEquals(10, tab.result.getBills().size());
        assertEquals(2015063009, tab.adapter.getItemViewType(tab.adapter.getItemCount() - 1));

        // The footer coming into view asks the backend for page 2, the last: its bill follows the
        // first ten and no footer follows it.
        BillResult first = tab.result;
        RecyclerView list = (RecyclerView) tab.recyclerView.findViewById(R.id.list);
        // Position 10 is the footer, and bringing it into view requests page 2. The result object
        // is replaced, so the wait compares references.
        list.scrollToPosition(10);
        await(() -> tab.result != first);
        assertEquals(18, tab.result.getBills().get(0).getId());
        assertEquals(1, tab.result.getBills().size());
        // There are ten bills plus the one from page 2, with no footer, so position 10 now has
        // view type 0, a bill row.
        assertEquals(11, tab.adapter.getItemCount());
        assertEquals(0, tab.adapter.getItemViewType(10));
        // Scrolling again and idling makes sure position 10 has a bound view holder before its
        // date is read.
        list.scrollToPosition(10);
        idle();
        TextView due = (TextView) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.bill_item_date);
        assertEquals("2026-12-05", due.getText().toString());
        assertEquals(2, tab.pageIndex);
    }

    @Test
    public void billOpensWithItsLinesAndTheBestCouponAndRepricesWithAnother() {
        login("13800000001", "123456");
        BillPaymentActivity activity = openBill(1, 1);
        // The wait needs both the preselected coupon and the repriced amount. The amount is 1500
        // billed minus the 50 coupon, which gives 1450.
        await(() -> activity.coupon != null && "1450".equals(activity.payAmountView.getText().toString()));
        assertEquals("房租", activity.categoryView.getText().toString());
        assertEquals(2, activity.linesContainer.getChildCount());
        assertEquals("50", activity.couponAmountView.getText().toString());

        // The coupon row lists the coupons usable for rent; the wallet's expired one is not among them.
        activity.couponGroup.performClick();
        // The coupon row starts CardSelectActivity, and its intent is replayed to open the real
        // screen.
        Intent select = shadowOf(activity).getNextStartedActivity();
        CardSelectActivity cards = start(CardSelectActivity.class, select);
        await(() -> cards.cardList != null);
        // The first listed card is the coupon the bill screen preselected.
        assertEquals(activity.coupon.code, cards.cardList.data.cards.get(0).code);
        for (CardInfo card : cards.cardList.data.cards) assertTrue(!card.name.equals("限时满减"));

        // The expired coupon cannot reduce the bill, so the amount goes back to the full 1500.
        choose(activity, coupon("限时满减"));
        await(() -> "优惠券已过期".equals(activity.couponTagView.getText().toString()));
        assertEquals("1500", activity.payAmountView.getText().toString());

        // A coupon for another kind of bill is refused with a toast, not with a tag.
        choose(activity, coupon("水电立减券"));
        await(() -> "该优惠券不能用于此账单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rejectingABillSendsTheReasonAndRefreshesTheList() {
        login("13800000002", "abc123");
        BillActivity bills = start(BillActivity.class, new Intent());
        await(() -> bills.billFragment.result != null);
        BillPaymentActivity payment = openBill(6, 1);
        // The reject button is used only after the details have loaded.
        await(() -> payment.billDetails != null);
        payment.rejectButton.performClick();
        Intent rejectIntent = shadowOf(payment).getNextStartedActivity();
        // The rejection screen receives the bill id under BILL_ID.
        assertEquals(6, rejectIntent.getIntExtra("BILL_ID", -1));

        BillRejectActivity reject = start(BillRejectActivity.class, rejectIntent);
        ((EditText) reject.findViewById(R.id.abr_source)).setText("水费读数不对");
        // Clearing the result lets the wait below notice the reload that the rejection triggers.
        bills.billFragment.result = null;
        reject.rightButton.performClick();
        await(reject::isFinishing);
        assertEquals("回绝账单成功，等候工作人员处理", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        await(() -> bills.billFragment.result != null);
        assertEquals(2, bills.billFragment.result.getBills().get(0).getState());
        // The list and the backend both show State 2 for the rejected bill.
        assertEquals(2, details(6).get("State").getAsInt());
    }

    @Test
    public void couponsCoveringTheBillPayItAndOpenItsPaidDetail() {
        login("13800000001", "123456");
        // This closes any order left open on bill 5, so the payment page creates a fresh one.
        closeOrder(5);
        BillPaymentActivity activity = openBill(5, 3);
        // The coupon covers the whole bill, so the amount to pay is 0.
        await(() -> activity.coupon != null && "0".equals(activity.payAmountView.getText().toString()));
        PayPageActivity page = payPage(activity);
        // The payment page receives the bill's coupon as its first card id.
        assertEquals(activity.coupon.code, page.cardIds[0]);
        // With nothing left to pay, this tap completes the payment even though PayTask still
        // answers unpaid.
        page.findViewById(R.id.app_alipay).performClick();
        await(activity::isFinishing);
        assertTrue(page.isFinishing());

        Intent paid = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryBillActivity.class.getName(), paid.getComponent().getClassName());
        HistoryBillActivity history = start(HistoryBillActivity.class, paid);
        await(() -> history.linesContainer.getChildCount() > 0);
        // The coupon (60) equals the bill (60), so the amount paid is 0.
        assertEquals("60", history.couponAmountView.getText().toString());
        assertEquals("60", history.billAmountView.getText().toString());
        assertEquals("0", history.payAmountView.getText().toString());
        assertTrue(history.paymentDateView.getText().length() > 0);
    }

    @Test
    public void alipayAndWechatAnswerUnpaidAndTheBillStaysUnpaid() {
        login("13800000001", "123456");
        BillPaymentActivity activity = openBill(1, 1);
        await(() -> activity.coupon != null && "1450".equals(activity.payAmountView.getText().toString()));
        PayPageActivity page = payPage(activity);
        try {
            page.findViewById(R.id.app_alipay).performClick();
            await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
            // State 0 means the bill is still unpaid after the cancelled Alipay answer.
            assertEquals(0, details(1).get("State").getAsInt());
            BillPaymentActivity retry = openBill(1, 1); // the open order keeps its coupon
            await(() -> "1450".equals(retry.payAmountView.getText().toString()));

            // Resetting the toasts makes sure the same text after the WeChat attempt can only come
            // from that attempt.
            ShadowToast.reset();
            page.findViewById(R.id.app_wechat).performClick();
            // The WeChat start is recorded on the application, not on the page, so the wait polls
            // the application's started intents.
            Intent wechat = awaitStarted(page);
            assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
            // Creating the entry activity delivers WeChat's unpaid answer, which shows the cancel
            // toast.
            started.add(Robolectric.buildActivity(WXPayEntryActivity.class, wechat).create());
            assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
            assertEquals(0, details(1).get("State").getAsInt());
            assertTrue(!activity.isFinishing() && !page.isFinishing());
        } finally {
            // Bill 1's order is left open by this test, so it is closed even when an assertion
            // fails.
            closeOrder(1);
        }
    }

    @Test
    public void anOrderTheBackendRefusesShowsItsReason() {
        login("13800000001", "123456");
        // The intent is built directly with the expired coupon, so the backend refuses to create
        // the order.
        Intent intent = new Intent().putExtra("billId", 1).putExtra("billAmount", 1500.0).putExtra("billCategory", "房租")
                .putExtra("cardId", new String[]{coupon("限时满减").code});
        PayPageActivity page = start(PayPageActivity.class, intent);
        // The request count from before the tap shows that the refused order never reached WeChat.
        int sent = WXAPIFactory.getSentRequests().size();
        page.findViewById(R.id.app_wechat).performClick();
        await(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, details(1).get("State").getAsInt());
        assertTrue(!page.isFinishing() && WXAPIFactory.getSentRequests().size() == sent);
    }

    @Test
    public void paidByAlipayTheAppPollsUntilTheBillIsPaidAndOpensItsDetail() {
        login("13800000001", "123456");
        BillPaymentActivity activity = openBill(2, 2);
        // The amount after the coupon is 226.5.
        await(() -> activity.coupon != null && "226.5".equals(activity.payAmountView.getText().toString()));
        PayPageActivity page = payPage(activity);
        // Once PayTask answers paid, the app polls the bill and finishes when the bill is paid.
        PayTask.setPaid(true);
        page.findViewById(R.id.app_alipay).performClick();
        await(activity::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(HistoryBillActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // State 1 is the paid state that the history tab holds.
        assertEquals(1, details(2).get("State").getAsInt());
    }

    @Test
    public void theMainScreenOpenedLastShowsTheUnpaidBillBadge() {
        login("13800000001", "123456");
        // A first MainActivity is run through its whole lifecycle and destroyed, so the one
        // started next is the screen opened last.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity main = start(MainActivity.class, null);
        await(() -> main.findViewById(R.id.layout_tab_badge).getVisibility() == android.view.View.VISIBLE);
    }

    // ---- helpers ----

    private static void login(String phone, String password) {
        boolean[] done = {false};
        // The handler sets done on any message, so the wait ends at the first SDK callback; the
        // assertion below checks that the callback was a login.
        UokoSdk.setHandler(new Handler(Looper.getMainLooper(), msg -> done[0] = true));
        UokoSdk.ClInit();
        // Init and the server URL are repeated on every login, so each test's SDK talks to the
        // backend's /uoko path.
        UokoSdk.ClSetServerUrl(BackendServer.BASE + "/uoko");
        UokoSdk.ClUserLogin(phone, password);
        await(() -> done[0]);
        assertTrue(UokoSdk.ClGetUserInfo().isLogin);
    }

    private BillPaymentActivity openBill(int id, int type) {
        // Only the id and type are set; the payment screen loads everything else for that bill.
        Bill bill = new Bill();
        bill.setId(id);
        bill.setBillType(type);
        return start(BillPaymentActivity.class, new Intent().putExtra("bill", bill));
    }

    private PayPageActivity payPage(BillPaymentActivity activity) {
        // The payment button must start the pay page with the same bill id.
        activity.paymentButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.bill.getId(), intent.getIntExtra("billId", -1));
        return start(PayPageActivity.class, intent);
    }

    private static void choose(BillPaymentActivity activity, CardInfo card) {
        activity.couponTagView.setText("");
        shadowOf(activity).receiveResult(new Intent(activity, CardSelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("card_info", card));
    }

    private static Intent awaitStarted(Activity activity) {
        List<Intent> started = new ArrayList<>();
        // Each intent read from the application is consumed, so the first one seen is kept in the
        // list and returned once the wait ends.
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        return started.get(0);
    }

    /** The user's wallet card of that name, as the wallet lists it. */
    private static CardInfo coupon(String name) {
        UserInfo me = UokoSdk.ClGetUserInfo();
        // A page size of 100 fetches the whole wallet in one request, using the current session's
        // userId and token.
        JsonObject wallet = get("/oth/api/v1/myCoupon/list?pageNo=1&pageSize=100&userId=" + me.userId + "&token=" + me.token);
        for (JsonElement e : wallet.getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("name").getAsString().equals(name)) {
                CardInfo card = new CardInfo();
                card.code = c.get("code").getAsString();
                return card;
            }
        }
        // An unknown name fails the test with that name as the message.
        throw new AssertionError(name);
    }

    private static JsonObject details(int billId) {
        UserInfo me = UokoSdk.ClGetUserInfo();
        // The bill API spells these parameters UserId and Token, unlike the wallet's userId and
        // token.
        return get("/uoko/api/bill/details?billId=" + billId + "&UserId=" + me.userId + "&Token=" + me.token);
    }

    /** The payment gateway closes the bill's open order, if it has one (the user walked away). */
    private static void closeOrder(int billId) {
        JsonObject order = get("/uoko/api/pay/status?billId=" + billId);
        // A non-200 or non-object reply gives null and nothing is closed. Only an order in State 0
        // is notified as CLOSED.
        if (order != null && order.get("State").getAsInt() == 0) {
            request("/uoko/api/pay/notify", "orderNumber=" + order.get("OrderNumber").getAsString() + "&status=CLOSED");
        }
    }

    private static JsonObject get(String path) {
        String body = request(path, null);
        JsonElement e = body == null ? null : JsonParser.parseString(body);
        // Any reply that is not a JSON object maps to null.
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String request(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.BASE + path).openConnection();
            // Writing a form body sends the request as POST; without a form it is a GET.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A non-200 status returns null, which get() passes on as null.
            if (c.getResponseCode() != 200) return null;
            // The \A delimiter makes next() read the whole stream at once. An empty body returns
            // "".
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            // Checked failures become AssertionError, so callers need no throws clause and the
            // test fails.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // This runs only the tasks already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        // The deadline is 10 s of real time. Each pass sleeps 20 ms so backend threads can reply,
        // then advances the looper 50 ms so delayed posts, such as payment polling, can run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }
}
