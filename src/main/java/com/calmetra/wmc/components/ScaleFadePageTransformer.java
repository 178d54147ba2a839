/*
 * Page transformer that leaves pages left of center at full size, while the page to the right
 * stays in place and fades and shrinks as it moves away.
 */
package com.calmetra.wmc.components;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleFadePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(final View page, final float position) {
        final int pageWidth = page.getWidth();

        if (position < -1f) {
            page.setAlpha(0f);
        } else if (position <= 0f) {
            // Fully visible
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1f) {
            // Fade out
            page.setAlpha(1f - position);
            // Counteract the default slide transition
            page.setTranslationX((float) pageWidth * -position);

            final float SCALE_MIN = .75f;
            final float SCALE_DELTA = 1f - SCALE_MIN;
            // Example: position 0.5 gives alpha 0.5 and scale 0.75 + 0.5 × 0.25 = 0.875; at
            // position 1 the scale reaches 0.75 and the alpha reaches 0.
            float scale = SCALE_MIN + (1f - Math.abs(position)) * SCALE_DELTA;
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // Invisible
            page.setAlpha(0f);
        }
    }
}
