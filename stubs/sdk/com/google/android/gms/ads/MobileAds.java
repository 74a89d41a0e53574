package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK entry point: the ad network cannot be reached, so nothing starts. */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
