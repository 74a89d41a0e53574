/*
 * Scroll handler for DetailCategoryActivity's channel list. It reads and updates the activity's
 * loading flag, page and category through the activity's static accessors.
 */
package unnamed;

import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.animetv.view.activities.DetailCategoryActivity;

/** Scrolling down to the last row loads the category's next page, one load at a time. */
public class CategoryScrollListener extends RecyclerView.OnScrollListener {

    public final DetailCategoryActivity activity;

    public CategoryScrollListener(DetailCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) DetailCategoryActivity.getChannelList(activity).getLayoutManager();
        // Only downward scrolls count. With 20 rows, reaching position 19 meets 19 >= 20 - 1 and
        // triggers a load unless one is already running.
        if (dy > 0 && !DetailCategoryActivity.isLoading(activity)
                && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            // The flag is set before the task starts, so later scroll events do not start a second
            // load; the page is advanced first, so the task fetches the new page.
            DetailCategoryActivity.setLoading(activity, true);
            DetailCategoryActivity.nextPage(activity);
            new ChannelLoadTask(activity, DetailCategoryActivity.getCategory(activity), DetailCategoryActivity.getPage(activity))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
