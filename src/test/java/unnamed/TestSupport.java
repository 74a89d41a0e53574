package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stub server on its default port, waiting for tasks, screenshots. */
public final class TestSupport {

    private static boolean started;

    /** Starts the stub server once per run; one already listening on the port serves as well. */
    public static synchronized void startServer() throws Exception {
        if (!started) {
            try {
                // StubServer is in the unnamed package of stubs/server, out of reach of an import.
                Class.forName("StubServer").getMethod("start", int.class).invoke(null, 8765);
            } catch (InvocationTargetException e) {
                // A BindException: the README's start command runs it outside the tests.
                if (!(e.getCause() instanceof BindException)) {
                    throw e;
                }
            }
            started = true;
        }
    }

    /** Runs the main looper until the condition holds, as AsyncTasks finish on their own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
