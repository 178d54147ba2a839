package com.calmetra.wmc.chats.quickshare.components;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * {@link android.animation.ValueAnimator.AnimatorUpdateListener} used on quick share option item. It handles the drawing actions which scale the element as requested.
 */
//@formatter:off
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
//@formatter:on
{
    final QuickShareItem item;

    /**
     * Constructor.
     * @param quickShareItem The quick share item to be updated
     */
    ScaleUpdateListener(QuickShareItem quickShareItem)
    {
        this.item = quickShareItem;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // ValueAnimator.ofFloat supplies Float values, so this cast matches how animateScale
        // builds the animator.
        float animatedValue = (float) valueAnimator.getAnimatedValue();
        item.setScaleX(animatedValue);
        item.setScaleY(animatedValue);

        if (item.drawable != null)
        {
            // Also scale the drawable
            Rect newBounds = new Rect(item.bounds);
            float widthBeforeScaling = item.bounds.width();
            float newWidth = widthBeforeScaling / item.getScaleX();
            float widthDifference = widthBeforeScaling - newWidth;
            float heightBeforeScaling = item.bounds.height();
            float newHeight = heightBeforeScaling / item.getScaleY();
            float heightDifference = heightBeforeScaling - newHeight;
            // Shrinks the drawable by the view's scale so it keeps its on-screen size. Example: 40
            // px bounds at scale 1.4 give 40 / 1.4 ≈ 28.6, an inset of 5 per side, 30 px drawn as
            // about 42.
            newBounds.inset((int) (widthDifference / 2f), (int) (heightDifference / 2f));
            item.drawable.setBounds(newBounds);
        }

        item.invalidate();
    }
}
