/*
 * A TextView that picks a regular or bold asset font the same way FontTextView does and paints its
 * text with a three-colour diagonal gradient. The font is applied in the constructors from the
 * GradientTextView styleable. The gradient shader is rebuilt in onLayout whenever the view's
 * bounds change, because it is sized to the current width and height.
 */
package com.pelrizo.animetv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.anime.animeindosub.R;

public class GradientTextView extends TextView {

    public GradientTextView(Context context) {
        super(context);
        applyFont(null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs);
    }

    public final void applyFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            // Parsed as in FontTextView: "1" gives bold, and any other number or an unparsable
            // value gives regular.
            String fontType = a.getString(0);

            String fontName = "Font-Regular.otf";
            if (fontType != null) {
                try {
                    if (Integer.parseInt(fontType) == 1)
                        fontName = "Font-Bold.otf";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
            setTypeface(font);

            a.recycle();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is false when layout keeps the same bounds, so the shader is only rebuilt after
        // a size or position change. The allocation inside layout is why DrawAllocation is
        // suppressed.
        if (changed) {
            try {
                int[] colors = new int[]{
                        ContextCompat.getColor(getContext(), R.color.gradient_red_start),
                        ContextCompat.getColor(getContext(), R.color.gradient_red_center),
                        ContextCompat.getColor(getContext(), R.color.gradient_red_end)
                };

                // Runs from (0,0) to (width,height): for a 200x50 view the start colour sits at
                // the top-left and the end colour at the bottom-right. Null positions space the
                // three colours evenly, and MIRROR reflects the gradient past its ends.
                Shader shader = new LinearGradient(0, 0, getWidth(), getHeight(),
                        colors,
                        null, Shader.TileMode.MIRROR);
                // Setting the shader on the text paint colours the glyphs. If any step throws, the
                // exception is dropped and the previous shader stays.
                getPaint().setShader(shader);
            } catch (Exception e) {
            }
        }
    }
}
