package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for a StartApp banner: an empty view, as no ad ever loads. */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
