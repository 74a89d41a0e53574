/*
 * Listens on the search field and runs SearchChannelActivity.search when the keyboard's search
 * action fires.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelrizo.animetv.view.activities.SearchChannelActivity;

/** The keyboard's search action runs the search. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchChannelActivity activity;

    public SearchEditorActionListener(SearchChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchChannelActivity.search(activity);
            // Returning true consumes the search action. Any other action returns false and keeps
            // the editor's default handling.
            return true;
        }
        return false;
    }
}
