/*
 * Handles the end of the splash screen's remote config fetch. It runs whether the task succeeded
 * or failed, reads whatever values the remote config holds at that point, stores them, and then
 * hands control to SplashActivity.openMainActivity.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelrizo.animetv.SplashActivity;

/**
 * Takes the latest version and the config version from remote config, then opens the main screen
 * whether or not the fetch succeeded.
 */
public class FetchCompleteListener implements OnCompleteListener<Boolean> {

    public final SplashActivity activity;

    public FetchCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Static field. MainActivity.checkAppVersion compares against it later.
        ApiUrls.latestVersion = config.getString("latest_version");
        // Saved in the AnimeIndoSub preferences, which AppUtils.getConfigVersion reads back. apply
        // writes asynchronously, and the main screen opens without waiting for the write.
        activity.getSharedPreferences("AnimeIndoSub", Context.MODE_PRIVATE).edit()
                .putLong("config_version", config.getLong("config_version")).apply();
        activity.openMainActivity();
    }
}
