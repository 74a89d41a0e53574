/*
 * Static, process-wide values that ConfigFetchTask writes and other code, for example
 * AppUtils.loadBanner, reads; they keep their defaults until that task applies a config.
 */
package unnamed;

import android.os.Environment;

import java.util.ArrayList;

/**
 * App-wide settings: the config URL, the ad switches, the API mode and blocked ISPs that
 * ConfigFetchTask loads, the device's ISP, and the folder downloads land in.
 */
public class AdConfig {

    public static String configUrl;

    public static boolean splashEnabled;

    public static boolean adsEnabled;

    // 0 selects the secure API, any other value the plain one.
    public static int apiMode;

    /**
     * ConfigFetchTask clears and refills this same list, so anyone holding the reference sees the
     * new entries.
     */
    public static ArrayList<String> blockedIsps = new ArrayList<>();

    public static String currentIsp = "";

    /**
     * Built once when the class loads from the external storage root plus a folder name, ending in
     * a slash so a file name can be appended directly.
     */
    public static String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Anime IndoSub/";
}
