/*
 * Builds a VideoView with media controls in code and plays the channel's video URL; start packs
 * the channel into the intent that onCreate reads back.
 */
package com.pelrizo.animetv.view.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Channel;

/**
 * Plays a channel's stream URL, or the downloaded file of a local channel, in a VideoView.
 */
public class StreamPlayerActivity extends AppCompatActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        // The MediaController gives the user play, pause and seek controls for this VideoView.
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        // The "channel" key must match the one start uses, and the screen expects that extra to be
        // present, since getVideoUrl is called on the result.
        Channel channel = (Channel) getIntent().getSerializableExtra("channel");
        videoView.setVideoURI(Uri.parse(channel.getVideoUrl()));
        videoView.start();
    }

    public static void start(Context context, Channel channel) {
        Intent intent = new Intent(context, StreamPlayerActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }
}
