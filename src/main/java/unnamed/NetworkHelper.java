/*
 * A shared HTTP GET helper. fetch builds the URL from an optional query map, opens the connection
 * with optional headers, and returns the UTF-8 body only for a 200 response. fetchSecure adds the
 * Api-Key header and then delegates to fetch. Every exception is logged and becomes null, so
 * callers handle null for all failure cases.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP GET returning the body text, or null when the request fails or is not answered with 200.
 */
public class NetworkHelper {

    /**
     * Created lazily. getInstance is synchronized, so concurrent first calls still create only one
     * instance.
     */
    public static NetworkHelper instance;

    public static synchronized NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    /** Sends the headers and appends the query parameters, when given, to the URL. */
    public String fetch(String url, Map<String, String> headers, Map<String, String> query) {
        try {
            StringBuilder address = new StringBuilder(url);
            if (query != null) {
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    address.append(address.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
            // Both timeouts are 15 s. Hitting either one throws, and the outer catch turns that
            // into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            try {
                // Any status other than 200 gives null, with no body read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                // Always decodes the body as UTF-8, whatever charset the response declares.
                return out.toString("UTF-8");
            } finally {
                // The finally block disconnects on the null return, the body return and any
                // exception.
                connection.disconnect();
            }
        } catch (Exception e) {
            AppUtils.log("Exception:  " + e.toString());
            return null;
        }
    }

    /** As fetch, with the API key sent in the Api-Key header instead of the URL. */
    public String fetchSecure(String url, Map<String, String> headers, Map<String, String> query) {
        // A new map keeps the caller's headers map unchanged.
        Map<String, String> all = new java.util.HashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        // Put after putAll, so it replaces any Api-Key the caller passed.
        all.put("Api-Key", ApiUrls.getApiKey());
        return fetch(url, all, query);
    }
}
