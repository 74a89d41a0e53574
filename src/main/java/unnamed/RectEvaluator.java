package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent rectangles. A Rectangle is represented by a set of
 * four coordinate values in a {@link Rect} object.
 */

public class RectEvaluator implements TypeEvaluator<Rect> {

    public Rect reuseObjectForIntermediate;

    public RectEvaluator() {
    }

    public RectEvaluator(Rect reuseObjectForIntermediate) {
        this.reuseObjectForIntermediate = reuseObjectForIntermediate;
    }

    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {

        // Each edge is interpolated on its own and the cast truncates toward zero. Start 0, end
        // 10, fraction 0.25 gives 2. Start 10, end 0 gives 10 + (int)(-2.5) = 8.
        int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);
        if (reuseObjectForIntermediate == null) {
            return new Rect(left, top, right, bottom);
        } else {
            // The same instance comes back on every call, so a caller that keeps a value has to
            // copy it.
            reuseObjectForIntermediate.set(left, top, right, bottom);
            return reuseObjectForIntermediate;
        }
    }
}
