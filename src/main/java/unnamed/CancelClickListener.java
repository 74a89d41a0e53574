/*
 * Dialog button handler for FavoriteActivity's delete prompt; onClick only dismisses the dialog,
 * whatever button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelrizo.animetv.view.activities.FavoriteActivity;

/** Cancel in the delete dialog: closes it, deleting nothing. */
public class CancelClickListener implements DialogInterface.OnClickListener {

    public final FavoriteActivity activity;

    public CancelClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
