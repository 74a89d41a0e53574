/*
 * Inherits the update dialog's cancel, which only dismisses the dialog. rate_app stays unset, so
 * the next back press asks again.
 */
package unnamed;

import android.app.Dialog;

import com.pelrizo.animetv.MainActivity;

/** Later: closes the rate dialog. */
public class RateDialogCancelListener extends UpdateDialogCancelListener {

    public RateDialogCancelListener(MainActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
