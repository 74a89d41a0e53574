/*
 * Builds FontTextView and GradientTextView from synthetic attribute sets for fontType "1", "2" and
 * an unknown "x". It checks which font asset each loads, and that the gradient shader appears only
 * once layout gives the view a size. Fonts are read through the legacy Typeface shadow, whose font
 * description keeps the asset path as the family name.
 */
package com.pelrizo.animetv.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.LinearGradient;
import android.widget.TextView;

import com.anime.animeindosub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The font and gradient text views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the legacy Typeface shadow keeps the asset path
public class TextViewsTest {

    /**
     * Returns the asset path the view's typeface was made from, as recorded by the legacy shadow.
     */
    static String font(TextView v) {
        return shadowOf(v.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void viewsLoadChosenFontAndGradientAfterLayout() {
        Context c = RuntimeEnvironment.getApplication();
        for (String type : new String[] {"1", "2", "x"}) {
            // Only "1" picks bold; "2" and any unknown value such as "x" fall back to regular.
            String want = "fonts/Font-" + (type.equals("1") ? "Bold" : "Regular") + ".otf";
            assertEquals(want, font(new FontTextView(c, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.fontType, type).build())));
            GradientTextView g = new GradientTextView(c, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.fontType, type).build());
            assertEquals(want, font(g));
            // Before layout the view has no size, so no shader has been set.
            assertNull(g.getPaint().getShader());
            // Sizing the view to 100x20 is what makes it install the LinearGradient.
            g.layout(0, 0, 100, 20);
            assertTrue(g.getPaint().getShader() instanceof LinearGradient);
        }
    }
}
