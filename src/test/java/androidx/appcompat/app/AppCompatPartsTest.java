/*
 * Robolectric tests for two helpers in the appcompat package: the dialog item click listener and
 * the runnable that applies queued panel menu invalidations. They run against a real
 * AppCompatActivity.
 */
package androidx.appcompat.app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The appcompat-package parts. */
@RunWith(RobolectricTestRunner.class)
public class AppCompatPartsTest {
    /**
     * The activity is built, set up and resumed, so dialogs and the delegate have a live window.
     */
    final AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void itemClickPassesPositionAndDismissesUnlessSingleChoice() {
        AlertDialog d = new AlertDialog.Builder(act).create();
        AlertController.AlertParams p = new AlertController.AlertParams(act);
        int[] got = {-1};
        // Records which only when the callback receives d. A call with any other dialog records
        // -2.
        p.mOnClickListener = (dialog, which) -> got[0] = dialog == d ? which : -2;
        DialogItemClickListener l = new DialogItemClickListener(p, d.mAlert);
        d.show();
        // In single-choice mode the click reports position 3 but leaves the dialog showing.
        p.mIsSingleChoice = true;
        l.onItemClick(null, null, 3, 3);
        assertEquals(3, got[0]);
        assertTrue(d.isShowing());
        p.mIsSingleChoice = false;
        // With single choice off, the same click reports position 2 and dismisses the dialog.
        l.onItemClick(null, null, 2, 2);
        assertEquals(2, got[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void flagResetRunsFlaggedInvalidationsAndClearsFlags() {
        AppCompatDelegateImpl impl = (AppCompatDelegateImpl) act.getDelegate();
        // Starts both panel states at false, so a true afterwards shows that the runnable set it.
        impl.getPanelState(0, true).refreshMenuContent = false;
        impl.getPanelState(108, true).refreshMenuContent = false;
        // The runnable is expected to map bit 1 to panel 0 and 0x1000 to panel 108, the two states
        // checked below.
        impl.mInvalidatePanelMenuFeatures = 1 | 0x1000;
        impl.mInvalidatePanelMenuPosted = true;
        new FlagResetRunnable(impl).run();
        assertTrue(impl.getPanelState(0, true).refreshMenuContent);
        assertTrue(impl.getPanelState(108, true).refreshMenuContent);
        assertEquals(0, impl.mInvalidatePanelMenuFeatures);
        // Both the feature bits and the posted flag are cleared, so a later invalidation can be
        // posted again.
        assertFalse(impl.mInvalidatePanelMenuPosted);
    }
}
