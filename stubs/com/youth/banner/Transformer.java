// Stand-in for the banner library 1.x page animations (com.youth.banner.Transformer).
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The page right of the centre stays in place, fading and scaling 0.75–1, while the page on its left slides over it. */
    public static final ViewPager.PageTransformer DepthPage = (page, position) -> {
        boolean rightOfCentre = position > 0 && position < 1;
        float scale = rightOfCentre ? 0.75f + 0.25f * (1 - position) : 1f;
        page.setAlpha(rightOfCentre ? 1 - position : position <= -1 || position >= 1 ? 0f : 1f);
        page.setTranslationX(rightOfCentre ? page.getWidth() * -position : 0f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    };
}
