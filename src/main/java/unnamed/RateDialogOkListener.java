/*
 * Sets rate_app before the inherited store link and dismissal, which MainActivity's back handling
 * then reads.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.pelrizo.animetv.MainActivity;

/** Rate: opens the store page, saves rate_app so back no longer asks, and closes the dialog. */
public class RateDialogOkListener extends UpdateDialogOkListener {

    public RateDialogOkListener(MainActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        // Written before super.onClick, so the flag is saved before the store page opens.
        activity.prefsEditor.putBoolean("rate_app", true);
        activity.prefsEditor.apply();
        super.onClick(view);
    }
}
