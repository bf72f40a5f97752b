/*
 * Gives each discovery and house test a fresh process-wide state, a polling wait that drives the
 * main looper, and the stub backend's JSON for comparison. It also lets a test reach a discovery
 * page and one of its bound rows the way a user would. reset must run before each test, because
 * toast, image loader and SDK state are static and outlive the application Robolectric gives each
 * test.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velnevia.community.R;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.ToastUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.Backend;

/** What the discovery and coupon screen tests share: a fresh session, waiting, the backend's view. */
final class DiscoveryTestSupport {
    private DiscoveryTestSupport() {
    }

    /**
     * Clears ToastUtils' static toast by reflection so that no toast tied to an earlier
     * application is reused. ImageLoader is destroyed before init so the new configuration is
     * bound to this test's application. The SDK is then reinitialised, pointed at the uri_uoko
     * server and logged out.
     */
    static void reset() throws Exception {
        Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        UokoSdk.ClInit();
        UokoSdk.ClSetServerUrl(RuntimeEnvironment.getApplication().getString(R.string.uri_uoko));
        UokoSdk.ClUserLogout();
    }

    /**
     * Polls for up to 15 seconds of wall time and fails the test, rather than returning, on
     * timeout. The condition is checked before idling, so an already-true condition returns at
     * once. Each round runs 50 ms of main-looper work, then sleeps 20 ms so background network
     * threads can post their results.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A rejected login never sets isLogin, so it ends in waitFor's timeout failure.
     */
    static void login(String phone, String password) {
        UokoSdk.ClUserLogin(phone, password);
        waitFor(() -> UokoSdk.ClGetUserInfo().isLogin);
    }

    /**
     * Throws if the backend's body is not a JSON object.
     */
    static JsonObject backend(String path) throws Exception {
        return JsonParser.parseString(Backend.get(path)).getAsJsonObject();
    }

    /** The discovery tab's page of the given type, reached through MainActivity as a user does. */
    static <T extends Fragment> T tab(Class<T> type) {
        // Matches the page's exact class, so a subclass does not count. It switches pages without
        // animation and waits until that page has a view. If no page matches, it throws
        // AssertionError.
        UDiscoveryFragment tabs = StartTest.openTab(R.id.radio_tab_udiscovery, UDiscoveryFragment.class);
        for (int i = 0; i < tabs.pagerAdapter.getCount(); i++) {
            if (type == tabs.pagerAdapter.getItem(i).getClass()) {
                tabs.pager.setCurrentItem(i, false);
                waitFor(() -> tabs.pagerAdapter.getItem(tabs.pager.getCurrentItem()).getView() != null);
                return type.cast(tabs.pagerAdapter.getItem(i));
            }
        }
        throw new AssertionError(type + " is no discovery tab");
    }

    /**
     * Depth-first search in child order. It returns the first RecyclerView found, or null if there
     * is none.
     */
    static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row's view, laid out at the top of the list. */
    static View row(View root, int position) {
        // Scrolls first, then forces a 1080×6000 px measure and layout so the requested position
        // gets a bound view holder. A position that still has no holder, such as -1 from
        // positionOf, ends in a NullPointerException.
        RecyclerView list = recycler(root);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
