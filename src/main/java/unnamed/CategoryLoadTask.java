/*
 * Loads a list of video categories off the UI thread from one of two JSON endpoints, chosen by
 * AdConfig.apiMode, and hands the result to a listener. doInBackground picks loadSecureCategories
 * or loadCategories. Both fetch through NetworkHelper, parse a "categories" array into Category
 * objects tagged with a ChannelSource, and drop names that match a fixed word filter. onPreExecute
 * shows the listener's loading indicator, and onPostExecute delivers the list and then hides it;
 * AsyncTask runs both on the UI thread. Failures are logged and never thrown, so the listener
 * always gets a list, which may be empty.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryLoadTask extends AsyncTask<Void, Void, ArrayList<Category>> {

    /**
     * Called from onPreExecute and onPostExecute, so it must be set before the task is executed.
     */
    public CategoryListener<Category> listener;

    public CategoryLoadTask(CategoryListener<Category> listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList<Category> doInBackground(Void... params) {
        ArrayList<Category> categories = new ArrayList<Category>();
        try {
            // apiMode 0 selects the secure endpoint, whose categories are tagged COA. Any other
            // value selects the keyed endpoint, whose categories are tagged KAM.
            if (AdConfig.apiMode == 0) {
                ArrayList<Category> loaded = loadSecureCategories();
                if (loaded.size() > 0) {
                    categories.addAll(loaded);
                }
            } else {
                ArrayList<Category> loaded = loadCategories();
                if (loaded.size() > 0) {
                    categories.addAll(loaded);
                }
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }

        return categories;
    }


    /**
     * Requests the category index with the API key as a query parameter and a fixed set of
     * headers, and returns the parsed categories tagged KAM. A blank response, or one without a
     * "categories" key, yields an empty list.
     */
    public final ArrayList<Category> loadCategories() {
        ArrayList<Category> categories = new ArrayList<Category>();
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", "Dalvik/7.1.12.1.0 (com.example.mediaapp; U; Android ; 20175 Build/NMF260)");
            headers.put("Accept", "application/vnd.yourapi.v1.full+json");
            headers.put("Data-Agent", "Your Videos Channel");
            headers.put("Cache-Control", "max-age=0");

            String url = ApiUrls.apiBase + "/api/get_category_index/?api_key=" + ApiUrls.getApiKey();

            // The API key is left out of the log
            AppUtils.log("URL: " + ApiUrls.apiBase + "/api/get_category_index/");
            String result = NetworkHelper.getInstance().fetch(url, headers, null);

            AppUtils.log("RESULT:  " + result);

            if (AppUtils.isEmpty(result)) {
                return categories;
            }

            JSONObject object = new JSONObject(result);
            if (object.has("categories")) {
                JSONArray items = object.getJSONArray("categories");

                // Each item needs category_name, category_image and cid. A missing key throws, the
                // catch below logs it, and the categories added before that item are still
                // returned.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject c = items.getJSONObject(i);
                    Category category = new Category();
                    category.setName(c.getString("category_name"));
                    category.setImageUrl(c.getString("category_image"));
                    category.setId(c.getInt("cid"));
                    category.setSource(ChannelSource.KAM);
                    // The name is lowercased and the category is dropped if it contains any of
                    // four fixed substrings. An empty name skips the filter, so that category is
                    // kept.
                    if (!AppUtils.isEmpty(category.getName())) {
                        if (!category.getName().toLowerCase().contains("anime.co") && !category.getName()
                                .toLowerCase().contains("playstore") && !category.getName().toLowerCase
                                ().contains("informasi") && !category.getName().toLowerCase().contains
                                ("hentai")) {
                            categories.add(category);
                        }
                    } else {
                        categories.add(category);
                    }
                }
                AppUtils.log("SIZE:  " + categories.size());
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }

        return categories;
    }


    /**
     * Parses and filters the same way as loadCategories, but calls fetchSecure on the secure
     * endpoint, with no API key in the URL and fewer headers, and tags each category COA.
     */
    public final ArrayList<Category> loadSecureCategories() {
        ArrayList<Category> categories = new ArrayList<Category>();
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Data-Agent", "The Stream");
            headers.put("Cache-Control", "max-age=0");

            String url = ApiUrls.secureBase + "phalcon/api/get_category_index_secure/";

            AppUtils.log("URL: " + url);
            String result = NetworkHelper.getInstance().fetchSecure(url, headers, null);

            AppUtils.log("RESULT:  " + result);

            if (AppUtils.isEmpty(result)) {
                return categories;
            }

            JSONObject object = new JSONObject(result);
            if (object.has("categories")) {
                JSONArray items = object.getJSONArray("categories");

                for (int i = 0; i < items.length(); i++) {
                    JSONObject c = items.getJSONObject(i);
                    Category category = new Category();
                    category.setName(c.getString("category_name"));
                    category.setImageUrl(c.getString("category_image"));
                    category.setId(c.getInt("cid"));
                    category.setSource(ChannelSource.COA);
                    if (!AppUtils.isEmpty(category.getName())) {
                        if (!category.getName().toLowerCase().contains("anime.co") && !category.getName()
                                .toLowerCase().contains("playstore") && !category.getName().toLowerCase
                                ().contains("informasi") && !category.getName().toLowerCase().contains
                                ("hentai")) {
                            categories.add(category);
                        }
                    } else {
                        categories.add(category);
                    }
                }
                AppUtils.log("SIZE:  " + categories.size());
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }

        return categories;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.setLoadingVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(ArrayList<Category> result) {
        super.onPostExecute(result);
        // result is never null here, because doInBackground always returns its own list. The
        // loading indicator is hidden only after the listener has the data.
        listener.onChannelsLoaded(result);
        listener.setLoadingVisibility(View.GONE);
    }
}
