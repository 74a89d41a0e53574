/*
 * Drives SearchChannelActivity against the stub server with ads off and the stub API key, toggling
 * connectivity through the shadowed ConnectivityManager. It covers the validation toasts and
 * single-source results in one list. It also covers results from both sources shown as tabs of
 * SearchFragment pages, search history kept across restarts and capped at five, and typing
 * suggestions. setUp saves the network active at start, so tests can set it to null to go offline
 * and then put it back.
 */
package com.pelrizo.animetv.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdConfig;
import unnamed.ApiUrls;
import unnamed.SearchFragment;
import unnamed.TestSupport;

/** The search screen (SearchChannelActivity) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchChannelActivityTest {

    /**
     * Shared by all tests; each test that sets the network to null restores `online` before
     * relying on the server.
     */
    private ConnectivityManager cm;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        AdConfig.adsEnabled = false;
        ApiUrls.apiKey = "animeindosub-stub-key";
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        online = cm.getActiveNetworkInfo();
    }

    /**
     * Returns -1 when no adapter is set yet, so that case differs from an empty result.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void searchesOneSourceAsListAndBothAsTabs() throws Exception {
        SearchChannelActivity a = Robolectric.buildActivity(SearchChannelActivity.class).setup().get();
        // Empty input shows a toast and does not search.
        a.searchButton.performClick();
        assertEquals("You do not enter name anime to search", ShadowToast.getTextOfLatestToast());
        // Going offline makes the next search stop at the connectivity toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.searchInput.setText("naruto");
        a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("No internet connection. Please try again", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // Back online, the same "naruto" query returns 13 results.
        a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> count(a.videoList) == 13);
        // A new search lists only its own matches.
        a.searchInput.setText("episode 13");
        a.searchButton.performClick();
        // The wait is on the loading bar, not a count: the list must show only the new query's 1
        // match, not 13 plus 1.
        TestSupport.waitFor(() -> a.loadingBar.getVisibility() == View.GONE);
        assertEquals(1, count(a.videoList));
        TestSupport.waitFor(() -> a.videoList.getChildCount() > 0);
        a.videoList.getChildAt(0).performClick();
        assertEquals(DetailChannelActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Tick source 2 in the dialog; OK searches both sources, a tab each.
        a.searchInput.setText("episode 1");
        a.serverButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // performItemClick needs a row view, so the adapter builds one for position 1 before the
        // click is dispatched.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> a.viewAllLayout.getVisibility() == View.VISIBLE);
        assertEquals(2, a.tabLayout.getTabCount());
        // On the stub, "episode 1" matches 7 on COA and 6 on KAM.
        assertTabs(a, 7, 6);
        // A second search on both sources shows the new word's matches.
        a.searchInput.setText("bleach");
        a.searchButton.performClick();
        // "bleach" matches nothing on COA and 5 on KAM; assertTabs waits until both pages have
        // reloaded.
        assertTabs(a, 0, 5);
    }

    /** Waits until the shown tab pages have loaded, then checks COA and KAM match counts. */
    private static void assertTabs(SearchChannelActivity a, int coa, int kam) throws Exception {
        // Filled inside the wait's condition and cleared on every poll, so only the pages found by
        // the last poll remain.
        List<SearchFragment> pages = new ArrayList<>();
        TestSupport.waitFor(() -> {
            pages.clear();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Pages that are detached or have no view are skipped, so only the two pages on
                // screen are counted.
                if (f instanceof SearchFragment && !f.isDetached() && f.getView() != null) {
                    pages.add((SearchFragment) f);
                }
            }
            // Both pages must have hidden their progress bars, meaning their searches have
            // finished.
            return pages.size() == 2 && pages.stream().allMatch(p -> p.progressBar.getVisibility() == View.GONE);
        });
        for (SearchFragment p : pages) {
            // Each page's "source" argument tells which expected count applies to it.
            boolean isCoa = "COA".equals(p.getArguments().getString("source"));
            assertEquals(isCoa ? coa : kam, count(p.channelList));
        }
    }

    @Test
    public void historyKeepsFiveNewestAcrossRestart() throws Exception {
        ActivityController<SearchChannelActivity> first = Robolectric.buildActivity(SearchChannelActivity.class).setup();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Seven offline searches are still recorded. " Naruto " and "naruto" end up as one entry,
        // and only the five newest of the six distinct terms are kept, so "a" drops out. The
        // quoted term shows quotes survive storage.
        for (String q : new String[] {"a", "b", "c", "d", "e \"x\"", "naruto", " Naruto "}) {
            first.get().searchInput.setText(q);
            first.get().searchButton.performClick();
        }
        // The first instance is fully torn down before the second one reads the saved history.
        first.pause().stop().destroy();
        shadowOf(cm).setActiveNetworkInfo(online);

        ActivityController<SearchChannelActivity> second = Robolectric.buildActivity(SearchChannelActivity.class).setup();
        SearchChannelActivity a = second.get();
        TestSupport.waitFor(() -> a.loadingBar.getVisibility() == View.GONE);
        // Oldest first, ending with the newest, "naruto".
        assertEquals("[b, c, d, e \"x\", naruto]", a.historyItems.toString());
        assertEquals(View.VISIBLE, a.historyLayout.getVisibility());
        TestSupport.waitFor(() -> a.historyList.getChildCount() == 5);
        // Position 4 is "naruto"; tapping it fills the input and runs the search.
        a.historyList.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("naruto", a.searchInput.getText().toString());
        TestSupport.waitFor(() -> count(a.videoList) == 13);

        // Delete empties the list now, and the third instance shows the stored history is gone
        // too.
        a.deleteButton.performClick();
        assertEquals(0, count(a.historyList));
        second.pause().stop().destroy();
        SearchChannelActivity third = Robolectric.buildActivity(SearchChannelActivity.class).setup().get();
        TestSupport.waitFor(() -> third.loadingBar.getVisibility() == View.GONE);
        assertEquals(0, third.historyItems.size());
    }

    @Test
    public void typingFillsSuggestionsAndVoiceWithoutRecognizerToasts() throws Exception {
        SearchChannelActivity a = Robolectric.buildActivity(SearchChannelActivity.class).setup().get();
        a.searchInput.setText("one");
        // Suggestions arrive asynchronously from the stub; typing "one" must give "one piece" as
        // the first entry.
        TestSupport.waitFor(() -> a.searchInput.getAdapter().getCount() > 0
                && "one piece".equals(a.searchInput.getAdapter().getItem(0)));
        a.recordButton.performClick();
        // Robolectric has no speech recognizer, so the voice button shows this toast instead of
        // starting recognition.
        assertEquals("The identifier is not available", ShadowToast.getTextOfLatestToast());
    }
}
