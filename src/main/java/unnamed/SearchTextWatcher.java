/*
 * Watches the search field and asks the activity's SearchTask for suggestions on every edit. Only
 * onTextChanged does any work.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import com.pelrizo.animetv.view.activities.SearchChannelActivity;

/** Typed text fetches suggestions for it through SearchTask. */
public class SearchTextWatcher implements TextWatcher {

    public final SearchChannelActivity activity;

    public SearchTextWatcher(SearchChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit starts a new task on the shared thread pool, so several can run at once and
        // finish out of order.
        activity.new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
