package unnamed;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the main
 * thread.
 */
public class CategoryLoadTask extends AsyncTask<Void, Void, ArrayList<Category>> {

    public CategoryListener<Category> listener;

    public CategoryLoadTask(CategoryListener<Category> listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList<Category> doInBackground(Void... params) {
        ArrayList<Category> channels = new ArrayList<Category>();
        try {
            // apiMode 0 selects the secure endpoint; any other value selects the plain one.
            if (AdConfig.apiMode == 0) {
                ArrayList<Category> category = loadSecureCategories();
                if (category.size() > 0) {
                    channels.addAll(category);
                }
            } else {
                ArrayList<Category> category = loadCategories();
                if (category.size() > 0) {
                    channels.addAll(category);
                }
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }

        return channels;
    }


    public final ArrayList<Category> loadCategories() {
        ArrayList<Category> channels = new ArrayList<Category>();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("User-Agent", "Dalvik/7.1.12.1.0 (com.example.mediaapp; U; Android ; 20175 Build/NMF260)");
            params.put("Accept", "application/vnd.yourapi.v1.full+json");
            params.put("Data-Agent", "Your Videos Channel");
            params.put("Cache-Control", "max-age=0");

            String url = ApiUrls.apiBase + "/api/get_category_index/?api_key=" + ApiUrls.getApiKey();

            // The API key is left out of the log
            AppUtils.log("URL: " + ApiUrls.apiBase + "/api/get_category_index/");
            String result = NetworkHelper.getInstance().fetch(url, params, null);

            // The whole response body is logged.
            AppUtils.log("RESULT:  " + result);

            // An empty response yields an empty list rather than a parse error.
            if (AppUtils.isEmpty(result)) {
                return channels;
            }

            JSONObject object = new JSONObject(result);
            // A response without "categories" also yields an empty list.
            if (object.has("categories")) {
                JSONArray categories = object.getJSONArray("categories");

                for (int i = 0; i < categories.length(); i++) {
                    JSONObject c = categories.getJSONObject(i);
                    Category channel = new Category();
                    // getString and getInt throw when a key is missing or has the wrong type. The
                    // outer catch then stops the loop, and only the entries added before the
                    // failure are returned.
                    channel.setName(c.getString("category_name"));
                    channel.setImageUrl(c.getString("category_image"));
                    channel.setId(c.getInt("cid"));
                    channel.setSource(ChannelSource.KAM);
                    // Names are lowercased and dropped if they contain any listed substring. An
                    // empty name skips the filter and is kept.
                    if (!AppUtils.isEmpty(channel.getName())) {
                        if (!channel.getName().toLowerCase().contains("anime.co") && !channel.getName()
                                .toLowerCase().contains("playstore") && !channel.getName().toLowerCase
                                ().contains("informasi") && !channel.getName().toLowerCase().contains
                                ("hentai")) {
                            channels.add(channel);
                        }
                    } else {
                        channels.add(channel);
                    }
                }
                AppUtils.log("SIZE:  " + channels.size());
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }

        return channels;
    }


    /**
     * Parsing and filtering match loadCategories. Only the headers, the URL, fetchSecure and the
     * COA source differ.
     */
    public final ArrayList<Category> loadSecureCategories() {
        ArrayList<Category> channels = new ArrayList<Category>();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Data-Agent", "The Stream");
            params.put("Cache-Control", "max-age=0");

            String url = ApiUrls.secureBase + "phalcon/api/get_category_index_secure/";

            AppUtils.log("URL: " + url);
            String result = NetworkHelper.getInstance().fetchSecure(url, params, null);

            AppUtils.log("RESULT:  " + result);

            if (AppUtils.isEmpty(result)) {
                return channels;
            }

            JSONObject object = new JSONObject(result);
            if (object.has("categories")) {
                JSONArray categories = object.getJSONArray("categories");

                for (int i = 0; i < categories.length(); i++) {
                    JSONObject c = categories.getJSONObject(i);
                    Category channel = new Category();
                    channel.setName(c.getString("category_name"));
                    channel.setImageUrl(c.getString("category_image"));
                    channel.setId(c.getInt("cid"));
                    channel.setSource(ChannelSource.COA);
                    if (!AppUtils.isEmpty(channel.getName())) {
                        if (!channel.getName().toLowerCase().contains("anime.co") && !channel.getName()
                                .toLowerCase().contains("playstore") && !channel.getName().toLowerCase
                                ().contains("informasi") && !channel.getName().toLowerCase().contains
                                ("hentai")) {
                            channels.add(channel);
                        }
                    } else {
                        channels.add(channel);
                    }
                }
                AppUtils.log("SIZE:  " + channels.size());
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }

        return channels;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.setLoadingVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(ArrayList<Category> result) {
        super.onPostExecute(result);
        // Items are set before the loading indicator is hidden, and the list may be empty.
        listener.onChannelsLoaded(result);
        listener.setLoadingVisibility(View.GONE);
    }
}
