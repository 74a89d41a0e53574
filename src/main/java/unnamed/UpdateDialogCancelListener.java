/*
 * Dismisses its dialog when clicked. It also keeps the activity, as the OK listener does, so
 * subclasses built on it get the same two fields.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.pelrizo.animetv.MainActivity;

/** Cancel: closes the dialog. */
public class UpdateDialogCancelListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public UpdateDialogCancelListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing is all that happens, so no preference or intent changes.
        dialog.dismiss();
    }
}
