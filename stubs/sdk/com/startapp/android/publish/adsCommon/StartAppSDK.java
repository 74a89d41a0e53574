package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK entry point: the ad network cannot be reached, so nothing starts. */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
