/*
 * Packs x, y, width and height into a new JSONObject under fixed keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view's screen bounds as JSON.
 */
public final class BoundsJsonFactory {

    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject bounds = new JSONObject();
        try {
            bounds.put("x", x);
            bounds.put("y", y);
            bounds.put("width", width);
            bounds.put("height", height);
        } catch (JSONException e) {
            // A JSONException is only logged; the object is still returned with whatever keys were
            // put before it.
            AppUtils.log("Exception:  " + e.toString());
        }
        return bounds;
    }
}
