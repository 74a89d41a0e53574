/*
 * Starts the app against the local stub server the way a user would: the splash screen opens the
 * main screen, the home list fills from the served categories, and each tab is shown. A screenshot
 * is saved at each step. It relies on the SplashActivity to MainActivity hand-off and the splash
 * finishing itself.
 */
package com.pelrizo.animetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;

import unnamed.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start, as in the README: launch to the main screen, a screenshot of each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launchOpensMainScreenWithServedCategories() throws Exception {
        // Starts the stub server that answers the app's config and category requests.
        TestSupport.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.screenshot(splash, "1-splash");

        // Waits until the splash has queued its next activity, which happens after the remote
        // config fetch completes.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it opens the main screen, so back cannot return to it.
        assertTrue(splash.isFinishing());

        // Builds MainActivity from the splash's intent, so the main screen gets the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // rvChannel is looked up inside the pager, which finds the home page's list.
        RecyclerView list = main.findViewById(R.id.pager).findViewById(R.id.rvChannel);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestSupport.screenshot(main, "2-main-home");
        // Tabs 1 and 2 are the categories and user pages.
        for (int tab = 1; tab < 3; tab++) {
            main.viewPager.setCurrentItem(tab);
            // waitFor with a condition that is already true.
            TestSupport.waitFor(() -> true);
            TestSupport.screenshot(main, tab == 1 ? "3-main-categories" : "4-main-user");
        }
    }
}
