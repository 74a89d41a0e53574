package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, whose server cannot be reached: a fetch completes at once
 * and activates nothing, so the values are only those given to setDefaultsAsync.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        values.putAll(defaults);
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
