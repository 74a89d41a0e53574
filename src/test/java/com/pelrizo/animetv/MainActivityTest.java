package com.pelrizo.animetv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.view.activities.*;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import unnamed.*;

/** Jobs 2 to 5: tabs and pages, config, update dialog, back handling. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;

    /** Launches the main screen and waits for ConfigFetchTask to store the served ISPs. */
    void start(String latest) throws Exception {
        TestSupport.startServer();
        AppUtils.init(RuntimeEnvironment.getApplication());
        ApiUrls.latestVersion = latest;
        AdConfig.blockedIsps.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> AdConfig.blockedIsps.size() == 2);
        shadowOf(main).clearNextStartedActivities(); // the storage permission request
    }

    int icon(int tab) {
        return shadowOf(main.tabLayout.getTabAt(tab).getIcon()).getCreatedFromResId();
    }

    <T> T page(int i) {
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    Dialog dialog(String ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(ok, ((TextView) d.findViewById(R.id.tvUpdate)).getText().toString());
        return d;
    }

    String names(CategoryFragment f) {
        return f.categories.stream().map(Category::getName).collect(Collectors.joining(","));
    }

    @Test
    public void tabsHomeListAndUserPage() throws Exception {
        AdConfig.apiMode = 0;
        start(null);
        assertEquals(R.drawable.i_tab_home_select, icon(0));
        assertEquals(R.drawable.i_tab_category, icon(1));
        main.tabLayout.getTabAt(1).view.performClick();
        assertEquals(R.drawable.i_tab_home, icon(0));
        assertEquals(R.drawable.i_tab_category_select, icon(1));

        CategoryFragment home = page(0);
        TestSupport.waitFor(() -> home.categoryList.getChildCount() > 0);
        assertEquals("Naruto Shippuden,Attack on Titan,Fullmetal Alchemist Brotherhood", names(home));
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
            assertEquals(user.getResources().getResourceEntryName(id).substring(2).toUpperCase(),
                    i.getStringExtra("typeScreen"));
        }

        AdConfig.apiMode = 1;
        home.loadChannels();
        TestSupport.waitFor(() -> names(home).equals("One Piece,Bleach,Death Note"));
    }

    @Test
    public void configSetsAdsApiModeAndBlockedIsps() throws Exception {
        AdConfig.adsEnabled = true;
        AdConfig.apiMode = 1;
        start(null);
        assertFalse(AdConfig.adsEnabled);
        assertEquals(0, AdConfig.apiMode);
        assertEquals(Arrays.asList("Blocked Net", "Other Blocked ISP"), AdConfig.blockedIsps);
    }

    @Test
    public void differingLatestVersionShowsUpdateDialog() throws Exception {
        start("1.1");
        Dialog d = dialog("Update");
        d.findViewById(R.id.tvUpdate).performClick();
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), i.getDataString());
        assertFalse(d.isShowing());

        main.checkAppVersion();
        d = dialog("Update");
        d.findViewById(R.id.tvCancel).performClick();
        assertFalse(d.isShowing());
        assertNull(next());

        for (String v : new String[]{"1.0", " "}) {
            ApiUrls.latestVersion = v;
            main.checkAppVersion();
            assertSame(d, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void backAsksForRatingThenExitsOnSecondPress() throws Exception {
        start(null);
        main.onBackPressed();
        Dialog d = dialog("Rate");
        d.findViewById(R.id.tvCancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(main.prefs.getBoolean("rate_app", false));

        main.onBackPressed();
        d = dialog("Rate");
        d.findViewById(R.id.tvUpdate).performClick();
        assertFalse(d.isShowing());
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertTrue(main.prefs.getBoolean("rate_app", false));

        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(main.backPressedOnce);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.backPressedOnce);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertSame(d, ShadowDialog.getLatestDialog());
    }
}
