// Stand-in for the banner library 1.x page animations (com.youth.banner.Transformer).
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The leaving page fades and shrinks in place while the next one slides over it. */
    public static final ViewPager.PageTransformer DepthPage = (page, position) -> {
        boolean leaving = position > 0 && position < 1;
        float scale = leaving ? 0.75f + 0.25f * (1 - position) : 1f;
        page.setAlpha(leaving ? 1 - position : position <= -1 || position >= 1 ? 0f : 1f);
        page.setTranslationX(leaving ? page.getWidth() * -position : 0f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    };
}
