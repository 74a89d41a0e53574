/*
 * Shows one channel with its artwork, an HTML description with fixed phrases removed, favorite,
 * share, download and play controls, and a five-column grid of the other channels in its category.
 * initialize reads the "channel" extra, rebuilds a Category from the channel's category fields and
 * starts a ChannelLoadTask for the current page; onChannelsLoaded appends the results and shows or
 * hides the episode section. A download goes from requestDownload, through a storage permission
 * request with code 1 when needed, to prepareDownloadDir and then downloadEpisode, which queues
 * the file with DownloadManager. Play and episode taps record history in FavoriteDb, choose the
 * YouTube or stream player by type, and may show an interstitial throttled by the "time_ads"
 * preference shared with DetailCategoryActivity.
 */
package com.pelrizo.animetv.view.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.BaseActivity;
import com.pelrizo.animetv.utils.FontTextView;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AnalyticsInitializer;
import unnamed.AnimeListAdapter;
import unnamed.AppUtils;
import unnamed.Category;
import unnamed.Channel;
import unnamed.ChannelAdapter;
import unnamed.ChannelLoadTask;
import unnamed.CategoryListener;
import unnamed.EpisodeScrollListener;
import unnamed.FavoriteDb;

public class DetailChannelActivity extends BaseActivity implements View.OnClickListener, AnimeListAdapter.OnItemClickListener, CategoryListener<Channel> {

    public ImageView playButton, backButton, thumbnail, backgroundImage, shareButton, downloadButton;

    public ImageView favoriteButton;

    public RecyclerView episodeList;

    public ChannelAdapter episodeAdapter;

    public FontTextView contentText;

    public FontTextView titleText;

    public ProgressBar progressBar;

    public NestedScrollView scrollView;

    /**
     * Backing list of episodeAdapter; loads only append to it, so the instance must not be
     * replaced.
     */
    public List<Channel> episodes;

    public Channel channel;

    /**
     * Built from the channel's own fields rather than taken from the intent; it stays null when
     * there is no channel, and loadEpisodes then does nothing.
     */
    public Category category;

    public LinearLayout episodeLayout;

    public LinearLayout ispLayout;

    public LinearLayout adsBanner;

    /**
     * Set from FavoriteDb when the screen opens, then flipped on each favorite tap before the
     * database is updated to match.
     */
    public boolean isFavorite;

    public FavoriteDb favoriteDb;

    /**
     * One-based page for ChannelLoadTask; nextPage returns the current value and then advances it.
     */
    public int page = 1;

    public boolean loading;

    public SharedPreferences preferences;

