package com.google.android.gms.ads;

/** Stand-in for an AdMob ad request: carries nothing, as no ad is ever fetched. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
