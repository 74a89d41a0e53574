package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

/** Stand-in for StartApp ads: no ad ever loads, so show calls do nothing and return false. */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean showAd() {
        return false;
    }

    public static boolean showAd(Context context) {
        return false;
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static void disableSplash() {
    }
}
