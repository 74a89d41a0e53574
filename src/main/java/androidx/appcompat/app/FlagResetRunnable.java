package androidx.appcompat.app;

import android.view.Window;

public class FlagResetRunnable implements Runnable {

    public final AppCompatDelegateImpl target;

    public FlagResetRunnable(AppCompatDelegateImpl target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Runs the pending updates for the features flagged in bit 0 and bit 12
        if ((target.mInvalidatePanelMenuFeatures & 1) != 0) {
            target.doInvalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        }
        if ((target.mInvalidatePanelMenuFeatures & 0x1000) != 0) {
            target.doInvalidatePanelMenu(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
        }
        // Any other bits in mInvalidatePanelMenuFeatures are cleared here without an update.
        target.mInvalidatePanelMenuPosted = false;
        target.mInvalidatePanelMenuFeatures = 0;
    }
}
