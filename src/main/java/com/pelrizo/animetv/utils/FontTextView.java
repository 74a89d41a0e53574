/*
 * A TextView that loads a regular or bold font from the app's assets when it is inflated from XML.
 * Every constructor ends in applyFont; the one-argument constructor passes null attributes, so
 * views created in code keep the default typeface.
 */
package com.pelrizo.animetv.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.anime.animeindosub.R;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        this.applyFont(null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyFont(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyFont(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyFont(attrs);
    }

    public final void applyFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
            // Index 0 is the first attribute in the FontTextView styleable. Example: "1" selects
            // Font-Bold.otf, while "0" or "2" stay regular. A non-numeric value such as "bold"
            // throws NumberFormatException, which is printed, and the font falls back to regular.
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
            // A new Typeface is created from the fonts/ folder in assets for every inflated view;
            // recycle afterwards returns the TypedArray to the system.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
            setTypeface(font);

            a.recycle();
        }
    }
}
