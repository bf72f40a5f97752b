/*
 * Drives the discovery feed, the coupon tab and the discovery detail page through Robolectric
 * against a stub backend, and checks each screen against the JSON the backend returns for the same
 * query. Each test starts logged out because setUp calls DiscoveryTestSupport.reset, and each test
 * closes what StartTest opened, so sessions and activities do not carry over between tests.
 * Screens are reached through tab or feed. Rows are bound with row and located with positionOf and
 * itemAt, which read the fragment's adapter directly. Tests that need a user log in first, and
 * then compare the bound model, the drawn view and the backend's counts.
 */
package com.velnevia.community.ui;

import static com.velnevia.community.ui.DiscoveryTestSupport.backend;
import static com.velnevia.community.ui.DiscoveryTestSupport.tab;
import static com.velnevia.community.ui.DiscoveryTestSupport.login;
import static com.velnevia.community.ui.DiscoveryTestSupport.row;
import static com.velnevia.community.ui.DiscoveryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.R;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.superrecyclerview.model.ListItem;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    /**
     * Runs once per class. The same BackendServer.start call is made by the other test classes
     * that use the stub backend.
     */
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * Closes the MainActivity that tab or StartTest.openTab opened, so the next test builds its
     * screens from scratch.
     */
    @After
    public void closeMain() {
        StartTest.closeOpened();
    }

    @Before
    public void setUp() throws Exception {
        DiscoveryTestSupport.reset();
    }

    /**
     * Scans the adapter in order and returns the first row whose data is a UDiscovery with this
     * id. Null items and rows holding other data are skipped, and -1 means the id is not bound.
     * For example, if id 22 sits at row 3, the result is 3.
     */
    static int positionOf(DiscoveryFragment fragment, int id) {
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            ListItem item = ((com.velnevia.community.adapter.DiscoveryAdapter) fragment.adapter).getItem(i);
            if (item != null && item.data instanceof UDiscovery && ((UDiscovery) item.data).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unchecked cast: a row holding something other than a UDiscovery throws ClassCastException,
     * and a null item throws NullPointerException.
     */
    static UDiscovery itemAt(DiscoveryFragment fragment, int position) {
        return (UDiscovery) ((com.velnevia.community.adapter.DiscoveryAdapter) fragment.adapter).getItem(position).data;
    }

    /**
     * Returns the feed page only once item 21 is bound at a row above 0. The tests that use ids 21
     * to 23 depend on that first page being loaded.
     */
    static DiscoveryFragment feed() {
        DiscoveryFragment fragment = tab(DiscoveryFragment.class);
        waitFor(() -> positionOf(fragment, 21) > 0);
        return fragment;
    }

    @Test
    public void feedShowsBannersAndAllThreeTypesAndLoadsTheNextPage() throws Exception {
        // First waits for the default load. It then shrinks pageSize to 3 and refreshes, so paging
        // can be checked with small pages. The second wait also requires view type 6 at row 0
        // before anything is compared.
        DiscoveryFragment fragment = tab(DiscoveryFragment.class);
        waitFor(() -> fragment.adapter.getItemCount() >= 5);
        fragment.pageSize = 3;
        fragment.onRefresh();
        waitFor(() -> fragment.adapter.getItemCount() >= 5 && fragment.adapter.getItemViewType(0) == 6);
        // Both pages are fetched from the backend with the same city and page size, so the
        // expectations come from the stub's data rather than from constants.
        JsonObject page1 = backend("/oth/api/v1/discover/list?cityId=10000&pageNo=1&pageSize=3").getAsJsonObject("data");
        JsonObject page2 = backend("/oth/api/v1/discover/list?cityId=10000&pageNo=2&pageSize=3").getAsJsonObject("data");
        assertEquals(5, fragment.adapter.getItemViewType(1));
        // Row 2 must be the first item of page 1, which makes rows 0 and 1 the two rows checked by
        // their view types.
        assertEquals(page1.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) row(fragment.getView(), 2).findViewById(R.id.item_udactivity_title)).getText().toString());

        // Loads the next page at the current count. Two leading rows plus three page-1 items fill
        // rows 0 to 4, so page 2's three items must land at rows 5, 6 and 7, in the backend's
        // order.
        fragment.onLoadMore(fragment.adapter.getItemCount());
        waitFor(() -> fragment.adapter.getItemCount() >= 8);
        JsonArray next = page2.getAsJsonArray("list");
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            assertEquals(next.get(i).getAsJsonObject().get("id").getAsInt(), itemAt(fragment, 5 + i).getId());
        }
        // Rows 2 to 7 are the six list items from both pages, and together they must include view
        // types 1, 2 and 3. The list is used as the assertion message so a failure shows what was
        // found.
        for (int i = 2; i < 8; i++) {
            types.add(fragment.adapter.getItemViewType(i));
        }
        assertTrue(types.toString(), types.contains(1) && types.contains(2) && types.contains(3));
        // every row draws, the coupon row included
        assertEquals(itemAt(fragment, 7).getTitle(), ((TextView) row(fragment.getView(), 7).findViewById(R.id.item_udcoupon_title)).getText().toString());
    }

    @Test
    public void likeAndUnlikeChangeTheCountsOnTheBackendAndInTheRow() throws Exception {
        // login returns only once the SDK reports a logged-in user, so the click below is handled
        // with a session.
        login("13900000011", "123456");
        DiscoveryFragment fragment = feed();
        // The backend's praise count before the click. Both the row's model and the backend must
        // move by exactly one and then return.
        int before = backend("/oth/api/v1/activity/details?id=22").getAsJsonObject("data").get("praiseNo").getAsInt();
        int position = positionOf(fragment, 22);

        ((CheckBox) row(fragment.getView(), position).findViewById(R.id.item_udactivity_operation2)).performClick();
        // Polls the bound model, not the check box, because the count changes only after the
        // backend answers.
        waitFor(() -> itemAt(fragment, position).getPraiseNo() == before + 1);
        // After a like, opt must start with 2. After the unlike, opt must be empty.
        assertEquals(2, itemAt(fragment, position).getOpt()[0]);
        assertEquals(before + 1, backend("/oth/api/v1/activity/details?id=22").getAsJsonObject("data").get("praiseNo").getAsInt());

        ((CheckBox) row(fragment.getView(), position).findViewById(R.id.item_udactivity_operation2)).performClick();
        waitFor(() -> itemAt(fragment, position).getPraiseNo() == before);
        assertEquals(0, itemAt(fragment, position).getOpt().length);
        assertEquals(before, backend("/oth/api/v1/activity/details?id=22").getAsJsonObject("data").get("praiseNo").getAsInt());
    }

    @Test
    public void likeWhenLoggedOutAsksToLogIn() {
        // There is no login here, so the like must open LoginActivity instead of reaching the
        // backend.
        DiscoveryFragment fragment = feed();
        ((CheckBox) row(fragment.getView(), positionOf(fragment, 21)).findViewById(R.id.item_udactivity_operation2)).performClick();
        // getNextStartedActivity hands back the latest started intent and removes it from
        // Robolectric's queue.
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("login_tag", 0));
    }

    @Test
    public void shareSendsTheItemAsAWebpageToWeChat() {
        login("13900000019", "123456");
        DiscoveryFragment fragment = feed();
        int position = positionOf(fragment, 21);
        // getSentRequests accumulates across the test, so the count is taken before sharing and
        // exactly one more request is expected.
        int sent = WXAPIFactory.getSentRequests().size();
        row(fragment.getView(), position).findViewById(R.id.item_udactivity_operation1).performClick();
        assertTrue(fragment.shareDialog.isShowing());

        // Calls the dialog's listener directly with option 2, which must send to the timeline
        // scene with the item's share URL and title.
        fragment.shareImageListener.onSelected(2);
        List<BaseReq> requests = WXAPIFactory.getSentRequests();
        assertEquals(sent + 1, requests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) requests.get(requests.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(itemAt(fragment, position).getShare(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(itemAt(fragment, position).getTitle(), req.message.title);
    }

    @Test
    public void aRowOpensItsPageWithTheUsersIdAndTokenAndLinksGoToLoginAndTheDialer() {
        login("13900000011", "123456");
        DiscoveryFragment fragment = feed();
        row(fragment.getView(), positionOf(fragment, 23)).findViewById(R.id.item_udtopic_root).performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(UDiscoveryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The expected address carries the logged-in user's id 11 and the current token, so it
        // differs with every login.
        String url = "http://127.0.0.1:18080/h5/discovery/details.html?id=23&userId=11&token=" + com.velnevia.community.sdk.UokoSdk.ClGetUserInfo().token;
        assertEquals(url, intent.getStringExtra("web_url"));

        // The intent from the row click is fed into a real UDiscoveryDetailsActivity. Its WebView
        // must load that same URL with a client header of app.
        UDiscoveryDetailsActivity page = Robolectric.buildActivity(UDiscoveryDetailsActivity.class, intent).setup().get();
        WebView web = page.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("app", shadowOf(web).getLastAdditionalHttpHeaders().get("client"));

        // Overriding links: an opt=login link must start LoginActivity, and a tel: link must start
        // ACTION_DIAL with the same URI, rather than loading in the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/h5/discovery/details.html?id=23&opt=login");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void theDiscoveryTabHostsThreeTabsAndAClosedDetailPageRefreshesItsRow() throws Exception {
        login("13900000020", "123456");
        // Goes through the host fragment itself to check that it holds three pages and that page 0
        // is the feed.
        UDiscoveryFragment tabs = StartTest.openTab(R.id.radio_tab_udiscovery, UDiscoveryFragment.class);
        assertEquals(3, tabs.pagerAdapter.getCount());
        DiscoveryFragment feed = (DiscoveryFragment) tabs.pagerAdapter.getItem(0);
        // The feed page can exist before its adapter is set, so adapter is checked for null before
        // positionOf reads it.
        waitFor(() -> feed.adapter != null && positionOf(feed, 22) > 0);
        int position = positionOf(feed, 22);
        int before = itemAt(feed, position).getPartakeNo();

        // applied on the detail page, which posts its id when it closes
        com.velnevia.community.sdk.UserInfo me = com.velnevia.community.sdk.UokoSdk.ClGetUserInfo();
        // Applies on the backend directly, then posts the event the detail page posts with the
        // item's id. The feed must refetch item 22, showing one more participant and opt[0] equal
        // to 1.
        stubs.Backend.post("/oth/api/v1/activity/opt", "userId=" + me.userId + "&token=" + me.token + "&id=22&type=1");
        com.velnevia.community.eventbus.EventBus.getBus().post(new com.velnevia.community.eventbus.EventBusMessage(546, 22));
        waitFor(() -> itemAt(feed, position).getPartakeNo() == before + 1);
        assertEquals(1, itemAt(feed, position).getOpt()[0]);
    }

    @Test
    public void theCouponTabShowsTheFourTilesAndTheReceivedCouponFeed() throws Exception {
        CouponFragment fragment = tab(CouponFragment.class);
        // Waits for row 2 to have view type 4 and row 3 view type 3. The backend's first received
        // coupon must then be at row 3.
        waitFor(() -> fragment.adapter.getItemCount() > 3 && fragment.adapter.getItemViewType(2) == 4 && fragment.adapter.getItemViewType(3) == 3);
        JsonArray coupons = backend("/oth/api/v1/coupon/receiveList?cityId=10000&pageNo=1&pageSize=10&isRecommend=0").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(coupons.get(0).getAsJsonObject().get("id").getAsInt(), itemAt(fragment, 3).getId());

        // Row 2 is the tile view. Its titles and colours come from its own layout and binding, not
        // from the backend.
        CouponNavView tiles = (CouponNavView) row(fragment.getView(), 2);
        assertEquals("新人福利", tiles.titleView1.getText().toString());
        assertEquals("限时抢", tiles.titleView4.getText().toString());
        assertEquals(Color.parseColor("#ff6600"), tiles.titleView1.getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), tiles.subtitleView2.getCurrentTextColor());

        // The first two tiles open different list activities, passing category 1 and 2
        // respectively.
        tiles.findViewById(R.id.udiscovery_item_couponav_l11).performClick();
        Intent welfare = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(WelfareListActivity.class.getName(), welfare.getComponent().getClassName());
        assertEquals(1, welfare.getIntExtra("category", 0));
        tiles.findViewById(R.id.udiscovery_item_couponav_l12).performClick();
        Intent official = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(OfficialDiscountListActivity.class.getName(), official.getComponent().getClassName());
        assertEquals(2, official.getIntExtra("category", 0));
    }
}
