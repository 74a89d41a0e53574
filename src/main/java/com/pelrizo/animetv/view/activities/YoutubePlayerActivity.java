/*
 * Builds a JavaScript-enabled WebView in code and hands it, with this activity as PageOwner and
 * the channel's video URL, to a PageLoader posted on that view; start packs the channel into the
 * intent.
 */
package com.pelrizo.animetv.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Channel;
import unnamed.PageLoader;
import unnamed.PageOwner;

/**
 * Shows a YouTube type channel's video page in a WebView, loaded by posting a PageLoader.
 */
public class YoutubePlayerActivity extends AppCompatActivity implements PageOwner {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // JavaScript is switched on before the loader is queued, so the setting is already in
        // place when the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        Channel channel = (Channel) getIntent().getSerializableExtra("channel");
        // Posting queues the loader on the main thread, so it runs after onCreate has set the
        // WebView as content.
        webView.post(new PageLoader(this, webView, channel.getVideoUrl()));
    }

    public static void start(Context context, Channel channel) {
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }
}
