/*
 * Opens HouseInfoActivity for stub houses by id and checks the rendered house, the roommate match
 * stars, favourites, applying for a room, the hotline, sharing to WeChat, tenant profiles and the
 * photo browser. Where the data comes from the stub backend, the screens are compared against it.
 * Before each test, SeenHouseDb's singleton is cleared and DiscoveryTestSupport.reset runs, so
 * each test starts logged out with a new application. openHouse blocks until all three data sets
 * the activity loads are present. Later screens are built from the intents the activity starts, so
 * each hop is checked with exactly the extras the app passes.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velnevia.community.ui.DiscoveryTestSupport.login;
import static com.velnevia.community.ui.DiscoveryTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.SeenHouseDb;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HouseInfoActivityTest {
    /**
     * Robolectric creates a new application for each test, which is why singletons holding an
     * earlier one are cleared in setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // SeenHouseDb keeps one instance for the process; each test has an application of its own
        Field seen = SeenHouseDb.class.getDeclaredField("instance");
        seen.setAccessible(true);
        seen.set(null, null);
        DiscoveryTestSupport.reset();
    }

    /**
     * Passes only the house id in an otherwise empty HouseBasicInfo, so everything shown must be
     * fetched by the activity. The wait requires detailInfo, coefficients and userTagData to all
     * be non-null.
     */
    static HouseInfoActivity openHouse(int houseId) {
        HouseBasicInfo house = new HouseBasicInfo();
        house.setHouseId(houseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseInfoActivity.class).putExtra("house", house);
        HouseInfoActivity activity = Robolectric.buildActivity(HouseInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.detailInfo != null && activity.coefficients != null && activity.userTagData != null);
        return activity;
    }

    /**
     * Same parsing as DiscoveryTestSupport.backend: throws if the body is not a JSON object.
     */
    static JsonObject backend(String path) throws Exception {
        return JsonParser.parseString(Backend.get(path)).getAsJsonObject();
    }

    /** The texts of the visible views under view. */
    static String shown(View view) {
        // A view that is not VISIBLE hides its whole subtree, so recursion stops there. Each
        // TextView, including subclasses such as buttons, adds its text and a space so
        // neighbouring labels do not run together.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void houseOpensWithRoomsFacilitiesNearbyImagesAndMatch() throws Exception {
        login("13800000002", "abc123");
        HouseInfoActivity activity = openHouse(105);
        // The backend's own record for house 105 supplies the expected nearby subway text.
        JsonObject house = backend("/uoko/api/house/info?SourceId=105").getAsJsonObject("data");

        assertEquals("桐梓林公寓", ((TextView) activity.findViewById(R.id.house_info_name)).getText().toString());
        ViewGroup rooms = (ViewGroup) activity.findViewById(R.id.layout_house_info_rooms);
        assertEquals(3, rooms.getChildCount());
        assertEquals("¥1350", ((TextView) rooms.getChildAt(0).findViewById(R.id.text_room_info_price)).getText().toString());
        // room A has a bay window and its own bathroom, no balcony
        rooms.getChildAt(0).findViewById(R.id.layout_room_info_base).performClick();
        // The base row was just tapped to expand the room. shown reads only visible texts, so a
        // feature the room lacks must be hidden, not merely blank.
        String features = shown(rooms.getChildAt(0).findViewById(R.id.layout_room_info_more));
        assertTrue(features, features.contains("飘窗") && features.contains("独卫") && !features.contains("阳台"));
        assertEquals(7, ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_house_info_public_facilities)).getAdapter().getItemCount());
        assertEquals(house.get("nearbySubway").getAsString(),
                ((TextView) activity.findViewById(R.id.text_house_info_nearby_subway)).getText().toString());
        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.scroll_pager)).getAdapter().getCount());

        // 小李 and 梦瑶: the base, the same city and one shared tag in each of two categories
        View tenant = rooms.getChildAt(1);
        // Two full stars followed by three empty ones, compared by the resource each star image
        // was created from.
        int[] stars = {R.drawable.icon_matching_stars_full, R.drawable.icon_matching_stars_full,
                R.drawable.icon_matching_stars_empty, R.drawable.icon_matching_stars_empty, R.drawable.icon_matching_stars_empty};
        int[] starIds = {R.id.image_room_tenant_info_stars_1, R.id.image_room_tenant_info_stars_2,
                R.id.image_room_tenant_info_stars_3, R.id.image_room_tenant_info_stars_4, R.id.image_room_tenant_info_stars_5};
        for (int i = 0; i < 5; i++) {
            assertEquals(stars[i], drawableOf((ImageView) tenant.findViewById(starIds[i])));
        }

        // Opening house 105 must have recorded it in SeenHouseDb, read back here through the
        // application's instance.
        List<Integer> seen = new ArrayList<>();
        for (HouseBasicInfo h : SeenHouseDb.getInstance(app).getSeenHouses(2, 1, 10)) {
            seen.add(h.getHouseId());
        }
        assertTrue(seen.contains(105));
    }

    @Test
    public void loggedOutTheMatchIsEmptyAndFavouriteOrApplyAskToLogIn() {
        // Logged out, the first match star is empty. Favourite opens LoginActivity with login_tag
        // 2, and apply also opens LoginActivity.
        HouseInfoActivity activity = openHouse(105);
        ViewGroup rooms = (ViewGroup) activity.findViewById(R.id.layout_house_info_rooms);
        assertEquals(R.drawable.icon_matching_stars_empty,
                drawableOf((ImageView) rooms.getChildAt(1).findViewById(R.id.image_room_tenant_info_stars_1)));

        activity.findViewById(R.id.check_house_info_favorite).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("login_tag", 0));

        activity.findViewById(R.id.btn_house_info_apply).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteAndUnfavouriteFlipTheHeartAndTheBackendsList() throws Exception {
        login("13800000002", "abc123");
        HouseInfoActivity activity = openHouse(104);
        ImageView heart = (ImageView) activity.findViewById(R.id.check_house_info_favorite);
        // The favourites list for user 2 is queried with the current token. It must include house
        // 104 after favouriting and exclude it after unfavouriting.
        String favourites = "/uoko/api/member/favorites?pageIndex=1&pageSize=50&userId=2&token=" + UokoSdk.ClGetUserInfo().token;

        heart.performClick();
        // The toast marks the request as answered, and only then are the heart's drawable and the
        // backend list checked.
        waitFor(() -> app.getString(R.string.favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_favorite_checked, drawableOf(heart));
        assertTrue(Backend.get(favourites).contains("\"houseId\":104"));

        heart.performClick();
        waitFor(() -> app.getString(R.string.unfavorite_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_favorite_normal, drawableOf(heart));
        assertFalse(Backend.get(favourites).contains("\"houseId\":104"));
    }

    /** Apply, with the chooser's rooms and price range as they first show. */
    static HouseInfoActivity applyForSecondVacantRoom(int houseId, String priceRange) {
        // Opens the house and taps apply. It checks that the chooser dialog matches the activity's
        // width, lists three rooms and shows the given price range, then checks the second room
        // and confirms.
        HouseInfoActivity activity = openHouse(houseId);
        activity.findViewById(R.id.btn_house_info_apply).performClick();
        ViewGroup chooser = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_room_chooser_rooms);
        // Idles the looper so the dialog's window is laid out before the two widths are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getWindow().getDecorView().getWidth(), ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
        assertEquals(3, chooser.getChildCount());
        assertEquals(priceRange, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_room_chooser_price)).getText().toString());
        ((CheckBox) chooser.getChildAt(1)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_room_chooser_confirm).performClick();
        return activity;
    }

    @Test
    public void applyPicksAVacantRoomAndOpensTheSuccessPageAndARefusalToasts() throws Exception {
        login("13800000002", "abc123");
        // rooms A ¥1100, B ¥1000 and D ¥1350 are vacant, C is let
        HouseInfoActivity activity = applyForSecondVacantRoom(110, "¥1000-1350");
        // A successful application finishes the activity and starts ApplySucceedActivity.
        waitFor(activity::isFinishing);
        assertEquals(ApplySucceedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Applying again for the same room must be refused: the apply_failure toast shows and the
        // activity stays open.
        HouseInfoActivity again = applyForSecondVacantRoom(110, "¥1000-1350");
        waitFor(() -> app.getString(R.string.apply_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void hotlineDials() {
        HouseInfoActivity activity = openHouse(101);
        activity.onClickContact(null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://4000000000", dial.getDataString());
    }

    /**
     * Filled by onEvent while this test instance is registered on the bus. Otto calls onEvent for
     * every posted EventBusMessage.
     */
    final List<EventBusMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusMessage message) {
        events.add(message);
    }

    @Test
    public void shareSendsTheHousePageToWeChatAndTheEntryReportsItsAnswer() throws Exception {
        login("13800000002", "abc123");
        HouseInfoActivity activity = openHouse(105);
        // The right title button opens the share dialog, and image_origin_camara in it must send
        // to a chat session. The webpage URL is uri_wechat_share plus H and the house id.
        activity.findViewById(R.id.uoko_custitle_rightbuttonview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_origin_camara).performClick();

        List<BaseReq> sent = WXAPIFactory.getSentRequests();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(app.getString(R.string.uri_wechat_share) + "H105", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // Registers before WXEntryActivity is built so that the event it posts is captured. It
        // unregisters right after, so this instance does not stay on the shared bus.
        EventBus.getBus().register(this);
        Intent[] answer = new Intent[1];
        // The stub API answers by starting the entry activity. The one-element array lets the
        // lambda keep that intent.
        waitFor(() -> (answer[0] = shadowOf(activity).getNextStartedActivity()) != null);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup().get();
        EventBus.getBus().unregister(this);
        assertEquals("已成功分享至微信", ShadowToast.getTextOfLatestToast());
        // The first captured event must carry tag 259, and the entry activity must finish itself.
        assertEquals(259, events.get(0).getTag());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aTenantOpensTheirProfileWithTags() throws Exception {
        login("13800000002", "abc123");
        HouseInfoActivity activity = openHouse(105);
        ((ViewGroup) activity.findViewById(R.id.layout_house_info_rooms)).getChildAt(1)
                .findViewById(R.id.layout_room_tenant_info_root).performClick();
        // Tapping room 1's tenant passes that tenant's user id, 11. The profile built from this
        // intent must then show a total of 3 and three tag views.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(11, intent.getIntExtra("userid", 0));

        UserdataActivity profile = Robolectric.buildActivity(UserdataActivity.class, intent).setup().get();
        TextView count = (TextView) profile.findViewById(R.id.aud_generality_total);
        waitFor(() -> "3".equals(count.getText().toString()));
        assertEquals("梦瑶", ((TextView) profile.findViewById(R.id.aud_nickname)).getText().toString());
        assertEquals(3, ((ViewGroup) profile.findViewById(R.id.aud_generality_layout)).getChildCount());
    }

    @Test
    public void thePhotoBrowserOpensAtTheTappedPhotoAndSavesIt() {
        // Mounted external storage gives the image save a place to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HouseInfoActivity activity = openHouse(105);
        activity.OnClickIKnow(null);
        View room = ((ViewGroup) activity.findViewById(R.id.layout_house_info_rooms)).getChildAt(0);
        room.findViewById(R.id.layout_room_info_base).performClick();
        ViewGroup pics = (ViewGroup) room.findViewById(R.id.recycler_room_info_pics);
        // Room 0 has two photos. Tapping the second must open the browser at index 1, shown as
        // 2/2.
        waitFor(() -> pics.getChildCount() == 2);
        pics.getChildAt(1).findViewById(R.id.image_item_rooms_pics).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicBrowserActivity.class.getName(), intent.getComponent().getClassName());

        PicBrowserActivity browser = Robolectric.buildActivity(PicBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, browser.viewPager.getCurrentItem());
        assertEquals("2/2", browser.indexText.getText().toString());

        // A long press opens the menu, and the album option saves the picture. The toast is a
        // fixed prefix followed by the path, which must end in .png and point to a non-empty file.
        browser.viewPager.getChildAt(0).findViewById(R.id.image_pic_loading).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_origin_album).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String path = ShadowToast.getTextOfLatestToast().substring("图片已保存至".length());
        assertTrue(path, path.endsWith(".png") && new File(path).length() > 0);

        // 分享, then 微信好友: the picture goes to WeChat as a saved image
        browser.viewPager.getChildAt(0).findViewById(R.id.image_pic_loading).performLongClick();
        // Both the menu and the share dialog that follows use image_origin_camara. getLatestDialog
        // makes the second lookup hit the newer dialog, and the request count is read in between,
        // so only the send from the second click is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_origin_camara).performClick();
        int sent = WXAPIFactory.getSentRequests().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_origin_camara).performClick();
        waitFor(() -> WXAPIFactory.getSentRequests().size() > sent);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The picture is sent by file path, and that file must exist with content.
        assertTrue(new File(((WXImageObject) req.message.mediaObject).imagePath).length() > 0);
    }

    @Test
    public void aLongPressReleasedShowsTheMenuAndKeepsTheBrowserOpen() {
        // Opens the browser directly with a single relative picture path and no house.
        Intent intent = new Intent(app, PicBrowserActivity.class).putExtra("pics", new String[]{"/img/a.png"});
        PicBrowserActivity browser = Robolectric.buildActivity(PicBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pic = browser.viewPager.getChildAt(0).findViewById(R.id.image_pic_loading);
        // Both events share down time t. Between them the looper runs past the long-press timeout,
        // so the long press fires before the release.
        long t = SystemClock.uptimeMillis();
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        pic.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // After the release the menu must still be showing and the browser must not be finishing.
        assertTrue(browser.dialog.isShowing());
        assertFalse(browser.isFinishing());
    }
}
