/*
 * Scroll handler for DetailChannelActivity's episode list. It uses the activity's static accessors
 * for the loading flag, the page and the reload.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.animetv.view.activities.DetailChannelActivity;

/** Scrolling down to the last episode loads the next page, one load at a time. */
public class EpisodeScrollListener extends RecyclerView.OnScrollListener {

    public final DetailChannelActivity activity;

    public EpisodeScrollListener(DetailChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) DetailChannelActivity.getEpisodeList(activity).getLayoutManager();
        // A downward scroll that reaches the last row triggers a load, unless one is already
        // running.
        if (dy > 0 && !DetailChannelActivity.isLoading(activity)
                && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            // The flag goes up first to block repeat triggers, and the page advances before
            // reloadEpisodes, so the reload asks for the new page.
            DetailChannelActivity.setLoading(activity, true);
            DetailChannelActivity.nextPage(activity);
            DetailChannelActivity.reloadEpisodes(activity);
        }
    }
}
