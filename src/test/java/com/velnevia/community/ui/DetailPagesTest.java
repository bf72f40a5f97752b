/*
 * Opens detail and web pages against the stub backend and checks that their actions reach it. It
 * covers activity and topic applies and likes, amusement and discovery pages, sharing, web file
 * input, progress and title updates, and link handling in the self-service pages. Backend state is
 * read back through details, which fetches an activity's details with the session user's id and
 * token. Each test starts from DiscoveryTestSupport.reset() and ends with StartTest.closeOpened().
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
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnevia.community.R;
import com.velnevia.community.models.Amusement;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.superrecyclerview.model.ListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        DiscoveryTestSupport.reset();
    }

    @After
    public void closeMain() {
        StartTest.closeOpened();
    }

    /**
     * Builds the query from the session user, so the counts and opt list reflect whoever is logged
     * in when it is called.
     */
    static JsonObject details(int id) throws Exception {
        UserInfo me = UokoSdk.ClGetUserInfo();
        return backend("/oth/api/v1/activity/details?id=" + id + "&userId=" + me.userId + "&token=" + me.token).getAsJsonObject("data");
    }

    @Test
    public void theActivitiesTabAndTheAmusementListShowTheirItemsAndAnItemOpensItsPage() throws Exception {
        ActivityFragment tab = tab(ActivityFragment.class);
        // The first activity from the backend appears at position 2, which has view type 1 once
        // loaded, so that row is the one compared.
        waitFor(() -> tab.adapter.getItemCount() > 2 && tab.adapter.getItemViewType(2) == 1);
        JsonArray activities = backend("/oth/api/v1/activity/list?cityId=10000&pageNo=1&pageSize=10").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(activities.get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) row(tab.getView(), 2).findViewById(R.id.item_udactivity_title)).getText().toString());

        AmusementListActivity list = Robolectric.buildActivity(AmusementListActivity.class).setup().get();
        // Waiting on the data type as well as the count ensures the loaded amusements are in the
        // list before sizes are compared.
        waitFor(() -> list.adapter.getItemCount() > 0 && list.items.get(0).data instanceof Amusement);
        JsonArray amusements = backend("/oth/api/v1/amusement/list?cityId=10000&pageNo=1&pageSize=10").getAsJsonObject("data").getAsJsonArray("list");
        // Compared with the backend's first page of ten for the same city, which the screen is
        // expected to match in size and order.
        assertEquals(amusements.size(), list.items.size());
        Amusement first = (Amusement) list.items.get(0).data;
        assertEquals(amusements.get(0).getAsJsonObject().get("name").getAsString(), first.getName());

        row(list.recyclerView, 0).findViewById(R.id.item_amusement_image).performClick();
        // The image click records a statistics event; its last entry must be ["amusement", name].
        String[] event = com.baidu.mobstat.StatService.getEvents().get(com.baidu.mobstat.StatService.getEvents().size() - 1);
        assertEquals("amusement", event[0]);
        assertEquals(first.getName(), event[1]);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The amusement's URL is passed as the web_url extra, and WebViewActivity loads it
        // unchanged.
        assertEquals(first.getUrl(), page.getStringExtra("web_url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(first.getUrl(), shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aTopicPageLoadsAndLikesThroughTheBackend() throws Exception {
        login("13900000017", "123456");
        // The praise count is read before the page opens, so the like can be checked as exactly
        // one more.
        int before = details(24).get("praiseNo").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class).putExtra("", 24);
        TopicDetailsActivity page = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        waitFor(() -> page.topic != null);
        assertEquals(page.topic.getTitle(), page.titleView.getText().toString());

        page.applyButton.performClick();
        // After the like, the topic's opt array holds a single entry, 2, and the backend's
        // praiseNo is one higher.
        waitFor(() -> page.topic.getOpt().length == 1);
        assertEquals(2, page.topic.getOpt()[0]);
        assertEquals(before + 1, details(24).get("praiseNo").getAsInt());
    }

    @Test
    public void anActivityPageAppliesAndLikesThroughTheBackendAndAFailureToasts() throws Exception {
        login("13900000017", "123456");
        // Counts are captured before any click; each click is then checked by polling the backend
        // until its count is one higher.
        JsonObject start = details(25);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsActivity.class).putExtra("id", 25);
        ActivityDetailsActivity page = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        waitFor(() -> page.discovery != null);

        page.applyBox.performClick();
        // The apply box raises partakeNo and the like box raises praiseNo; afterwards opt is
        // [1,2], one entry per action.
        waitFor(() -> detailsQuietly(25).get("partakeNo").getAsInt() == start.get("partakeNo").getAsInt() + 1);
        page.likeBox.performClick();
        waitFor(() -> detailsQuietly(25).get("praiseNo").getAsInt() == start.get("praiseNo").getAsInt() + 1);
        assertEquals("[1,2]", details(25).get("opt").toString());

        // cancelling a like made nowhere fails on the backend
        Backend.post("/oth/api/v1/activity/optCancel", "userId=" + UokoSdk.ClGetUserInfo().userId + "&token=" + UokoSdk.ClGetUserInfo().token + "&id=25&type=2");
        // The cancel was made straight at the backend, so the page's next like-box click meets a
        // refusal, which it must show as the failure toast.
        page.likeBox.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && "操作失败,请重试".equals(ShadowToast.getTextOfLatestToast().toString()));
    }

    /**
     * Wraps the checked exception of details in a RuntimeException so the waitFor conditions above
     * can call it.
     */
    static JsonObject detailsQuietly(int id) {
        try {
            return details(id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aDiscoveryPageOpenedByIdLoadsItsDetailsForSharingAndReloadsAfterLogin() {
        android.app.Activity banner = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A plain Activity launches the page with id 21, the page URL prefix and null; the intent
        // it starts is captured and used to build the page.
        UDiscoveryDetailsActivity.open(banner, 21, "http://127.0.0.1:18080/h5/discovery/details.html?id=", null);
        Intent intent = shadowOf(banner).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<UDiscoveryDetailsActivity> controller = Robolectric.buildActivity(UDiscoveryDetailsActivity.class, intent).setup();
        UDiscoveryDetailsActivity page = controller.get();
        waitFor(() -> page.topic != null);
        // The right button, which opens sharing, is shown once the topic details have loaded.
        assertEquals(android.view.View.VISIBLE, page.rightButton.getVisibility());

        // The number of share requests already sent is taken first, so the new request can be
        // picked out by index.
        int sent = com.tencent.mm.sdk.openapi.WXAPIFactory.getSentRequests().size();
        page.rightButton.performClick();
        assertTrue(page.shareDialog.isShowing());
        page.shareDialog.findViewById(R.id.image_origin_camara).performClick();
        // Choosing the share target sends exactly one request whose webpage URL is the topic's
        // share link, and it closes the dialog.
        assertEquals(sent + 1, com.tencent.mm.sdk.openapi.WXAPIFactory.getSentRequests().size());
        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = (com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req) com.tencent.mm.sdk.openapi.WXAPIFactory.getSentRequests().get(sent);
        assertEquals(page.topic.getShare(), ((com.tencent.mm.sdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(!page.shareDialog.isShowing());

        login("13900000021", "123456");
        // Stopping and restarting the page after login makes it reload with credentials: prefix +
        // 21 + "&userId=21&token=" + the session token.
        controller.stop().start();
        assertEquals("http://127.0.0.1:18080/h5/discovery/details.html?id=21&userId=21&token=" + UokoSdk.ClGetUserInfo().token,
                shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void anInStoreCouponsPageKeepsItsAddressWhenTheUserLogsIn() {
        // Category 3 is opened with the in-store title; tapping the first row opens a discovery
        // page for coupon 5.
        WelfareListActivity list = CouponScreensTest.open(WelfareListActivity.class, 3, "<big>商家</big>福利");
        row(list.recyclerView, 0).findViewById(R.id.item_udcoupon_root).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<UDiscoveryDetailsActivity> controller = Robolectric.buildActivity(UDiscoveryDetailsActivity.class, intent).setup();
        assertEquals("http://127.0.0.1:18080/h5/coupon/details.html?id=5", shadowOf(controller.get().webView).getLastLoadedUrl());

        login("13900000032", "123456");
        controller.stop().start();
        // Unlike the discovery page above, the coupon page's URL gains no userId or token when it
        // reloads after login.
        assertEquals("http://127.0.0.1:18080/h5/coupon/details.html?id=5", shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void aWebPagesFileInputGetsThePickedFileAndItsTitleFollowsThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("activity_title", "活动").putExtra("web_url", "http://127.0.0.1:18080/h5/selfservice/repair.html");
        // The activity_title extra sets the title before any page has loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("活动", page.centerTitle.getText().toString());
        // A one-element holder lets the callback lambda store the picked Uri array.
        final Uri[][] picked = new Uri[1][];
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The chooser params return the prepared GET_CONTENT intent, and the page starts it for
        // result with request code 1.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, value -> picked[0] = value,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return chooser; }
                });
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The result's data Uri is handed back to the callback as a one-element array.
        shadowOf(page).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked[0][0]);

        // Progress reports go to the progress bar, and a finished page replaces the title with the
        // web view's own title.
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(40, page.progressBar.getProgress());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "http://127.0.0.1:18080/h5/selfservice/repair.html");
        assertEquals(String.valueOf(page.webView.getTitle()), page.centerTitle.getText().toString());
    }

    @Test
    public void theSelfServicePagesOpenAndATelLinkDials() {
        login("13800000002", "abc123");
        SelfServiceActivity page = Robolectric.buildActivity(SelfServiceActivity.class).setup().get();
        WebView web = page.webView;
        assertEquals("http://127.0.0.1:18080/h5/selfservice/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("自助服务", page.centerTitle.getText().toString());

        // An http link loads in the same web view, while a tel: link starts a dial intent carrying
        // that number instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/h5/selfservice/repair.html");
        assertEquals("http://127.0.0.1:18080/h5/selfservice/repair.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());

        // The first back press goes back in the web view's history to the index page; the second,
        // with no history left, finishes the activity.
        page.onBackPressed();
        assertEquals("http://127.0.0.1:18080/h5/selfservice/index.html", shadowOf(web).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
