/*
 * Tracks the ticks in the source dialog by writing into the activity's sourceChecked array. The
 * search reads the array when it runs again.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelrizo.animetv.view.activities.SearchChannelActivity;

/** Ticking a source in the source dialog marks it in sourceChecked. */
public class SourceChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final SearchChannelActivity activity;

    public SourceChoiceListener(SearchChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index in the dialog, so the array must list sources in the same order
        // as the dialog rows.
        SearchChannelActivity.getSourceChecked(activity)[which] = isChecked;
    }
}
