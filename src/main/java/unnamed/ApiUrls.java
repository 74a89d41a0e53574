/*
 * Static API settings: the two base addresses ChannelLoadTask joins with paths, the key added to
 * plain API calls, the search suggestion address, and the latest version string filled from remote
 * config.
 */
package unnamed;

import com.anime.animeindosub.R;

/**
 * API settings. The addresses point at the stub server on this machine (see README).
 */
public class ApiUrls {

    // Plain API, used for KAM; no trailing slash.
    public static String apiBase = "http://127.0.0.1:8765";

    // Secure API, used for COA; with a trailing slash.
    public static String secureBase = "http://127.0.0.1:8765/";

    public static String apiKey = "animeindosub-stub-key";

    public static String suggestionUrl = "http://127.0.0.1:8765/complete/search?client=firefox&q=";

    // Latest versionName from remote config, set by FetchCompleteListener.
    public static String latestVersion;

    /** The app config URL, from the config_url string resource. */
    public static String getConfigUrl() {
        // Reads through AppUtils.context, so AppUtils.init must have run first; otherwise this
        // throws a NullPointerException.
        return AppUtils.context.getString(R.string.config_url);
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getSuggestionUrl() {
        return suggestionUrl;
    }

    public static String getLatestVersion() {
        // Null until latestVersion has been set.
        return latestVersion;
    }
}
