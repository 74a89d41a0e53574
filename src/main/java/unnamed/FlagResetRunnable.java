package unnamed;

public class FlagResetRunnable implements Runnable {

    public final MenuDelegate target;

    public FlagResetRunnable(MenuDelegate target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Runs the pending updates for the features flagged in bit 0 and bit 12
        if ((target.pendingFeatures & 1) != 0) {
            target.updateFeature(0);
        }
        if ((target.pendingFeatures & 0x1000) != 0) {
            target.updateFeature(108);
        }
        // Any other bits in pendingFeatures are cleared here without an update.
        target.updatePosted = false;
        target.pendingFeatures = 0;
    }
}
