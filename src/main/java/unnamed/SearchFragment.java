/*
 * Shows search results for a word within a category source as a list of channels fetched by a
 * background task. newInstance stores the source and word in the arguments. loadChannels reads
 * them back, resets the list and starts a SearchResultTask with this fragment as its listener.
 * Results arrive in onChannelsLoaded: the first batch is shuffled and gets a new adapter, and
 * later batches are appended and refreshed. Loading that ends with no channels reveals the
 * not-found text, and tapping an item opens its detail screen.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.utils.FontTextView;
import com.pelrizo.animetv.view.activities.DetailChannelActivity;
import com.pelrizo.animetv.view.activities.SearchChannelActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener, CategoryListener<Channel>, AnimeListAdapter.OnItemClickListener {

    public AnimeListAdapter adapter;
    public RecyclerView channelList;
    public FontTextView notFoundView;
    public ArrayList<Channel> channels;
    public ProgressBar progressBar;
    public LinearLayout searchButton;

    /**
     * The arguments bundle survives fragment recreation, so source and word are read from it in
     * loadChannels rather than kept in fields.
     */
    public static SearchFragment newInstance(String source, String word) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("word", word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initViews(View view) {
        channelList = view.findViewById(R.id.rvChannel);
        progressBar = view.findViewById(R.id.pbLoading);
        notFoundView = view.findViewById(R.id.tvNotFound);
        searchButton = view.findViewById(R.id.lnSearch);

        channelList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A cache size of zero sends rows that scroll off screen straight to the recycled pool.
        channelList.setItemViewCacheSize(0);
        channelList.hasFixedSize();
        channelList.setNestedScrollingEnabled(false);
        channelList.addItemDecoration(new SpacingItemDecoration(getActivity()));

        notFoundView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    @Override
    public void loadChannels() {
        Bundle bundle = getArguments();
        // getArguments returns null when the fragment was not built through newInstance, and that
        // would throw here.
        final String word = bundle.getString("word");
        String source = bundle.getString("source");

        // Starts empty on each load, so onChannelsLoaded treats the next batch as the first and
        // gives the list a new adapter over it.
        channels = new ArrayList<>();
        adapter = null;

        // CategoryType.valueOf throws if source is null or is not an exact constant name.
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial queue.
        new SearchResultTask(this, word, CategoryType.valueOf(source)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setupListeners() {
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnSearch) {
            AppUtils.startActivity(getActivity(), SearchChannelActivity.class);
        }
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        progressBar.setVisibility(visibility);
        // Only GONE with an empty list shows the not-found text, for example when loading ends
        // with 0 channels; nothing in this class hides the text again.
        if (visibility == View.GONE && channels.size() <= 0) {
            notFoundView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChannelsLoaded(List<Channel> list) {
        // Logs each batch's size, including empty batches.
        AppUtils.log("SIZE_CHANNEL: " + list.size());

        // Only the first batch is shuffled; later batches are appended in order
        if (channels.size() <= 0) {
            channels.addAll(list);
            Collections.shuffle(channels);
        } else {
            channels.addAll(list);
        }

        // The first batch after loadChannels builds the adapter over channels, and later batches
        // only refresh the existing one.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AnimeListAdapter(getActivity(), channels, this, LayoutType.DEFAULT);
            channelList.setAdapter(adapter);
        }

        // This is reached when the first batch itself is empty, so the empty list is still
        // attached and the not-found text appears.
        if (channels.size() <= 0) {
            notFoundView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, Channel channel, int position) {
        // The position is not needed, because the channel object itself is passed to the detail
        // screen.
        DetailChannelActivity.launch(getActivity(), channel);
    }
}
