/*
 * Tests MainActivity against the local stub server. They cover tab icons and page contents, which
 * config values are applied, the update dialog driven by the served remote config, and the back
 * press sequence of rate dialog, toast and exit. The helpers build the activity and wait for
 * ConfigFetchTask, and some tests first pass through SplashActivity. Many of the fields involved
 * are static, such as AdConfig, ApiUrls.latestVersion and FirebaseRemoteConfig.fetchUrl, so each
 * test sets or restores them itself.
 */
package com.pelrizo.animetv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anime.animeindosub.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.pelrizo.animetv.view.activities.*;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import unnamed.*;

/** The main screen: tabs and pages, config, update dialog from the served remote config, back handling. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;

    /** Launches the main screen with no latest version known. */
    void start() throws Exception {
        // Static field. Clearing it drops any version an earlier test left behind.
        ApiUrls.latestVersion = null;
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens the main screen and waits for ConfigFetchTask to store the served ISPs. */
    void open(Intent intent) throws Exception {
        TestSupport.startServer();
        AppUtils.init(RuntimeEnvironment.getApplication());
        // Static list. Clearing it means the wait below sees only the two ISPs this launch stores.
        AdConfig.blockedIsps.clear();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> AdConfig.blockedIsps.size() == 2);
        shadowOf(main).clearNextStartedActivities(); // the storage permission request
    }

    /** Runs SplashActivity with the remote config served at url, then the main screen it opens. */
    void startFromSplash(String url) throws Exception {
        TestSupport.startServer();
        // The splash fetches its remote config from this URL.
        FirebaseRemoteConfig.fetchUrl = url;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        open(shadowOf(splash).getNextStartedActivity());
    }

    int icon(int tab) {
        // The resource id the tab's current icon drawable was created from.
        return shadowOf(main.tabLayout.getTabAt(tab).getIcon()).getCreatedFromResId();
    }

    <T> T page(int i) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the live page.
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the latest dialog after checking that it is showing and that its OK button reads the
     * given text.
     */
    Dialog dialog(String ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(ok, ((TextView) d.findViewById(R.id.tvUpdate)).getText().toString());
        return d;
    }

    String names(CategoryFragment f) {
        // Category names joined with commas, in list order.
        return f.categories.stream().map(Category::getName).collect(Collectors.joining(","));
    }

    @Test
    public void tabsHomeListAndUserPage() throws Exception {
        // apiMode 0 picks the first served category list. apiMode 1 further down picks the other
        // one.
        AdConfig.apiMode = 0;
        start();
        assertEquals(R.drawable.i_tab_home_select, icon(0));
        assertEquals(R.drawable.i_tab_category, icon(1));
        // Selecting tab 1 swaps icons: home goes back to normal and categories gets its selected
        // icon.
        main.tabLayout.getTabAt(1).view.performClick();
        assertEquals(R.drawable.i_tab_home, icon(0));
        assertEquals(R.drawable.i_tab_category_select, icon(1));

        CategoryFragment home = page(0);
        TestSupport.waitFor(() -> home.categoryList.getChildCount() > 0);
        assertEquals("Naruto Shippuden,Attack on Titan,Fullmetal Alchemist Brotherhood", names(home));
        // Tapping the first row opens DetailCategoryActivity with that category, whose id is 11.
        home.categoryList.getChildAt(0).performClick();
        Intent i = next();
        assertEquals(DetailCategoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(11, ((Category) i.getSerializableExtra("category")).getId());
        home.searchButton.performClick();
        assertEquals(SearchChannelActivity.class.getName(), next().getComponent().getClassName());

        View user = ((UserFragment) page(2)).getView();
        for (int id : new int[]{R.id.lnFavorite, R.id.lnHistory, R.id.lnDownload}) {
            user.findViewById(id).performClick();
            i = next();
            assertEquals(FavoriteActivity.class.getName(), i.getComponent().getClassName());
            // The resource entry name gives the expected extra. For example, "lnFavorite" minus
            // "ln" is "Favorite", which upper-cases to "FAVORITE".
            assertEquals(user.getResources().getResourceEntryName(id).substring(2).toUpperCase(),
                    i.getStringExtra("typeScreen"));
        }

        AdConfig.apiMode = 1;
        // Reloads under apiMode 1 and waits for the second served list to replace the first.
        home.loadChannels();
        TestSupport.waitFor(() -> names(home).equals("One Piece,Bleach,Death Note"));
    }

    @Test
    public void configSetsAdsApiModeAndBlockedIsps() throws Exception {
        // Set to the opposite of the served values, so the asserts below show that the config
        // overwrote them.
        AdConfig.adsEnabled = true;
        AdConfig.apiMode = 1;
        start();
        assertFalse(AdConfig.adsEnabled);
        assertEquals(0, AdConfig.apiMode);
        assertEquals(Arrays.asList("Blocked Net", "Other Blocked ISP"), AdConfig.blockedIsps);
    }

    @Test
    public void servedLatestVersionShowsUpdateDialogWhenItDiffers() throws Exception {
        String served = FirebaseRemoteConfig.fetchUrl;
        int closed;
        // The socket closes right away, so nothing listens on its port and a fetch there fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Neither the default config, whose version matches, nor a failed fetch may show the
        // update dialog.
        for (String url : new String[]{served, "http://127.0.0.1:" + closed + "/remote-config"}) {
            startFromSplash(url);
            assertNull(ShadowDialog.getLatestDialog());
        }

        // Calls StubServer.start by reflection on port 0, serving update.tsv, which carries a
        // different latest version.
        HttpServer newer = (HttpServer) Class.forName("StubServer").getMethod("start", int.class, String.class)
                .invoke(null, 0, "src/test/resources/update.tsv");
        try {
            startFromSplash("http://127.0.0.1:" + newer.getAddress().getPort() + "/remote-config");
        } finally {
            // In the finally block, so later tests get the default server back even if this launch
            // fails.
            newer.stop(0);
            FirebaseRemoteConfig.fetchUrl = served;
        }
        // FetchCompleteListener stored the config_version from update.tsv.
        assertEquals(1, AppUtils.getConfigVersion(main));
        Dialog d = dialog("Update");
        d.findViewById(R.id.tvUpdate).performClick();
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The intent is the store page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), i.getDataString());
        assertFalse(d.isShowing());

        // Each call builds a new dialog, so this checks the Cancel button on a fresh one.
        main.checkAppVersion();
        d = dialog("Update");
        d.findViewById(R.id.tvCancel).performClick();
        assertFalse(d.isShowing());
        // Cancel starts no activity.
        assertNull(next());

        ApiUrls.latestVersion = " ";
        main.checkAppVersion();
        // A blank latest version shows no new dialog, so the latest dialog is still the cancelled
        // one.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksForRatingThenExitsOnSecondPress() throws Exception {
        start();
        // With rate_app unset, back shows the rate dialog instead of exiting.
        main.onBackPressed();
        Dialog d = dialog("Rate");
        d.findViewById(R.id.tvCancel).performClick();
        assertFalse(d.isShowing());
        // Later only dismisses the dialog, so the next press asks again.
        assertFalse(main.prefs.getBoolean("rate_app", false));

        main.onBackPressed();
        d = dialog("Rate");
        d.findViewById(R.id.tvUpdate).performClick();
        assertFalse(d.isShowing());
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        // Rate opens the store page and saves rate_app.
        assertTrue(main.prefs.getBoolean("rate_app", false));

        // With rate_app set, the first press only shows the toast and sets the flag.
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(main.backPressedOnce);
        // Running the looper for two seconds fires ExitResetTask, which clears the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.backPressedOnce);
        main.onBackPressed();
        // After the reset this press counts as a first press again, so the activity stays open.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second press inside the two-second window finishes the activity.
        assertTrue(main.isFinishing());
        // The back presses once rate_app was set showed no new dialog.
        assertSame(d, ShadowDialog.getLatestDialog());
    }
}
