/*
 * Checks both players end to end. A YOUTUBE channel's play button opens YoutubePlayerActivity,
 * whose WebView must load the channel's URL. A STREAM channel opened directly in
 * StreamPlayerActivity must hand its URL to the VideoView and start it. The test reuses the
 * episode fixture and the open() helper from DetailChannelActivityTest.
 */
package com.pelrizo.animetv.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.anime.animeindosub.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowVideoView;
import unnamed.*;

/** The YouTube page player and the stream player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void youtubeChannelLoadsItsPageAndStreamChannelPlaysItsUrl() throws Exception {
        Channel yt = DetailChannelActivityTest.onePiece1();
        yt.setType("YOUTUBE");
        yt.setVideoUrl("http://127.0.0.1:8765/watch?v=13-1");
        // An empty ISP name is not on the blocked list, so the play button stays visible.
        DetailChannelActivity d = DetailChannelActivityTest.open(yt, "");
        d.findViewById(R.id.ivPlay).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), i.getComponent().getClassName());
        // The player is built from the captured intent, since Robolectric only records a started
        // activity and does not launch it.
        YoutubePlayerActivity y = Robolectric.buildActivity(YoutubePlayerActivity.class, i).setup().get();
        // The page load happens asynchronously, so this waits until the WebView's last loaded URL
        // matches.
        TestSupport.waitFor(() -> yt.getVideoUrl().equals(shadowOf(y.webView).getLastLoadedUrl()));

        StreamPlayerActivity s = Robolectric.buildActivity(StreamPlayerActivity.class,
                new Intent().putExtra("channel", DetailChannelActivityTest.onePiece1())).setup().get();
        assertEquals("http://127.0.0.1:8765/video/1/1.mp4", shadowOf(s.videoView).getVideoURIString());
        // START shows that start() was called on the VideoView after the URI was set.
        assertEquals(ShadowVideoView.START, shadowOf(s.videoView).getCurrentVideoState());
    }
}