    public SharedPreferences.Editor preferencesEditor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_channel;
    }

    @Override
    public void bindViews() {
        thumbnail = findViewById(R.id.imgMovie);
        backgroundImage = findViewById(R.id.bgMovie);
        playButton = findViewById(R.id.ivPlay);
        favoriteButton = findViewById(R.id.ivFavorite);
        shareButton = findViewById(R.id.ivShare);
        backButton = findViewById(R.id.ivBack);
        contentText = findViewById(R.id.tvContent);
        progressBar = findViewById(R.id.pbLoading);
        titleText = findViewById(R.id.titleVideo);
        adsBanner = findViewById(R.id.lnAdsBanner);
        scrollView = findViewById(R.id.scrollMain);
        downloadButton = findViewById(R.id.ivDownload);
        ispLayout = findViewById(R.id.lnISP);
        episodeLayout = findViewById(R.id.lnEpisode);
        episodeList = findViewById(R.id.rvEpisode);
        // Five episodes per row.
        episodeList.setLayoutManager(new GridLayoutManager(this, 5));
        episodeList.setItemViewCacheSize(0);
        episodeList.hasFixedSize();
        episodeList.setNestedScrollingEnabled(false);
    }

    @Override
    public void setupExtras() {
        AppUtils.setupStatusBar(this);
    }

    @Override
    public void initialize() {
        AppUtils.loadBanner(this, adsBanner);
        AnalyticsInitializer.getInstance(this).loadAd();
        AdLoader.getInstance(this).loadAd();

        // The same file DetailCategoryActivity uses, so both screens read and write one "time_ads"
        // value, even though their thresholds differ.
        preferences = getSharedPreferences("AnimeIndoSub", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // May be null; the filling block below is then skipped, and no episodes load.
        channel = (Channel) getIntent().getSerializableExtra("channel");
        favoriteDb = new FavoriteDb(this);

        // Placeholder text that the parsed description replaces when a channel is present.
        contentText.setText("Updating");
        progressBar.setVisibility(View.GONE);

        episodes = new ArrayList<>();
        // The adapter exists before any load starts, so onChannelsLoaded normally only needs to
        // notify it.
        episodeAdapter = new ChannelAdapter(this, episodes, this);
        episodeList.setAdapter(episodeAdapter);

        // Blocked ISPs get the ISP notice instead of playback, download and episodes
        if (AdConfig.blockedIsps.contains(AdConfig.currentIsp)) {
            ispLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            episodeLayout.setVisibility(View.GONE);
        } else {
            ispLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }

        if (channel != null) {
            titleText.setText(channel.getTitle());
            String summary = channel.getDescription();
            // These replacements match exact phrases, including the &nbsp; entities, and run
            // before HTML parsing; getDescription() must not be null.
            summary = summary.replace("*Untuk Streaming Menggunakan Link&nbsp;Alternatif Wajib Install&nbsp; Aplikasi Google Drive*", "");
            summary = summary.replace("ALTERNATIF STREAMING/DOWNLOAD", "");
            summary = summary.replace("JIKA TOMBOL PLAY TIDAK DAPAT DIPUTAR/EROR/MACET, KLIK LINK DI BAWAH INI", "");
            AppUtils.log("DESC: " + summary);

            // Feed data to layout
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Before Android N only the one-argument form exists; it parses the same way as
                // FROM_HTML_MODE_LEGACY.
                contentText.setText(Html.fromHtml(summary, Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentText.setText(Html.fromHtml(summary));
            }

            // An empty URL gets the default image directly, because Picasso's load rejects an
            // empty path.
            if (!AppUtils.isEmpty(channel.getImageUrl())) {
                // The same image fills both the thumbnail and the cropped background; fit() waits
                // until each view has been measured.
                Picasso.get().load(channel.getImageUrl())
                        .placeholder(R.drawable.img_default)
                        .error(R.drawable.img_default)
                        .fit().centerCrop()
                        .into(thumbnail);
                Picasso.get().load(channel.getImageUrl())
                        .placeholder(R.drawable.img_default)
                        .error(R.drawable.img_default)
                        .fit().centerCrop()
                        .into(backgroundImage);
            } else {
                thumbnail.setImageResource(R.drawable.img_default);
                backgroundImage.setImageResource(R.drawable.img_default);
            }

            // Favorites are keyed by the String form of the channel id; removeFavorite in onClick
            // uses the same key.
            if (favoriteDb.isFavorite(String.valueOf(channel.getId()))) {
                favoriteButton.setImageResource(R.drawable.i_btn_love_selected);
                isFavorite = true;
            } else {
                favoriteButton.setImageResource(R.drawable.i_btn_love);
                isFavorite = false;
            }

            // The category id, name and source are taken from the channel, so the grid lists
            // channels from the same category and source.
            category = new Category();
            category.setId(channel.getCategoryId());
            category.setName(channel.getCategoryName());
            category.setSource(channel.getSource());

            loadEpisodes();
        }

        // With FOCUS_BEFORE_DESCENDANTS, the scroll view itself takes focus before its children,
        // including the nested episode grid.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners() {
        favoriteButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        episodeList.addOnScrollListener(new EpisodeScrollListener(this));
    }

    public void downloadEpisode() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(channel.getVideoUrl()));
        DownloadManager manager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
        // Allowed over Wi-Fi or mobile data, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading " + channel.getCategoryName() + ".mp4");
        request.setDescription("Downloading " + channel.getCategoryName() + ".mp4");
        // The file name comes from the category name and lands in the "Anime IndoSub" folder of
        // external storage that prepareDownloadDir makes (a public dir must be a standard one).
        request.setDestinationUri(Uri.fromFile(new File(AdConfig.downloadPath, channel.getCategoryName() + ".mp4")));
        // A null DownloadManager only shows the failure toast; the id that enqueue returns is not
        // kept.
        if (manager != null) {
            manager.enqueue(request);
            AppUtils.showToast(this, R.string.download_anime_success);
        } else {
            AppUtils.showToast(this, R.string.download_anime_failed);
        }
    }

    public final void loadEpisodes() {
        // Nothing loads without a category, which happens when there is no channel, or for a
        // blocked ISP, which keeps the grid empty on such networks.
        if (category != null && !AdConfig.blockedIsps.contains(AdConfig.currentIsp)) {
            new ChannelLoadTask(this, category, page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * An empty video URL fails at once. On Android M and later, missing storage permissions
     * trigger a request with code 1, and the download continues in onRequestPermissionsResult;
     * otherwise it goes straight to prepareDownloadDir. Any exception is logged and shows the
     * failure toast.
     */
    public void requestDownload() {
        try {
            if (!AppUtils.isEmpty(channel.getVideoUrl())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (!AppUtils.hasPermissions(this, storage)) {
                        ActivityCompat.requestPermissions(this, storage, 1);
                    } else {
                        prepareDownloadDir();
                    }
                } else {
                    prepareDownloadDir();
                }
            } else {
                AppUtils.showToast(this, R.string.download_anime_failed);
            }
        } catch (Exception e) {
            AppUtils.log("ERROR: " + e.toString());
            AppUtils.showToast(this, R.string.download_anime_failed);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            // History is recorded before the player starts, so a play is logged even if the player
            // then fails.
            favoriteDb.addHistory(channel);
            // The check is exact and case-sensitive; a null or any other type goes to the stream
            // player.
            if (channel.getType() != null && channel.getType().equals("YOUTUBE")) {
                YoutubePlayerActivity.start(this, channel);
            } else {
                StreamPlayerActivity.start(this, channel);
            }
            showAdIfNeeded();
        } else if (view == favoriteButton) {
            // The flag flips first, and the icon and database follow its new value: true adds the
            // channel, false removes it by id.
            isFavorite = !isFavorite;
            if (isFavorite) {
                favoriteButton.setImageResource(R.drawable.i_btn_love_selected);
                favoriteDb.addFavorite(channel);
                AppUtils.showToast(this, "Add to favorite success");
            } else {
                favoriteButton.setImageResource(R.drawable.i_btn_love);
                favoriteDb.removeFavorite(String.valueOf(channel.getId()));
                AppUtils.showToast(this, "Remove anime from favorite");
            }
        } else if (view == shareButton) {
            shareChannel();
        } else if (view == backButton) {
            finish();
        } else if (view == downloadButton) {
            requestDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Only request code 1 from requestDownload is handled. results[0] is
        // WRITE_EXTERNAL_STORAGE, the first permission requested.
        switch (requestCode) {
            case 1: {
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    prepareDownloadDir();
                } else {
                    AppUtils.showToast(this, "You need grant permission storage to action");
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A spinner still showing when the screen comes back is hidden, even if a load is still
        // running.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void shareChannel() {
        String channelTitle = channel.getTitle();
        // The title and the share text go through Html.fromHtml to strip markup and entities into
        // plain text.
        channelTitle = Html.fromHtml(channelTitle).toString();
        String shareText = getResources().getString(R.string.share_text);
        shareText = Html.fromHtml(shareText).toString();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The message is the title, a blank line, the share text, a blank line, and a store
        // listing link built from getPackageName().
        intent.putExtra(Intent.EXTRA_TEXT, channelTitle + "\n\n" + shareText + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setType("text/plain");
        startActivity(intent);
    }

    // Shows an interstitial when more than 2 minutes have passed, trying each ad network in turn
    public final void showAdIfNeeded() {
        try {
            // Whole minutes, rounded down, must exceed 2: an ad 2 min 59 s ago gives 2 and no ad,
            // while 3 min gives 3 and an ad. A stored 0 means no ad yet. StartApp stamps the time
            // in every case, and any exception is swallowed.
            long previous = preferences.getLong("time_ads", 0);
            long diff = System.currentTimeMillis() - previous;
            long minutes = diff / (60 * 1000);

            if (previous == 0 || minutes > 2) {
                if (AdConfig.adsEnabled) {

                    if (AdLoader.getInstance(this).showAd()) {
                        preferencesEditor.putLong("time_ads", System.currentTimeMillis());
                        preferencesEditor.apply();
                    } else if (AnalyticsInitializer.getInstance(this).showAd()) {
                        preferencesEditor.putLong("time_ads", System.currentTimeMillis());
                        preferencesEditor.apply();
                    } else {
                        StartAppAd.showAd(this);
                        preferencesEditor.putLong("time_ads", System.currentTimeMillis());
                        preferencesEditor.apply();
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    public final void prepareDownloadDir() {
        // Builds "<external storage root>/Anime IndoSub/". downloadEpisode runs afterwards whether
        // or not the directory existed or was created.
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(rootDir + "/Anime IndoSub/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        downloadEpisode();
    }

    /**
     * The Channel travels as a Serializable extra, which initialize casts back.
     */
    public static void launch(Context context, Channel channel) {
        Intent intent = new Intent(context, DetailChannelActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, Channel channel, int position) {
        // The tapped channel shadows the screen's own channel field, so history, player and ad all
        // concern the tapped item.
        favoriteDb.addHistory(channel);

        if (channel.getType() != null && channel.getType().equals("YOUTUBE")) {
            YoutubePlayerActivity.start(this, channel);
        } else {
            StreamPlayerActivity.start(this, channel);
        }

        showAdIfNeeded();
    }

    @Override
    public void onChannelsLoaded(List<Channel> list) {
        // Logged before appending, so it shows this delivery's size, not the total.
        AppUtils.log("SIZE_EPISODE: " + list.size());

        episodes.addAll(list);
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        } else {
            episodeAdapter = new ChannelAdapter(this, episodes, this);
            episodeList.setAdapter(episodeAdapter);
        }
        // Visibility follows the running total: the section shows once any episode has arrived.
        if (episodes.size() <= 0) {
            episodeLayout.setVisibility(View.GONE);
        } else {
            episodeLayout.setVisibility(View.VISIBLE);
        }
        // Cleared after every delivery so the next page can be requested.
        loading = false;
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Returns the value it stored, for use inside an expression.
     */
    public static boolean setLoading(DetailChannelActivity activity, boolean isLoading) {
        activity.loading = isLoading;
        return isLoading;
    }

    public static RecyclerView getEpisodeList(DetailChannelActivity activity) {
        return activity.episodeList;
    }

    public static boolean isLoading(DetailChannelActivity activity) {
        return activity.loading;
    }

    public static int getPage(DetailChannelActivity activity) {
        return activity.page;
    }

    public static int nextPage(DetailChannelActivity activity) {
        // Post-increment: when page is 1, this returns 1 and leaves page at 2.
        return activity.page++;
    }

    /**
     * Starts a load for whatever page is current, under the same category and ISP guard as
     * initialize.
     */
    public static void reloadEpisodes(DetailChannelActivity activity) {
        activity.loadEpisodes();
    }

}
