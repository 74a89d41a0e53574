/*
 * Walks the direct children of a view for a visitor and reports a view's on-screen bounds as JSON.
 * traverseChildren passes each child, itself and the shared JSONObject to the visitor. It uses
 * child-index order, or ascending Z order when bottomViewOnly is set on API 21 and up.
 * getScreenBounds fills the reused screenLocation buffer and builds the JSON from it.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ViewTreeTraverser implements ViewTraverser {
    /**
     * Reused by every getScreenBounds call, which overwrites it; slot 0 holds x and slot 1 holds y
     * from getLocationOnScreen.
     */
    public final int[] screenLocation = new int[2];

    @Override
    public final void traverseChildren(View view, JSONObject serial, ViewTraverser.ViewVisitor visitor, boolean
            bottomViewOnly) {
        if (!(view instanceof ViewGroup)) {
            return;
        }

        final ViewGroup parent = (ViewGroup) view;
        // View.getZ exists only from API 21, so older versions fall back to index order even when
        // bottomViewOnly is true.
        if (!bottomViewOnly || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                visitor.visit(parent.getChildAt(i), this, serial);
            }
        } else {
            // Visit the children ordered by their Z value
            final Map<Float, ArrayList<View>> sortedSubviews = new HashMap<Float, ArrayList<View>>();
            // Children are grouped by Z value, and children with equal Z keep their index order
            // within a group.
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                ArrayList<View> siblings = sortedSubviews.get(child.getZ());
                if (siblings == null) {
                    siblings = new ArrayList<View>();
                    sortedSubviews.put(child.getZ(), siblings);
                }

                siblings.add(child);
            }

            final ArrayList<Float> keys = new ArrayList<Float>(sortedSubviews.keySet());
            // Keys are sorted ascending, so the lowest Z is visited first. For example, children A
            // at z 2, B at z 0 and C at z 2 are visited B, A, C.
            Collections.sort(keys);
            for (Float key : keys) {
                for (View child : sortedSubviews.get(key)) {
                    visitor.visit(child, this, serial);
                }
            }
        }
    }

    @Override
    public final JSONObject getScreenBounds(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        view.getLocationOnScreen(screenLocation);
        return BoundsJsonFactory.create(screenLocation[0], screenLocation[1], w, h);
    }
}
