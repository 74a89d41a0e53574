/*
 * Forwards a tap on an alert dialog's list item to the dialog's click listener, passing the tapped
 * position, then closes the dialog unless the list is single-choice.
 */
package androidx.appcompat.app;

import android.view.View;
import android.widget.AdapterView;

public class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertController.AlertParams builder;
    public final AlertController dialog;

    public DialogItemClickListener(AlertController.AlertParams builder, AlertController dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.builder.mOnClickListener.onClick(this.dialog.mDialog, position);
        // Single-choice lists stay open after the callback, and any other list closes after one
        // tap.
        if (!this.builder.mIsSingleChoice) {
            this.dialog.mDialog.dismiss();
        }
    }
}
