/*
 * Searches one source on the background thread. For KAM the query and the API key go in the URL
 * through fetch. Any other type uses the secure endpoint through fetchSecure, which sends the key
 * as a header. The body, or null on failure, goes to ChannelLoadTask.parsePosts.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches one source for a word: the plain API for KAM, the secure one for COA. Loading and
 * results reach the listener as for ChannelLoadTask.
 */
public class SearchResultTask extends ChannelLoadTask {

    public final String word;
    public final CategoryType type;

    public SearchResultTask(CategoryListener<Channel> listener, String word, CategoryType type) {
        super(listener, null, 1);
        this.word = word;
        this.type = type;
    }

    @Override
    public ArrayList<Channel> doInBackground(Void... params) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // max-age=0 asks any cache on the way to revalidate, so search results come fresh.
        headers.put("Cache-Control", "max-age=0");
        String result = null;
        try {
            // The word is URL-encoded once here. fetch is passed a null query map, so it adds
            // nothing more.
            String search = URLEncoder.encode(word, "UTF-8");
            if (type == CategoryType.KAM) {
                result = NetworkHelper.getInstance().fetch(ApiUrls.apiBase + "/api/get_search_results/?search=" + search
                        + "&api_key=" + ApiUrls.getApiKey(), headers, null);
            } else {
                result = NetworkHelper.getInstance().fetchSecure(ApiUrls.secureBase
                        + "phalcon/api/get_search_results_secure/?search=" + search, headers, null);
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
        }
        // ChannelSource.valueOf(type.name()) needs a ChannelSource constant with the same name as
        // type, otherwise it throws IllegalArgumentException.
        return ChannelLoadTask.parsePosts(result, ChannelSource.valueOf(type.name()), null);
    }
}
