/*
 * Lazily created singleton that wraps one AdMob interstitial whose unit id comes from a string
 * resource. loadAd requests an ad and showAd shows it only once it has loaded, so the two are
 * called in that order with time between.
 */
package unnamed;

import android.content.Context;

import com.anime.animeindosub.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial ads from AdMob.
 */
public class AnalyticsInitializer {

    public static AnalyticsInitializer instance;

    public InterstitialAd interstitialAd;

    public AnalyticsInitializer(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
    }

    public static synchronized AnalyticsInitializer getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the long-lived instance holds no activity.
            instance = new AnalyticsInitializer(context.getApplicationContext());
        }
        return instance;
    }

    public void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** True when an ad was shown. */
    public boolean showAd() {
        // A show attempted before the requested ad has finished loading does nothing and returns
        // false.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
