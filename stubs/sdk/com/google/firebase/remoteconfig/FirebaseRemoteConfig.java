package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, whose server cannot be reached: fetchAndActivate gets the
 * values as a JSON object from the stub server at fetchUrl and activates them; the getters read
 * the activated values, then those given to setDefaultsAsync.
 */
public class FirebaseRemoteConfig {

    /** Where the values are fetched from: the stub server on this machine (see README). */
    public static String fetchUrl = "http://127.0.0.1:8765/remote-config";

    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Completes with true when the fetched values differ from the active ones, and fails when the fetch does. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fetchUrl).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                JSONObject json;
                try (InputStream in = connection.getInputStream()) {
                    json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                Map<String, String> fetched = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, json.getString(key));
                }
                boolean changed;
                synchronized (this) {
                    changed = !fetched.equals(activated);
                    activated.clear();
                    activated.putAll(fetched);
                }
                result.setResult(changed);
            } catch (Exception e) {
                result.setException(e);
            }
        }).start();
        return result.getTask();
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public synchronized String getString(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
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
