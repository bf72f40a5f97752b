/*
 * Exercises KeywordEnterActivity end to end. The screen lists saved search history, replaces it
 * with server suggestions as a keyword is typed, and finishes with the chosen keyword as result
 * extra KEY. Rows are read back through each child view's tag after a forced 1080x1920 layout. The
 * SearchHistory and SharedPrefs singletons are reset before each test, so history saved by one
 * test never shows in the next.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.velnevia.community.R;
import com.velnevia.community.db.SearchHistory;
import com.velnevia.community.helper.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeywordEnterActivityTest {

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    @Before
    public void freshHistory() throws Exception {
        // The history and prefs holders outlive a test's application; each test starts from an
        // empty history in the default city.
        for (Class<?> holder : new Class<?>[]{SearchHistory.class, SharedPrefs.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            // set with a null target writes the static field, so no holder object is needed.
            instance.set(null, null);
        }
    }

    /**
     * Forces measure and layout at 1080 by 1920 so the RecyclerView creates and binds its visible
     * rows, then collects each child's tag as the row's text. Rows below that height would not be
     * listed.
     */
    static List<String> shown(KeywordEnterActivity activity) {
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add((String) list.getChildAt(i).getTag());
        }
        return texts;
    }

    static void waitFor(KeywordEnterActivity activity, String text) throws InterruptedException {
        // Polls up to 400 times at 50 ms, idling the main looper so a suggestion reply posted from
        // the network thread gets bound. It returns silently on timeout, leaving the assertions to
        // the caller.
        for (int i = 0; i < 400 && !shown(activity).contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void historyThenTipsThenTheChosenKeywordIsSavedAndReturned() throws Exception {
        SearchHistory.getInstance(RuntimeEnvironment.getApplication()).add("九眼桥");
        ActivityController<KeywordEnterActivity> controller = Robolectric.buildActivity(KeywordEnterActivity.class).setup();
        KeywordEnterActivity activity = controller.get();
        // Before anything is typed, only the single history entry is shown.
        assertEquals(List.of("九眼桥"), shown(activity));
        assertEquals(View.VISIBLE, activity.clearHistoryButton.getVisibility());

        // Typing starts the suggestion request; matches such as 红牌楼新城 then replace the history
        // rows.
        activity.keywordEditText.setText("红牌");
        waitFor(activity, "红牌楼新城");
        assertTrue(shown(activity).contains("红牌楼新城"));
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());

        // The search IME action submits the typed text, not a suggestion, so the result and the
        // new history entry are 红牌.
        activity.keywordEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("红牌", shadowOf(activity).getResultIntent().getStringExtra("KEY"));
        assertTrue(SearchHistory.getInstance(activity).getRecent(5).contains("红牌"));
    }

    @Test
    public void clearingTheHistoryEmptiesItAndSaysSo() {
        SearchHistory.getInstance(RuntimeEnvironment.getApplication()).add("春熙路");
        KeywordEnterActivity activity = Robolectric.buildActivity(KeywordEnterActivity.class).setup().get();
        // Clearing empties the list at once, hides the clear-history button and confirms with a
        // toast.
        activity.findViewById(R.id.keyword_clear_his).performClick();
        assertEquals(0, shown(activity).size());
        assertEquals(View.GONE, activity.clearHistoryButton.getVisibility());
        assertEquals(activity.getString(R.string.his_skwords_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReturnsNoKeyword() {
        KeywordEnterActivity activity = Robolectric.buildActivity(KeywordEnterActivity.class).setup().get();
        activity.findViewById(R.id.keyword_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A result intent is still set, but it carries no KEY extra.
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("KEY"));
    }
}
