/*
 * Runs a search screen where the user types or speaks an anime name, keeps a short history of past
 * queries in shared preferences, and shows matches from one or two selectable sources.
 * performSearch is the hub. The search button, the speech result, a history tap (onLoadProgress)
 * and the static search() used by outside listeners all call it. It records the query, turns the
 * ticked sources into CategoryType values, and then either builds a tabbed pager or starts a
 * SearchResultTask. History is loaded in initialize and written back in onDestroy, and SearchTask
 * refreshes the autocomplete list. initialize uses views found in bindViews, so bindViews must run
 * first.
 */
package com.pelrizo.animetv.view.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anime.animeindosub.R;
import com.google.android.material.tabs.TabLayout;
import com.pelrizo.animetv.BaseActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdLoader;
import unnamed.AnalyticsInitializer;
import unnamed.AnimeListAdapter;
import unnamed.AdConfig;
import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.CategoryListener;
import unnamed.CategoryType;
import unnamed.Channel;
import unnamed.HistoryAdapter;
import unnamed.HistoryLoadTask;
import unnamed.LayoutType;
import unnamed.LoadListener;
import unnamed.NetworkHelper;
import unnamed.SearchEditorActionListener;
import unnamed.SearchResultTask;
import unnamed.SearchTextWatcher;
import unnamed.SourceChoiceListener;
import unnamed.SourceOkListener;
import unnamed.SourcePagerAdapter;
import unnamed.SpacingItemDecoration;

public class SearchChannelActivity extends BaseActivity implements View.OnClickListener, CategoryListener<Channel>, AnimeListAdapter.OnItemClickListener, LoadListener {

    /**
     * Request code that onActivityResult checks to pick out the speech recognizer's reply from
     * other results.
     */
    public final int SPEECH_REQUEST_CODE = 1111;

    public ViewPager pager;
    public TabLayout tabLayout;
    public SourcePagerAdapter sourcePagerAdapter;

    public RelativeLayout viewAllLayout;
    public ArrayList<Channel> results;
    public AnimeListAdapter resultAdapter;
    public RecyclerView videoList;
    public ProgressBar loadingBar;
    /**
     * Each of these buttons routes its click through onClick, which compares the view by identity.
     */
    public ImageView backButton, recordButton, searchButton, deleteButton, serverButton;

    public LinearLayout adsBanner;

    public AutoCompleteTextView searchInput;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public LinearLayout historyLayout;
    public RecyclerView historyList;
    public ArrayList<String> historyItems;
    public HistoryAdapter historyAdapter;

    /**
     * Index 0 maps to CategoryType.COA and index 1 to KAM in performSearch. sourceChecked is also
     * passed to the source dialog as its ticks, so both arrays must keep the same length.
     */
    public CharSequence[] sourceNames = new CharSequence[2];
    public boolean[] sourceChecked = new boolean[2];

    /**
     * Backs the autocomplete dropdown. SearchTask replaces its contents and rebinds a fresh
     * adapter over it.
     */
    public ArrayList<String> suggestions;

    // Accessors used by the listener classes outside this activity
    public static void search(SearchChannelActivity activity) {
        activity.performSearch();
    }

    public static AutoCompleteTextView getSearchInput(SearchChannelActivity activity) {
        return activity.searchInput;
    }

    public static boolean[] getSourceChecked(SearchChannelActivity activity) {
        return activity.sourceChecked;
    }

    public static ArrayList<String> getSuggestions(SearchChannelActivity activity) {
        return activity.suggestions;
    }

    @Override
    public void setupExtras() {
        AppUtils.setupStatusBar(this);
    }

