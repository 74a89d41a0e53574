/*
 * Tests four helpers in package unnamed by calling them directly. ViewInfoStore must route each
 * RecyclerView holder to the right process callback. RectEvaluator must interpolate rectangles,
 * optionally into a reused Rect. ViewTreeTraverser must visit children by z or by insertion order
 * and report screen bounds as JSON. PageLoader must load its URL into the given WebView.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Parts a caller uses directly. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void viewInfoStoreProcessesEachKindOfHolder() {
        ViewInfoStore s = new ViewInfoStore();
        ViewHolder[] h = new ViewHolder[4];
        for (int i = 0; i < 4; i++) {
            h[i] = new ViewHolder(new View(RuntimeEnvironment.getApplication())) {};
            h[i].itemView.setTag(i);
        }
        ItemHolderInfo pre = new ItemHolderInfo(), post = new ItemHolderInfo();
        // Post-layout info only, so this holder must be reported as appeared, with no pre info.
        s.addToPostLayout(h[0], post);
        // Pre-layout info only, so this holder must be reported as disappeared, with no post info.
        s.addToPreLayout(h[1], pre);
        s.addToPreLayout(h[2], pre);
        // Both pre and post info, so this holder must be reported as persistent.
        s.addToPostLayout(h[2], post);
        s.addToAppearedInPreLayoutHolders(h[3], pre);
        // Appeared in pre-layout and then disappeared, so this holder must be reported as an
        // orphan with neither info.
        s.addToDisappearedInLayout(h[3]);
        List<String> got = new ArrayList<>();
        s.process(new ViewInfoStore.ProcessCallback() {
            void add(String k, ViewHolder v, ItemHolderInfo a, ItemHolderInfo b) {
                // Each record is the tag, the kind letter, and whether the pre and post infos are
                // the test's own objects, for example "2Ptruetrue".
                got.add(v.itemView.getTag() + k + (a == pre) + (b == post));
            }
            public void processDisappeared(ViewHolder v, ItemHolderInfo a, ItemHolderInfo b) {
                add("D", v, a, b);
            }
            public void processAppeared(ViewHolder v, ItemHolderInfo a, ItemHolderInfo b) {
                add("A", v, a, b);
            }
            public void processPersistent(ViewHolder v, ItemHolderInfo a, ItemHolderInfo b) {
                add("P", v, a, b);
            }
            public void processOrphan(ViewHolder v) {
                add("O", v, null, null);
            }
        });
        // Sorting makes the comparison independent of the order in which process visits the
        // holders.
        got.sort(null);
        assertEquals("[0Afalsetrue, 1Dtruefalse, 2Ptruetrue, 3Ofalsefalse]", got.toString());
        // process also empties the map, so a store can be reused for the next layout.
        assertTrue(s.mInfoMap.isEmpty());
    }

    @Test
    public void rectEvaluatorInterpolatesIntoReusedRect() {
        Rect a = new Rect(0, 0, 10, 10), b = new Rect(10, 20, 30, 40), r = new Rect();
        // Each edge is start + 0.25 × (end − start), truncated: left 2.5 becomes 2, top 5, right
        // 15, and bottom 17.5 becomes 17.
        assertEquals(new Rect(2, 5, 15, 17), new RectEvaluator().evaluate(0.25f, a, b));
        // Given a Rect in its constructor, the evaluator writes into that same instance and
        // returns it.
        assertSame(r, new RectEvaluator(r).evaluate(0.5f, a, b));
        // At 0.5 the edges are the midpoints: 5, 10, 20 and 25.
        assertEquals(new Rect(5, 10, 20, 25), r);
    }

    @Test
    public void viewTreeTraverserVisitsByZAndGivesScreenBounds() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(act);
        for (int i = 0; i < 3; i++) {
            View v = new View(act);
            // Tags 0, 1 and 2 get z 5, 1 and 3.
            v.setZ(new float[] {5, 1, 3}[i]);
            v.setTag(i);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(30, 40);
            lp.setMargins(10, 20, 0, 0);
            root.addView(v, lp);
        }
        act.setContentView(root);
        // Idling the looper runs layout, so the children have positions before their bounds are
        // read.
        shadowOf(act.getMainLooper()).idle();
        ViewTreeTraverser t = new ViewTreeTraverser();
        StringBuilder order = new StringBuilder();
        ViewTraverser.ViewVisitor vis = (v, tr, s) -> order.append(v.getTag());
        t.traverseChildren(root, null, vis, true);
        t.traverseChildren(root, null, vis, false);
        // With true, the children come in ascending z (1, 3, 5), giving tags "120"; with false,
        // they come in insertion order, "012".
        assertEquals("120012", order.toString());
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // The bounds are the root's screen position plus the 10 and 20 margins, with the 30x40
        // layout size.
        assertEquals(String.format("{\"x\":%d,\"y\":%d,\"width\":30,\"height\":40}",
                at[0] + 10, at[1] + 20), t.getScreenBounds(root.getChildAt(0)).toString());
    }

    @Test
    public void pageLoaderLoadsItsUrl() {
        WebView w = new WebView(RuntimeEnvironment.getApplication());
        // The first argument can be null here; run loads the URL into the WebView.
        new PageLoader(null, w, "http://a/b").run();
        assertEquals("http://a/b", shadowOf(w).getLastLoadedUrl());
    }
}
