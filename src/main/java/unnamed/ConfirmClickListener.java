/*
 * Dialog button handler for the confirming button of FavoriteActivity's delete prompt.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelrizo.animetv.view.activities.FavoriteActivity;

/** Yes in the delete dialog: runs FavoriteActivity.DeleteAllTask and closes the dialog. */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final FavoriteActivity activity;

    public ConfirmClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DeleteAllTask is an inner class, so it is created through the activity instance; the
        // dialog closes at once without waiting for the task.
        activity.new DeleteAllTask().execute();
        dialog.dismiss();
    }
}
