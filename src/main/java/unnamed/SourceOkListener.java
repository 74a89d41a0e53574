/*
 * Reruns SearchChannelActivity.search when OK is pressed in the source dialog, so the ticked
 * sources take effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelrizo.animetv.view.activities.SearchChannelActivity;

/** OK in the source dialog searches again on the ticked sources. */
public class SourceOkListener implements DialogInterface.OnClickListener {

    public final SearchChannelActivity activity;

    public SourceOkListener(SearchChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearchChannelActivity.search(activity);
    }
}
