package com.velnevia.community.presenter;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velnevia.community.MainLooper;
import com.velnevia.community.ui.contract.SelectionView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** The keyword page as the presenter sees it: city 10000, the typed term, the shown tips. */
    static class KeywordPage implements SelectionView {
        String term;
        Set shown;

        @Override public int getCount() { return 10000; }
        @Override public void selectIndex(int index) { }
        @Override public void selectItems(Set selectedIndices) { shown = selectedIndices; }
        @Override public void deselectIndex(int index) { }
        @Override public void refresh() { }
        @Override public String getKeyword() { return term; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    @Test
    public void typedTermBringsKeywordTipsOfTheCity() throws Exception {
        KeywordPage page = new KeywordPage();
        page.term = "玉林";
        new SearchPresenter(page).search();
        MainLooper.idleUntil(() -> page.shown != null);

        assertTrue(page.shown.contains("玉林雅居"));
        for (Object tip : page.shown) {
            assertTrue(tip.toString().contains("玉林"));
        }
    }
}
