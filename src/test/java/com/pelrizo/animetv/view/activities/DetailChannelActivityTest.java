/*
 * Opens the episode screen for a fixed One Piece episode against the stub server, with the shared
 * AdConfig set so the given ISP name is or is not on the blocked list. One test walks through
 * favorite, share, play, download and episode paging. Favorites must persist in FavoriteDb across
 * a second activity instance, play must record history, and download must first ask for storage
 * permissions. The other test checks that a blocked ISP hides playback and episodes and shows the
 * ISP notice.
 */
package com.pelrizo.animetv.view.activities;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.*;
import android.view.View;
import android.widget.TextView;
import com.anime.animeindosub.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import unnamed.*;

/** The episode screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailChannelActivityTest {

    /** One Piece episode 1 as the stub server serves it. */
    static Channel onePiece1() {
        Channel c = new Channel();
        c.setId(1001);
        c.setTitle("One Piece Episode 1");
        // The screen shows only the text before the "ALTERNATIF STREAMING/DOWNLOAD" paragraph,
        // with tags stripped, as the tvContent assertion expects.
        c.setDescription("<p>Episode 1 of <b>One Piece</b>.</p><p>ALTERNATIF STREAMING/DOWNLOAD</p>");
        // Points at the stub server on port 8765; the download request must carry exactly this
        // URI.
        c.setVideoUrl("http://127.0.0.1:8765/video/1/1.mp4");
        c.setType("STREAM");
        c.setCategoryId(1);
        c.setCategoryName("One Piece");
        c.setSource(ChannelSource.KAM);
        return c;
    }

    /**
     * Resets the static config on every call: ads off, "Blocked Net" as the only blocked ISP, and
     * the current ISP as given.
     */
    static DetailChannelActivity open(Channel c, String isp) throws Exception {
        TestSupport.startServer();
        AdConfig.adsEnabled = false;
        AdConfig.blockedIsps = new ArrayList<>(List.of("Blocked Net"));
        AdConfig.currentIsp = isp;
        return Robolectric.buildActivity(DetailChannelActivity.class,
                new Intent().putExtra("channel", c)).setup().get();
    }

    /**
     * Trimmed so leftover whitespace from the HTML conversion does not affect the comparison.
     */
    static String text(DetailChannelActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void showsFavoritesSharesPlaysDownloadsAndListsEpisodes() throws Exception {
        DetailChannelActivity a = open(onePiece1(), "Home Net");
        assertEquals("One Piece Episode 1", text(a, R.id.titleVideo));
        assertEquals("Episode 1 of One Piece.", text(a, R.id.tvContent));

        a.findViewById(R.id.ivFavorite).performClick();
        // A fresh activity for the same episode reads the favorite state from the database, which
        // proves the first click stored it.
        DetailChannelActivity again = open(onePiece1(), "Home Net");
        assertTrue(again.isFavorite);
        again.findViewById(R.id.ivFavorite).performClick();
        // The click on the second instance removed the favorite; a separate FavoriteDb confirms it
        // is gone from storage.
        assertFalse(new FavoriteDb(a).isFavorite("1001"));

        a.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text starts with the title followed by a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("One Piece Episode 1\n"));

        a.findViewById(R.id.ivPlay).performClick();
        assertEquals(StreamPlayerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Playing puts the episode at the head of the history list.
        assertEquals(1001, new FavoriteDb(a).getHistory().get(0).getId());

        a.findViewById(R.id.ivDownload).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Download asks for write and then read storage permission with request code 1; nothing is
        // queued until the result callback runs.
        assertEquals(1, req.requestCode);
        assertEquals(List.of(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), List.of(req.requestedPermissions));
        shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        // The result is delivered by hand after granting; 0 is PERMISSION_GRANTED for both
        // permissions.
        a.onRequestPermissionsResult(1, req.requestedPermissions, new int[]{0, 0});
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // The first queued download uses the episode's own video URL.
        assertEquals(onePiece1().getVideoUrl(), shadowOf(dm.getRequest(0)).getUri().toString());
        assertEquals(a.getString(R.string.download_anime_success), ShadowToast.getTextOfLatestToast());

        // All 12 episodes of One Piece (page size 10) once the grid is scrolled to its end.
        a.episodeList.scrollBy(0, 10000);
        // 12 episodes means page one's 10 plus 2 from page two, fetched once the grid is scrolled
        // to its end.
        TestSupport.waitFor(() -> a.episodeAdapter.getItemCount() == 12);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnEpisode).getVisibility());
    }

    @Test
    public void blockedIspHidesPlayDownloadAndEpisodes() throws Exception {
        DetailChannelActivity a = open(onePiece1(), "Blocked Net");
        // The ISP check finishes asynchronously; the sleep and the always-true waitFor let pending
        // main-looper work run before the visibility checks.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        for (int id : new int[]{R.id.ivPlay, R.id.ivDownload, R.id.lnEpisode}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        // In place of the hidden controls, the ISP notice is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnISP).getVisibility());
    }
}