    @Override
    public void bindViews() {
        videoList = findViewById(R.id.rvVideo);
        loadingBar = findViewById(R.id.pbLoading);
        backButton = findViewById(R.id.ivBack);
        recordButton = findViewById(R.id.ivRecord);
        searchButton = findViewById(R.id.ivSearch);
        searchInput = findViewById(R.id.edtSearch);
        // A threshold of 1 opens the suggestion dropdown after a single typed character.
        searchInput.setThreshold(1);
        historyLayout = findViewById(R.id.lnHistory);
        historyList = findViewById(R.id.rvHistory);
        adsBanner = findViewById(R.id.lnAdsBanner);
        deleteButton = findViewById(R.id.ivDelete);
        serverButton = findViewById(R.id.ivServer);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        videoList.setItemViewCacheSize(0);
        videoList.hasFixedSize();
        videoList.setNestedScrollingEnabled(false);
        videoList.addItemDecoration(new SpacingItemDecoration(this));

        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setItemViewCacheSize(0);
        historyList.hasFixedSize();
        historyList.setNestedScrollingEnabled(false);

        loadingBar.setVisibility(View.GONE);

        viewAllLayout = findViewById(R.id.viewAll);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        // setupWithViewPager builds the tabs from the pager's adapter. The page change listener
        // keeps the tab indicator in step while the user swipes.
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void initialize() {
        AppUtils.loadBanner(this, adsBanner);

        AnalyticsInitializer.getInstance(this).loadAd();
        AdLoader.getInstance(this).loadAd();

        // The same preferences file holds both the "history" JSON string and the "time_ads"
        // timestamp used by showAds.
        prefs = getSharedPreferences("AnimeIndoSub", Context.MODE_PRIVATE);
        // A single editor is shared by clearHistory, saveHistory and showAds. Each of them ends
        // with apply(), so writes are saved asynchronously.
        prefsEditor = prefs.edit();

        AppUtils.hideKeyboard(searchInput, this);
        videoList.setVisibility(View.VISIBLE);
        viewAllLayout.setVisibility(View.GONE);
        results = new ArrayList<>();
        historyItems = new ArrayList<>();

        suggestions = new ArrayList<>();

        // Produces the labels "Source 1" and "Source 2", one for each slot in sourceChecked.
        for (int i = 0; i < sourceNames.length; i++) {
            sourceNames[i] = "Source " + (i+1);
        }
        // Only the first source starts ticked, so a search made before the dialog is opened takes
        // the single-list path with COA.
        sourceChecked[0] = true;

        // Starts the dropdown over the still-empty suggestions list. SearchTask later swaps in its
        // own adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, suggestions);
        searchInput.setThreshold(1);
        searchInput.setAdapter(adapter);

        historyAdapter = new HistoryAdapter(SearchChannelActivity.this, historyItems, this);
        historyList.setAdapter(historyAdapter);
        // Runs the history load on the thread pool, with historyItems as the list to fill and this
        // activity as its listener.
        new HistoryLoadTask(SearchChannelActivity.this, historyItems, this, prefs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void bindListeners() {
        recordButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        serverButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    public final void clearHistory() {
        // The null guard covers a call made before initialize. Writing "[]" makes the next load
        // read an empty array rather than the old entries.
        if (historyItems != null) {
            historyItems.clear();
            historyAdapter.notifyDataSetChanged();
            prefsEditor.putString("history", "[]");
            prefsEditor.apply();
        }
    }

    // Stores the five most recent searches, newest first, as a JSON array
    public final void saveHistory() {
        // With an empty list nothing is written, so whatever is already stored stays. addHistory
        // appends new queries at the end, so the loop walks backwards to put the newest first. For
        // example, items a through g (oldest first) are stored as ["g","f","e","d","c"].
        // JSONObject.quote escapes quotes and backslashes, so each query stays a valid JSON
        // string.
        if (historyItems.size() > 0) {
            StringBuilder stringBld = new StringBuilder();
            stringBld.append("[");
            int count = 0;
            for (int i = historyItems.size() - 1; i >= 0; i--) {
                // The separator goes before every entry but the first, so stopping at five leaves
                // no trailing comma.
                if (count > 0)
                    stringBld.append(",");
                stringBld.append(JSONObject.quote(historyItems.get(i)));
                count++;
                if (count >= 5)
                    break;
            }
            stringBld.append("]");
            prefsEditor.putString("history",stringBld.toString());
            prefsEditor.apply();
        }
    }

    /**
     * Hides the keyboard and any open dropdown first, so the results are not covered.
     */
    public final void performSearch() {
        AppUtils.hideKeyboard(searchInput, this);
        searchInput.dismissDropDown();
        String inputSearch = searchInput.getText().toString();
        if (!AppUtils.isEmpty(inputSearch)) {
            // The query goes into history before the network check, so it is kept even when the
            // search cannot run.
            addHistory(inputSearch);

            ArrayList<CategoryType> sourceEnables = new ArrayList<>();
            for (int i = 0; i< sourceChecked.length; i++) {
                if (sourceChecked[i]) {
                    switch (i) {
                        case 0:
                            sourceEnables.add(CategoryType.COA);
                            break;
                        case 1:
                            sourceEnables.add(CategoryType.KAM);
                            break;
                    }
                }
            }

            // If the user unticked both sources, COA is used, so the list passed on is never
            // empty.
            if (sourceEnables.size() <= 0)
                sourceEnables.add(CategoryType.COA);

            // With both sources ticked, each gets its own pager page. Setting the offscreen limit
            // to the page count keeps every page's fragment alive while the user swipes between
            // them.
            if (sourceEnables.size() > 1) {
                historyLayout.setVisibility(View.GONE);
                viewAllLayout.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);
                sourcePagerAdapter = new SourcePagerAdapter(getSupportFragmentManager(), sourceEnables, inputSearch);
                pager.setOffscreenPageLimit(sourceEnables.size());
                pager.setAdapter(sourcePagerAdapter);
            } else {
                viewAllLayout.setVisibility(View.GONE);
                videoList.setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkAvailable(this)) {
                    // A new search replaces the matches of the last one.
                    results.clear();
                    if (resultAdapter != null)
                        resultAdapter.notifyDataSetChanged();
                    // Only one source is left here, so its single CategoryType is passed along
                    // with the query.
                    new SearchResultTask(SearchChannelActivity.this, inputSearch, sourceEnables.get(0))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AppUtils.showToast(this, "No internet connection. Please try again");
                }
            }
        } else {
            AppUtils.showToast(this, "You do not enter name anime to search");
        }
    }

    /**
     * Queries are stored trimmed and lowercased, so "Naruto " and "naruto" count as one entry. A
     * repeated query keeps its old place and is not moved to the newest end. The adapter is
     * created here if the history load has not made one yet.
     */
    public final void addHistory(String text) {
        if (!historyItems.contains(text.trim().toLowerCase())) {
            historyItems.add(text.trim().toLowerCase());
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            } else {
                historyAdapter = new HistoryAdapter(SearchChannelActivity.this, historyItems, this);
                historyList.setAdapter(historyAdapter);
            }
        }
    }

    @Override
    public void onLoadProgress(int position) {
        // position comes from a tap on a history row. The bounds check ignores a stale index after
        // the list has been cleared.
        if (position < historyItems.size()) {
            historyLayout.setVisibility(View.GONE);
            // Setting the text also fires SearchTextWatcher before performSearch reads the same
            // text back.
            searchInput.setText(historyItems.get(position));
            AppUtils.hideKeyboard(searchInput, this);
            performSearch();
        }
    }

    @Override
    public void onLoadFinished() {
        loadingBar.setVisibility(View.GONE);
        if (historyItems.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            // Rebinds a new adapter over the now-filled list, so rows added during the background
            // load are shown.
            historyAdapter = new HistoryAdapter(SearchChannelActivity.this, historyItems, this);
            historyList.setAdapter(historyAdapter);
        } else
            historyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted() {
        loadingBar.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingVisibility(int value) {
        loadingBar.setVisibility(value);
    }

    @Override
    public void onChannelsLoaded(List<Channel> objects) {
        // Matches are appended, not replaced. performSearch clears results before each
        // single-source search, so the list holds only the current query's matches.
        results.addAll(objects);
        if (resultAdapter != null)
            resultAdapter.notifyDataSetChanged();
        else {
            // The first delivery creates the adapter in the DEFAULT layout, and later ones only
            // notify it.
            resultAdapter = new AnimeListAdapter(SearchChannelActivity.this, results, this, LayoutType.DEFAULT);
            videoList.setAdapter(resultAdapter);
        }
        // The check runs on the whole accumulated list, so the toast appears only when nothing has
        // arrived at all.
        if (results == null || results.size() <= 0)
            AppUtils.showToast(this,"Not found anime");
    }

    @Override
    public void onItemClick(View v, Channel channel, int pos) {
        // The ad attempt comes after the detail screen is launched. showAds itself limits how
        // often an ad can appear.
        DetailChannelActivity.launch(SearchChannelActivity.this, channel);
        showAds();
    }


    @Override
    public void setupContent(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_REQUEST_CODE) {
            // A null intent or a failed recognition is ignored. The recognizer returns up to three
            // candidates (see startVoiceSearch), and the first one is used as the query after
            // lowercasing and trimming, to match history entries.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ArrayList<String> trimmed = new ArrayList<>();
                // matches is not null-checked, so an OK result without EXTRA_RESULTS would throw
                // here.
                for (String item : matches) {
                    trimmed.add(item.toLowerCase().trim());
                }
                if (trimmed.size() > 0) {
                    searchInput.setText(trimmed.get(0));
                    performSearch();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == recordButton) {
            startVoiceSearch();
        } else if (v == searchButton) {
            performSearch();
        } else if (v == deleteButton) {
            clearHistory();
        } else if (v == serverButton) {
            showSourceDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_movie;
    }

    @Override
    public void onDestroy() {
        saveHistory();
        super.onDestroy();
    }

    public final void startVoiceSearch() {
        // Checks that some app handles speech recognition before launching. The catch still covers
        // the case where the launch itself fails.
        if (getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to search");
            try {
                startActivityForResult(intent, SPEECH_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "The identifier is not available", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "The identifier is not available", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showSourceDialog() {
        try {
            // The labels are rebuilt each time from the length of sourceNames, so they always line
            // up with sourceChecked.
            CharSequence[] names = new CharSequence[sourceNames.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = "Source " + (i+1);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyleNight);
            builder.setTitle("Select source movie");
            // sourceChecked supplies the initial ticks. Changes go through SourceChoiceListener,
            // and SourceOkListener acts on OK.
            builder.setMultiChoiceItems(names, sourceChecked,
                    new SourceChoiceListener(SearchChannelActivity.this));
            builder.setPositiveButton("OK", new SourceOkListener(SearchChannelActivity.this));
            builder.setNegativeButton("Cancel",null);
            builder.create().show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no dialog is shown.
            Log.e("DATOTA", "ERROR: " + e.toString());
        }
    }

    // Shows an interstitial at most once a minute
    public final void showAds() {
        try {
            // A stored time of 0 means no ad has been shown yet. Whole minutes are found by
            // integer division. For example, 90,000 ms since the last ad gives 1, so an ad may
            // show, while 59,000 ms gives 0, so it is skipped.
            long time = prefs.getLong("time_ads", 0);
            long distance = (System.currentTimeMillis() - time);
            long minutes = distance / (60 * 1000);
            if (time == 0 || minutes >= 1) {
                if (AdConfig.adsEnabled) {
                    // Tries AdLoader first, then AnalyticsInitializer, and falls back to
                    // StartAppAd. The timestamp is reset after the fallback even though its result
                    // is not checked.
                    if (AdLoader.getInstance(this).showAd()) {
                        prefsEditor.putLong("time_ads", System.currentTimeMillis());
                        prefsEditor.apply();
                    } else {
                        if (AnalyticsInitializer.getInstance(this).showAd()){
                            prefsEditor.putLong("time_ads", System.currentTimeMillis());
                            prefsEditor.apply();
                        } else {
                            StartAppAd.showAd(this);
                            prefsEditor.putLong("time_ads", System.currentTimeMillis());
                            prefsEditor.apply();
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Fetches autocomplete suggestions for the text passed as params[0]. doInBackground always
     * returns null, so onPostExecute decides from found, not from its argument.
     */
    public class SearchTask extends AsyncTask<String,Void,Boolean> {

        // Filled off the main thread and copied into suggestions on it in onPostExecute.
        public ArrayList<String> found;

        @Override
        public Boolean doInBackground(String... params) {
            // With no network or an empty query, found stays null and the old suggestions are
            // kept.
            if (AppUtils.isNetworkAvailable(SearchChannelActivity.this)) {
                String url;
                try {
                    if (params[0].length() > 0) {
                        // For example, "one piece" becomes "one-piece" before encoding, so the URL
                        // gets "one-piece" appended.
                        url = ApiUrls.getSuggestionUrl();
                        // Spaces in the query become hyphens, then it is URL-encoded and appended
                        // to the suggestion URL.
                        url += URLEncoder.encode(params[0].replaceAll(" ", "-"), "UTF-8");
                        String response = NetworkHelper.getInstance().fetch(url, null, null);
                        if (response != null) {
                            // Strip the JSONP callback wrapper
                            response = response.replaceAll("\\)\\s*$", "");
                            response = response.replaceAll("window\\.google\\.ac\\.h\\(", "");
                            JSONArray jsonArray = new JSONArray(response);
                            JSONArray entries = jsonArray.getJSONArray(1);
                            // The list is replaced only after parsing succeeds, so a failed request
                            // keeps the previous suggestions.
                            found = new ArrayList<>();
                            for (int i = 0; i < entries.length(); i++) {
                                JSONArray entry = entries.getJSONArray(i);
                                if (entry.length() > 0) {
                                    found.add(entry.get(0).toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Suggestions are changed only on the main thread, because the dropdown adapter reads
            // this list.
            if (found != null) {
                suggestions.clear();
                suggestions.addAll(found);
            }
            // A new adapter with the suggestion row layout is bound even when found is null, so
            // the dropdown re-reads the current list either way.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchChannelActivity.this, R.layout.item_suggestion, R.id.tvSuggestion, suggestions);
            searchInput.setThreshold(1);
            searchInput.setAdapter(adapter);
        }
    }


}
