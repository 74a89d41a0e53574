/*
 * Runs on the main looper two seconds after a back press and clears MainActivity.backPressedOnce,
 * so the next press has to start the exit sequence again.
 */
package unnamed;

import com.pelrizo.animetv.MainActivity;

/** Posted 2 s after the first back press: a later press asks again instead of exiting. */
public class ExitResetTask implements Runnable {

    public final MainActivity activity;

    public ExitResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
