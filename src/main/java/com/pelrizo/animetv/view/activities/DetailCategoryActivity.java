/*
 * Lists the channels of one category in a vertical list that can grow page by page. initialize
 * relies on the views that bindViews looked up, reads the Category that launch stores as the
 * "category" extra, and starts a ChannelLoadTask for the current page on AsyncTask's thread pool.
 * The task reports back through setLoadingVisibility and onChannelsLoaded, which appends to one
 * list and builds the adapter on the first delivery. The static accessors give code outside the
 * class access to the list view, page counter, loading flag and category. Tapping a row opens
 * DetailChannelActivity and may then show an interstitial, throttled by a timestamp in shared
 * preferences.
 */
package com.pelrizo.animetv.view.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.BaseActivity;
import com.pelrizo.animetv.utils.FontTextView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AnalyticsInitializer;
import unnamed.AnimeListAdapter;
import unnamed.AppUtils;
import unnamed.CategoryListener;
import unnamed.CategoryScrollListener;
import unnamed.Category;
import unnamed.Channel;
import unnamed.ChannelLoadTask;
import unnamed.LayoutType;
import unnamed.SpacingItemDecoration;

public class DetailCategoryActivity extends BaseActivity implements View.OnClickListener, CategoryListener<Channel>, AnimeListAdapter.OnItemClickListener {

    public RecyclerView channelList;

    public ProgressBar progressBar;

    public ImageView backButton;

    public FontTextView titleText;

    public LinearLayout adsBanner;

    public FontTextView emptyText;

    public ImageView deleteAllButton;

    /**
     * One-based page number passed to each ChannelLoadTask; nextPage hands out the current value
     * and then advances it.
     */
    public int page = 1;

    /**
     * True while a page request is outstanding; setLoading sets it from outside, and
     * onChannelsLoaded clears it after every delivery, even an empty one.
     */
    public boolean loading;

    /**
     * Backing list of the adapter; items are only appended, so this same instance must stay in
     * place for notifyDataSetChanged to show new pages.
     */
    public ArrayList<Channel> channels;

    public AnimeListAdapter adapter;

    public Category category;

    public SharedPreferences preferences;

    public SharedPreferences.Editor preferencesEditor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_category;
    }

    @Override
    public void bindViews() {
        channelList = findViewById(R.id.rvChannel);
        progressBar = findViewById(R.id.pbLoading);

        backButton = findViewById(R.id.ivBack);

        titleText = findViewById(R.id.tvTitle);
        adsBanner = findViewById(R.id.lnAdsBanner);
        emptyText = findViewById(R.id.tvNotFound);
        deleteAllButton = findViewById(R.id.ivDeleteAll);

        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelList.setItemViewCacheSize(0);
        channelList.hasFixedSize();

        channelList.setNestedScrollingEnabled(false);

        channelList.addItemDecoration(new SpacingItemDecoration(this));
    }

    @Override
    public void setupExtras() {

    }

    @Override
    public void initialize() {
        AnalyticsInitializer.getInstance(this).loadAd();
        AdLoader.getInstance(this).loadAd();

        AppUtils.loadBanner(this, adsBanner);

        // DetailChannelActivity opens the same preferences file, so both screens share one
        // "time_ads" timestamp.
        preferences = getSharedPreferences("AnimeIndoSub", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // The activity must be started with a Serializable "category" extra, as launch provides;
        // without it, getName throws a NullPointerException.
        category = (Category) getIntent().getSerializableExtra("category");
        titleText.setText(category.getName());
        emptyText.setVisibility(View.GONE);
        // FavoriteActivity uses the same layout; its delete-all button is hidden on this screen.
        deleteAllButton.setVisibility(View.GONE);

        channels = new ArrayList<>();

        // Loads the first page on a pool thread; results come back through onChannelsLoaded and
        // setLoadingVisibility.
        new ChannelLoadTask(this, category, page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        channelList.addOnScrollListener(new CategoryScrollListener(this));
    }

    // Shows an interstitial at most every 15 minutes, trying each ad network in turn
    public final void showAdIfNeeded() {
        try {
            // Whole minutes since the last ad, rounded down: a time stored 14 min 59 s ago gives
            // 14 and no ad, while 15 min gives 15 and an ad. A stored 0 means no ad has been shown
            // yet. Any exception here is swallowed, so an ad failure never breaks the tap that
            // called this.
            long previous = preferences.getLong("time_ads", 0);
            long diff = System.currentTimeMillis() - previous;
            long minutes = diff / (60 * 1000);

            if (previous == 0 || minutes >= 15) {
                if (AdConfig.adsEnabled) {

                    // The first network whose showAd returns true stores the time; the StartApp
                    // fallback stores it in every case. With ads disabled, nothing is stored.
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

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    public static void launch(Context context, Category category) {
        Intent intent = new Intent(context, DetailCategoryActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void onChannelsLoaded(List<Channel> list) {
        // On the first delivery the adapter is still null and is built over the list; later pages
        // only notify. For example, 20 items and then 20 more give 40 rows.
        channels.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AnimeListAdapter(this, channels, this, LayoutType.DEFAULT);
            channelList.setAdapter(adapter);
        }
        // Shown only when nothing has arrived at all; it is not hidden again here.
        if (channels.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
        loading = false;

    }

    @Override
    public void onItemClick(View view, Channel channel, int position) {
        DetailChannelActivity.launch(this, channel);
        showAdIfNeeded();
    }

    public static RecyclerView getChannelList(DetailCategoryActivity activity) {
        return activity.channelList;
    }

    public static boolean isLoading(DetailCategoryActivity activity) {
        return activity.loading;
    }

    public static int getPage(DetailCategoryActivity activity) {
        return activity.page;
    }

    public static int nextPage(DetailCategoryActivity activity) {
        // Post-increment: when page is 1, this returns 1 and leaves page at 2.
        return activity.page++;
    }

    public static Category getCategory(DetailCategoryActivity activity) {
        return activity.category;
    }

    public static boolean setLoading(DetailCategoryActivity activity, boolean loading) {
        activity.loading = loading;
        // Returns the stored value, so a caller can use the assignment inside an expression.
        return loading;
    }
}
