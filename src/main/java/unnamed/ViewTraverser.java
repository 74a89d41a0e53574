/*
 * Describes walking a view tree alongside a JSONObject serial. A ViewVisitor is called for each
 * child and given the traverser back, so it can recurse and ask for screen bounds.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * Walks a view tree, handing each child to a visitor, and gives a view's bounds on screen.
 */
public interface ViewTraverser {

    void traverseChildren(View view, JSONObject serial, ViewVisitor visitor, boolean bottomViewOnly);

    JSONObject getScreenBounds(View view);

    interface ViewVisitor {
        void visit(View view, ViewTraverser traverser, JSONObject serial);
    }
}
