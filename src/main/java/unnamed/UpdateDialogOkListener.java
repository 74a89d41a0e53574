/*
 * Opens the store page through AppUtils.openRateLink and then dismisses the dialog.
 * RateDialogOkListener extends it and first sets rate_app.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.pelrizo.animetv.MainActivity;

/** Update: opens the store page and closes the dialog. */
public class UpdateDialogOkListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public UpdateDialogOkListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The link opens before the dismissal, so the dialog is still showing while the intent
        // starts.
        AppUtils.openRateLink(activity);
        dialog.dismiss();
    }
}
