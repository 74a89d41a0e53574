/*
 * Lazily created singleton that wraps one StartApp interstitial; loadAd should be called before
 * showAd.
 */
package unnamed;

import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Interstitial ads from StartApp.
 */
public class AdLoader {

    public static AdLoader instance;

    public StartAppAd ad;

    public AdLoader(Context context) {
        ad = new StartAppAd(context);
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared instance from holding whichever activity
            // asked first, and synchronized ensures only one instance is made.
            instance = new AdLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void loadAd() {
        ad.loadAd();
    }

    /** True when an ad was shown. */
    public boolean showAd() {
        return ad.showAd();
    }
}
