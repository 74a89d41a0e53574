package com.startapp.android.publish.ads.splash;

/** Stand-in for the StartApp splash settings: keeps what it is given; no splash ad is shown. */
public class SplashConfig {

    public enum Theme { ASHEN_SKY }

    public enum Orientation { PORTRAIT }

    public Theme theme;
    public String appName;
    public int logo;
    public Orientation orientation;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }
}
