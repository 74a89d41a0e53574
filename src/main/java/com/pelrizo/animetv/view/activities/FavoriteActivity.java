/*
 * Shows one of three saved lists, favorites, history or downloads, picked by the LayoutType name
 * that launch passes as "typeScreen". It reuses the category screen's layout, sets the title from
 * the type, and starts a FavoriteLoadTask, which fills the list once through onChannelsLoaded;
 * there is no paging here. The delete-all button opens a confirmation dialog, and DeleteAllTask
 * clears the store for the current type off the UI thread and then empties the shown list. Tapping
 * a LOCAL item plays it directly; any other item opens its detail screen.
 */
package com.pelrizo.animetv.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.BaseActivity;
import com.pelrizo.animetv.utils.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import unnamed.AdConfig;
import unnamed.AnimeListAdapter;
import unnamed.AppUtils;
import unnamed.CancelClickListener;
import unnamed.Channel;
import unnamed.ChannelSource;
import unnamed.CategoryListener;
import unnamed.ConfirmClickListener;
import unnamed.FavoriteDb;
import unnamed.FavoriteLoadTask;
import unnamed.LayoutType;
import unnamed.SpacingItemDecoration;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener, CategoryListener<Channel>, AnimeListAdapter.OnItemClickListener {

    public ImageView backButton, deleteAllButton;

    public RecyclerView channelList;

    public ProgressBar progressBar;

    public LinearLayout adsBanner;

    public FontTextView emptyText, titleText;

    public ArrayList<Channel> channels;

    public AnimeListAdapter adapter;

    public FavoriteDb favoriteDb;

    /**
     * Fixed for the life of the screen; it decides the title, the adapter's row layout and which
     * store DeleteAllTask clears.
     */
    public LayoutType listType;

    @Override
    public int getLayoutId() {
        // The same layout as DetailCategoryActivity, so the view ids below must exist in it.
        return R.layout.activity_detail_category;
    }

    @Override
    public void setupExtras() {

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
    public void initialize() {
        // A missing extra throws a NullPointerException, and a string that names no constant
        // throws IllegalArgumentException; launch writes name(), which always reads back
        // correctly.
        listType = LayoutType.valueOf(getIntent().getStringExtra("typeScreen"));

        favoriteDb = new FavoriteDb(this);

        AppUtils.loadBanner(this, adsBanner);

        // Only three types set a title; any other, such as DEFAULT, keeps the layout's own text.
        switch (listType) {
            case FAVORITE:
                titleText.setText("Favorite");
                break;
            case HISTORY:
                titleText.setText("History");
                break;
            case DOWNLOAD:
                titleText.setText("Download");
                break;
        }

        emptyText.setVisibility(View.GONE);

        channels = new ArrayList<>();

        // execute() runs on AsyncTask's serial executor, unlike the thread pool the category and
        // channel screens use.
        new FavoriteLoadTask(favoriteDb, this, listType).execute();
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
    }

    public final void showDeleteDialog() {
        // Both button listeners receive the activity; "Yes" goes to ConfirmClickListener and
        // "Cancel" to CancelClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
        builder.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.delete_favorite))
                .setMessage(R.string.are_you_delete_favorite)
                .setNegativeButton("Cancel", new CancelClickListener(this))
                .setPositiveButton("Yes", new ConfirmClickListener(this));
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == deleteAllButton) {
            showDeleteDialog();
        }
    }

    public static void launch(Context context, LayoutType layoutType) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        intent.putExtra("typeScreen", layoutType.name());
        context.startActivity(intent);
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void onChannelsLoaded(List<Channel> list) {
        channels.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // The adapter is given listType so rows use the layout for this list.
            adapter = new AnimeListAdapter(this, channels, this, listType);
            channelList.setAdapter(adapter);
        }
        // Shown only when the store returned nothing.
        if (channels.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, Channel channel, int position) {
        // Local downloads play directly and, unlike on the channel screen, no history entry is
        // added.
        if (channel.getSource() == ChannelSource.LOCAL) {
            StreamPlayerActivity.start(this, channel);
        } else {
            DetailChannelActivity.launch(this, channel);
        }
    }

    /**
     * Inner, non-static task that reads and updates the enclosing screen's listType, favoriteDb,
     * channels, adapter and empty text.
     */
    public class DeleteAllTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set only when the download folder cannot be deleted; doInBackground writes it and
         * onPostExecute reads it afterwards on the UI thread.
         */
        public boolean failed;

        @Override
        public Void doInBackground(Void... voids) {
            switch (listType) {
                case FAVORITE:
                    favoriteDb.clearFavorites();
                    break;
                case HISTORY:
                    favoriteDb.clearHistory();
                    break;
                case DOWNLOAD: {
                    // Deletes the whole downloadPath directory rather than single files; a
                    // failure is reported in onPostExecute.
                    File destination = new File(AdConfig.downloadPath);
                    try {
                        // Removes the folder and everything inside it; a folder that does not
                        // exist returns without error, and a failed deletion throws an
                        // IOException, which sets failed.
                        FileUtils.deleteDirectory(destination);
                    } catch (Exception e) {
                        failed = true;
                    }
                }
                break;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed deletion keeps the list as it is.
            if (failed) {
                AppUtils.showToast(FavoriteActivity.this, R.string.delete_all_failed);
                return;
            }
            // The list is cleared in place so the adapter, which holds the same list, shows no
            // rows after notifying. The same success message is used for all three list types.
            channels.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            emptyText.setVisibility(View.VISIBLE);
            AppUtils.showToast(FavoriteActivity.this, R.string.delete_all_favorite_success);
        }
    }
}
