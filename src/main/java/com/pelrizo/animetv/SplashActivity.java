/*
 * Shows a fullscreen launch screen and initialises the app utilities and the ad and analytics
 * SDKs. It also decides from the config version whether MainActivity will show the StartApp
 * splash. Each time the activity resumes, it fetches and activates Firebase Remote Config and
 * hands the result to FetchCompleteListener. openMainActivity starts MainActivity and finishes
 * this screen.
 */
package com.pelrizo.animetv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.anime.animeindosub.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AnalyticsInitializer;
import unnamed.AppUtils;
import unnamed.FetchCompleteListener;

public class SplashActivity extends Activity {

    public final void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
        // Called after startActivity and finish so the enter and exit animations replace the
        // default transition; finishing means back does not return to the splash.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are set before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        AppUtils.init(this);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        initSdks();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(new FetchCompleteListener(this));

    }

    public final void initSdks() {
        AnalyticsInitializer.getInstance(this).loadAd();
        AdLoader.getInstance(this).loadAd();
        // Example: a config version of 0 leaves splashEnabled false, while 1 or 2 sets it true;
        // MainActivity.setupContent reads this static flag later.
        if (AppUtils.getConfigVersion(this) >= 1)
            AdConfig.splashEnabled = true;
        else
            AdConfig.splashEnabled = false;
    }
}
