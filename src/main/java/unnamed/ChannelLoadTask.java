/*
 * AsyncTask that fetches one page of a category's posts in the background and turns the JSON into
 * channels. On the main thread, the listener first sees the loading indicator shown in
 * onPreExecute, then the parsed list, then the indicator hidden in onPostExecute. parsePosts is
 * static and also accepts a null category.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of a category's episodes: the plain API for KAM, the secure one for COA. Each
 * channel carries the category's id, name and source.
 */
public class ChannelLoadTask extends AsyncTask<Void, Void, ArrayList<Channel>> {

    public final CategoryListener<Channel> listener;
    public final Category category;
    public final int page;

    public ChannelLoadTask(CategoryListener<Channel> listener, Category category, int page) {
        this.listener = listener;
        this.category = category;
        this.page = page;
    }

    @Override
    public ArrayList<Channel> doInBackground(Void... params) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // max-age=0 asks caches to revalidate, so the page reflects the latest posts.
        headers.put("Cache-Control", "max-age=0");
        String result;
        // Only KAM uses the plain API with the key in the query; every other source, LOCAL
        // included, uses the secure path.
        if (category.getSource() == ChannelSource.KAM) {
            // apiBase has no trailing slash, so the path starts with one; for id 5 and page 2 the
            // query begins ?id=5&page=2.
            result = NetworkHelper.getInstance().fetch(ApiUrls.apiBase + "/api/get_category_posts/?id=" + category.getId()
                    + "&page=" + page + "&api_key=" + ApiUrls.getApiKey(), headers, null);
        } else {
            result = NetworkHelper.getInstance().fetchSecure(ApiUrls.secureBase + "phalcon/api/get_category_posts_secure/?id="
                    + category.getId() + "&page=" + page, headers, null);
        }
        // A null or blank answer from either fetch gives an empty list, not an error.
        return parsePosts(result, category.getSource(), category);
    }

    /**
     * The "posts" of an API answer as channels of the given source. Without a category, each post's
     * category_id and category_name are used. Parsing stops at the first broken entry.
     */
    public static ArrayList<Channel> parsePosts(String result, ChannelSource source, Category category) {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        if (AppUtils.isEmpty(result)) {
            return channels;
        }
        try {
            // optJSONArray gives null when "posts" is missing or is not an array; the loop
            // condition then ends at once and the list stays empty.
            JSONArray posts = new JSONObject(result).optJSONArray("posts");
            for (int i = 0; posts != null && i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                Channel channel = new Channel();
                // id and title are required, because getInt and getString throw when they are
                // missing. With three posts where the second lacks a title, the result holds only
                // the first.
                channel.setId(post.getInt("id"));
                channel.setTitle(post.getString("title"));
                // The opt getters give "" for a missing text field and 0 for a missing
                // category_id.
                channel.setDescription(post.optString("description"));
                channel.setImageUrl(post.optString("image"));
                channel.setVideoUrl(post.optString("video_url"));
                channel.setType(post.optString("type"));
                channel.setCategoryId(category != null ? category.getId() : post.optInt("category_id"));
                channel.setCategoryName(category != null ? category.getName() : post.optString("category_name"));
                channel.setSource(source);
                channels.add(channel);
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
    public void onPostExecute(ArrayList<Channel> result) {
        super.onPostExecute(result);
        // The list is delivered before the indicator is hidden; it may be empty but is never null.
        listener.onChannelsLoaded(result);
        listener.setLoadingVisibility(View.GONE);
    }
}
