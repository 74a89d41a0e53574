/*
 * Background task that records the device's network operator name, then fetches the remote config
 * and applies it to AdConfig. It keeps only the application context, so it holds no activity while
 * running. Keys missing from the JSON leave the current AdConfig values as they were.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app config JSON from AdConfig.configUrl: ads on or off, the API mode and the
 * blocked ISPs. The device's ISP is its network operator name.
 */
public class ConfigFetchTask extends AsyncTask<Void, Void, Void> {

    public final Context context;

    public ConfigFetchTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Void doInBackground(Void... voids) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null && telephony.getNetworkOperatorName() != null) {
            // Read before the fetch, so currentIsp is set even when the config request fails.
            AdConfig.currentIsp = telephony.getNetworkOperatorName();
        }
        try {
            String result = NetworkHelper.getInstance().fetch(AdConfig.configUrl, null, null);
            AppUtils.log("CONFIG: " + result);
            if (AppUtils.isEmpty(result)) {
                return null;
            }
            JSONObject config = new JSONObject(result);
            // The current value is the fallback, so {"api_mode": 1} switches to the plain API and
            // leaves adsEnabled untouched.
            AdConfig.adsEnabled = config.optBoolean("ads_enabled", AdConfig.adsEnabled);
            AdConfig.apiMode = config.optInt("api_mode", AdConfig.apiMode);
            JSONArray isps = config.optJSONArray("blocked_isps");
            if (isps != null) {
                // The list is replaced only when the array is present; an empty array clears it.
                AdConfig.blockedIsps.clear();
                for (int i = 0; i < isps.length(); i++) {
                    AdConfig.blockedIsps.add(isps.getString(i));
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the fields already written.
            AppUtils.log("Exception:  " + e.toString());
        }
        return null;
    }
}
