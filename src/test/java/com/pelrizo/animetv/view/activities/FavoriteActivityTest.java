/*
 * Exercises FavoriteActivity in its three modes, chosen by a LayoutType name in the "typeScreen"
 * extra: favorites and history come from FavoriteDb, downloads from the directory in
 * AdConfig.downloadPath. Each test seeds the database or a temp directory before open(), because
 * the list is loaded when the activity starts. The tests check ordering, what a row tap starts,
 * and the Delete all dialog. Cancel must keep the entries; confirm must empty the table or delete
 * the directory.
 */
package com.pelrizo.animetv.view.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.anime.animeindosub.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.*;

/** The favorite, history and download lists, a tap on a row, Delete all. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * One database handle on the application context, used to seed and inspect data outside the
     * activity.
     */
    FavoriteDb db = new FavoriteDb(RuntimeEnvironment.getApplication());

    /**
     * Minimal channel: the given id, title "E" plus the id, and source KAM.
     */
    static Channel ch(int id) {
        Channel c = new Channel();
        c.setId(id);
        c.setTitle("E" + id);
        c.setSource(ChannelSource.KAM);
        return c;
    }

    /**
     * Waits for the adapter, which is set only after the asynchronous load finishes.
     */
    static FavoriteActivity open(LayoutType type) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class);
        i.putExtra("typeScreen", type.name());
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, i).setup().get();
        TestSupport.waitFor(() -> a.adapter != null);
        return a;
    }

    /**
     * Joins titles with single spaces, for example "E2 E1".
     */
    static String titles(FavoriteActivity a) {
        StringBuilder s = new StringBuilder();
        for (Channel c : a.channels) s.append(c.getTitle()).append(' ');
        return s.toString().trim();
    }

    /**
     * The row must already be bound, or findViewHolderForAdapterPosition returns null and the
     * click throws.
     */
    static Intent tap(FavoriteActivity a, int row) {
        a.channelList.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens the Delete all dialog and presses the given button.
     */
    static void answer(FavoriteActivity a, int button) throws Exception {
        a.deleteAllButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.waitFor(() -> true); // the button's listener runs via a posted message
    }

    @Test
    public void favoritesAndHistoryListNewestFirstAndTapOpensEpisode() throws Exception {
        AdConfig.adsEnabled = false;
        db.clearFavorites();
        db.clearHistory();
        db.addFavorite(ch(1));
        db.addFavorite(ch(2));
        // Episode 1 is added to history again after 2; the "E1 E2" order below shows the repeat
        // moves it to newest rather than listing it twice.
        for (int id : new int[] {1, 2, 1}) db.addHistory(ch(id));

        FavoriteActivity fav = open(LayoutType.FAVORITE);
        // Newest first: E2 was added last.
        assertEquals("E2 E1", titles(fav));
        // Row 1 is E1, so the opened channel's id must be 1.
        Intent next = tap(fav, 1);
        assertEquals(DetailChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((Channel) next.getSerializableExtra("channel")).getId());
        assertEquals("E1 E2", titles(open(LayoutType.HISTORY)));
    }

    @Test
    public void downloadsListVideosTapPlaysAndDeleteAllConfirmed() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        AdConfig.downloadPath = dir.getPath();
        // notes.txt is not a video and must be left out; the two videos are listed by name, a.mkv
        // before b.mp4.
        for (String n : new String[] {"b.mp4", "a.mkv", "notes.txt"}) new File(dir, n).createNewFile();

        FavoriteActivity a = open(LayoutType.DOWNLOAD);
        assertEquals("a.mkv b.mp4", titles(a));
        Intent next = tap(a, 1);
        assertEquals(StreamPlayerActivity.class.getName(), next.getComponent().getClassName());
        // A downloaded file plays from its absolute path, passed as the channel's video URL.
        assertEquals(new File(dir, "b.mp4").getAbsolutePath(),
                ((Channel) next.getSerializableExtra("channel")).getVideoUrl());

        answer(a, BUTTON_POSITIVE);
        TestSupport.waitFor(() -> a.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(0, a.adapter.getItemCount());
        // Confirming removes the whole download directory, not just its files.
        assertFalse(dir.exists());
    }

    @Test
    public void deleteAllCancelKeepsEntriesConfirmEmptiesTable() throws Exception {
        db.clearHistory();
        db.addHistory(ch(1));
        db.addHistory(ch(2));
        FavoriteActivity a = open(LayoutType.HISTORY);
        assertEquals(View.GONE, a.emptyText.getVisibility());

        answer(a, BUTTON_NEGATIVE);
        // The reload runs on the serial executor after any wrongly queued DeleteAllTask.
        assertEquals("E2 E1", titles(open(LayoutType.HISTORY)));
        // The original activity also keeps both rows after the cancel.
        assertEquals(2, a.adapter.getItemCount());

        answer(a, BUTTON_POSITIVE);
        TestSupport.waitFor(() -> db.getHistory().isEmpty());
        // After the confirm, a new history screen shows the empty notice.
        assertEquals(View.VISIBLE, open(LayoutType.HISTORY).findViewById(R.id.tvNotFound).getVisibility());
    }
}
