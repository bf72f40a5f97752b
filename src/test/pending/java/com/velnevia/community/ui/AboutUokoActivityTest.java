package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velnevia.community.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUokoActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void theVersionShowsAndTheEntriesOpenTheirScreens() {
        AboutUokoActivity activity = Robolectric.buildActivity(AboutUokoActivity.class).setup().get();
        assertEquals("版本 1.0.1", activity.versionView.getText().toString());

        activity.findViewById(R.id.about_uoko_introduction).performClick();
        assertEquals(UokoIntroductionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.about_uoko_suggestion).performClick();
        assertEquals(SuggestionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.about_uoko_welcome).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("about", false));
    }
}
