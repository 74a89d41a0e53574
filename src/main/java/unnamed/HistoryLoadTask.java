/*
 * Reads the saved search list on a background thread and appends it to the caller's list on the
 * main thread. onLoadStarted and onLoadFinished bracket the work for the listener. items must be
 * the same list a HistoryAdapter shows, so that the finish callback can refresh it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Reads the saved search queries, stored newest first under "history", back into the list oldest
 * first, as the list grows by appending.
 */
public class HistoryLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {

    public final Context context;
    public final ArrayList<String> items;
    public final LoadListener listener;
    public final SharedPreferences prefs;

    public HistoryLoadTask(Context context, ArrayList<String> items, LoadListener listener, SharedPreferences prefs) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.prefs = prefs;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onLoadStarted();
    }

    @Override
    public ArrayList<String> doInBackground(Void... voids) {
        ArrayList<String> saved = new ArrayList<>();
        try {
            // A missing key falls back to "[]", which gives an empty result.
            JSONArray history = new JSONArray(prefs.getString("history", "[]"));
            // Walks backward to reverse the stored order. For example, stored ["naruto", "bleach"]
            // gives saved ["bleach", "naruto"].
            for (int i = history.length() - 1; i >= 0; i--) {
                saved.add(history.getString(i));
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }
        return saved;
    }

    @Override
    public void onPostExecute(ArrayList<String> saved) {
        super.onPostExecute(saved);
        // Runs on the main thread. Entries already in items are skipped, so a repeated load adds
        // no duplicates and existing rows keep their place.
        for (String item : saved) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        listener.onLoadFinished();
    }
}
