/*
 * Opens the category screen against the stub server, passing a Category as the "category" extra,
 * and checks paging, the empty notice, and what a row tap starts and records. open() must run
 * first in every test because it starts the server and switches ads off through the shared static
 * AdConfig. The stub's data sets the counts: category 11 returns 13 episodes at 10 per page,
 * category 12 returns none, and category 2 (KAM) returns 5.
 */
package com.pelrizo.animetv.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.anime.animeindosub.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import unnamed.*;

/** The category screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailCategoryActivityTest {

    /**
     * Starts the stub server, turns ads off and waits for the adapter, so callers can read item
     * counts straight away.
     */
    static DetailCategoryActivity open(int id, String name, ChannelSource source) throws Exception {
        TestSupport.startServer();
        AdConfig.adsEnabled = false;
        Category c = new Category();
        c.setId(id);
        c.setName(name);
        c.setSource(source);
        DetailCategoryActivity a = Robolectric.buildActivity(DetailCategoryActivity.class,
                new Intent().putExtra("category", c)).setup().get();
        // The adapter is set asynchronously; without this wait, getItemCount would hit a null
        // adapter.
        TestSupport.waitFor(() -> a.adapter != null);
        return a;
    }

    @Test
    public void listsPageOneAppendsPageTwoOnScrollAndTapOpensEpisode() throws Exception {
        DetailCategoryActivity a = open(11, "Naruto Shippuden", ChannelSource.COA);
        RecyclerView list = a.findViewById(R.id.rvChannel);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling can only reach the end and request the next page once rows are laid out.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        // A huge offset lands on the last row, which requests page two and adds 3 rows to the
        // first 10, giving 13.
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Index 10 is the first row of page two, so this confirms the new page was appended rather
        // than replacing page one.
        assertEquals("Naruto Shippuden Episode 11", a.channels.get(10).getTitle());

        View row = list.getChildAt(0);
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailChannelActivity.class.getName(), next.getComponent().getClassName());
        Channel ch = (Channel) next.getSerializableExtra("channel");
        // The opened channel carries the category's id, name and source, none of which were set on
        // the row's channel by the test.
        assertEquals(11, ch.getCategoryId());
        assertEquals("Naruto Shippuden", ch.getCategoryName());
        assertEquals(ChannelSource.COA, ch.getSource());
        // Ad time: not stored with ads off; stored with ads on, then kept for 15 minutes.
        SharedPreferences prefs = a.getSharedPreferences("AnimeIndoSub", 0);
        // With ads off, a tap stores no ad time at all.
        assertFalse(prefs.contains("time_ads"));
        AdConfig.adsEnabled = true;
        row.performClick();
        assertTrue(prefs.getLong("time_ads", 0) > 0);
        // A time 14 minutes old is still inside the 15-minute window, so the next tap must leave
        // it unchanged.
        long recent = System.currentTimeMillis() - 14 * 60000;
        prefs.edit().putLong("time_ads", recent).commit();
        row.performClick();
        assertEquals(recent, prefs.getLong("time_ads", 0));
        // Ads go back off because AdConfig is static and shared with other tests.
        AdConfig.adsEnabled = false;
    }

    @Test
    public void emptyNoticeOnlyForEmptyCategory() throws Exception {
        DetailCategoryActivity a = open(12, "Attack on Titan", ChannelSource.COA);
        assertEquals(0, a.adapter.getItemCount());
        // Category 12 is empty, so the notice shows; Bleach below has rows, so the notice stays
        // gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNotFound).getVisibility());
        DetailCategoryActivity b = open(2, "Bleach", ChannelSource.KAM);
        assertEquals(5, b.adapter.getItemCount());
        assertEquals(View.GONE, b.findViewById(R.id.tvNotFound).getVisibility());
    }
}
