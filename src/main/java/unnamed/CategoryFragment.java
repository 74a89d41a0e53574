/*
 * Page that shows the category list. In BaseFragment's order, initViews builds the list over the
 * categories field and loadChannels starts CategoryLoadTask with this fragment as its listener.
 * The CategoryListener methods then toggle the spinner and refill the rows. Tapping a row opens
 * DetailCategoryActivity; the search bar, shown only when the "search" argument is true, opens
 * SearchChannelActivity.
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
import com.pelrizo.animetv.view.activities.DetailCategoryActivity;
import com.pelrizo.animetv.view.activities.SearchChannelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list from CategoryLoadTask; a tap opens the category. On the home page the search
 * bar above it opens the search screen.
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener, CategoryListener<Category>, CategoryAdapter.OnCategoryClickListener {

    public RecyclerView categoryList;
    public ProgressBar progressBar;
    public FontTextView notFoundView;
    public LinearLayout searchButton;
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    public ArrayList<Category> categories = new ArrayList<>();

    /**
     * Create through this method: initViews reads the "search" argument and expects the arguments
     * bundle to exist.
     */
    public static CategoryFragment newInstance(boolean showSearch) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("search", showSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initViews(View view) {
        categoryList = view.findViewById(R.id.rvChannel);
        progressBar = view.findViewById(R.id.pbLoading);
        notFoundView = view.findViewById(R.id.tvNotFound);
        searchButton = view.findViewById(R.id.lnSearch);

        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryList.addItemDecoration(new SpacingItemDecoration(getActivity()));
        categoryList.setAdapter(new CategoryAdapter(getActivity(), categories, this));

        notFoundView.setVisibility(View.GONE);
        searchButton.setVisibility(getArguments().getBoolean("search") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadChannels() {
        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        new CategoryLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setupListeners() {
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search bar has this listener, so any click here opens the search screen.
        AppUtils.startActivity(getActivity(), SearchChannelActivity.class);
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void onChannelsLoaded(List<Category> list) {
        // clear and addAll keep the list instance the adapter reads; an empty result shows the
        // not-found text instead of rows.
        categories.clear();
        categories.addAll(list);
        categoryList.getAdapter().notifyDataSetChanged();
        notFoundView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCategoryClick(Category category) {
        DetailCategoryActivity.launch(getActivity(), category);
    }
}
