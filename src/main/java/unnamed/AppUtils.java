/*
 * Static helpers for logging, text checks, permissions, banners, the status bar, toasts, the
 * keyboard, connectivity and starting screens. init must run once before code that reads the
 * shared context, such as ApiUrls.getConfigUrl.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.anime.animeindosub.R;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {

    public static final String TAG = "AnimeIndoSub";

    // Application context, kept by init for the settings that read resources.
    public static Context context;

    public static void init(Context ctx) {
        // Keeping the application context instead of the given one keeps an activity out of this
        // static field.
        context = ctx.getApplicationContext();
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static boolean isEmpty(String text) {
        // Trims before measuring, so whitespace-only text counts as empty: null, "" and " \t" all
        // give true.
        return text == null || text.trim().length() == 0;
    }

    /** Config version from remote config, saved by FetchCompleteListener; 0 before any fetch. */
    public static long getConfigVersion(Context ctx) {
        return ctx.getSharedPreferences("AnimeIndoSub", Context.MODE_PRIVATE).getLong("config_version", 0);
    }

    public static boolean hasPermissions(Context ctx, String[] permissions) {
        // Stops at the first permission not granted; an empty array has nothing to fail and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Puts a banner in the layout when ads are on. */
    public static void loadBanner(Activity activity, LinearLayout layout) {
        // adsEnabled is read at call time, so a screen that loads before ConfigFetchTask has
        // applied the config sees the default false and gets no banner.
        if (AdConfig.adsEnabled && layout != null) {
            layout.addView(new Banner(activity));
        }
    }

    public static void setupStatusBar(Activity activity) {
        // This flag lets the window draw the status bar background, which setStatusBarColor needs
        // in order to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, int message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(View view, Context ctx) {
        InputMethodManager manager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null view makes this do nothing.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void startActivity(Context ctx, Class<?> activity) {
        ctx.startActivity(new Intent(ctx, activity));
    }

    /** Opens the app's store page; works from a service too. */
    public static void openRateLink(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName()));
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
