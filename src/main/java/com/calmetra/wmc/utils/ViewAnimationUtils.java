package com.calmetra.wmc.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import unnamed.Dc;
import unnamed.fd;
import unnamed.vc;

/**
 * Container class with utility methods to add specific animations to the target views.
 */
public final class ViewAnimationUtils {

    /**
     * Scale-in the input view.
     *
     * @param viewToShow the view to scale from {@code 0} to {@code 1}
     */
    public static void scaleIn(View viewToShow) {
        // With a null callback, only the listener's own end-of-animation handling runs.
        scaleInWithListener(viewToShow, null);
    }

    /**
     * Scale-out the input view
     *
     * @param viewToHide the view to scale-out from {@code 1} to {@code 0}
     */
    public static void scaleOut(View viewToHide) {
        vc.a(viewToHide).c(0f).d(0f)
            .a(0f)
            .a(new fd())
            .d()
            .a(new HideViewAnimationListener())
            .c();
    }

    /**
     * Translate the input view along the Y-axis to the position indicated by {@code positionY}
     *
     * @param view The view to translate
     * @param positionY The vertical location of the view
     */
    public static void translateYTo(View view, int positionY) {
        vc.a(view)
            .f(positionY)
            .a(new DecelerateInterpolator(1))
            .a(new ShowViewAnimListener())
            .c();
    }

    /**
     * Reset the input view translation on the Y-axis
     *
     * @param view The view to reset the translate property on Y-axis
     */
    public static void resetTranslationY(View view) {
        // A target of 0 puts the view back at its layout position.
        translateYTo(view, 0);
    }

    /**
     * Scale-in the input view executing the provided callback after the animation finishes.
     *
     * @param viewToShow the view to scale from {@code 0} to {@code 1}
     * @param callback the delegate that will be executed after the animation is over (can be null)
     */
    public static void scaleInWithListener(View viewToShow, Dc callback) {
        // Starts from zero scale and zero alpha, so the animation always grows from nothing, even
        // if the view was left partly scaled or faded.
        viewToShow.setScaleX(0);
        viewToShow.setScaleY(0);
        viewToShow.setAlpha(0);
        vc.a(viewToShow)
            .c(1f)
            .d(1f)
            .a(1f)
            .a(new fd())
            .d()
            .a(new ViewResetAnimationListener(callback))
            .c();
    }

    /**
     * Reset the view translation on the X-axis
     *
     * @param view The view to reset the translation on X-axis
     */
    public static void resetTranslationX(View view) {
        vc.a(view)
            .e(0f)
            .a(new DecelerateInterpolator(1))
            .a(new ShowViewAnimCallback())
            .c();
    }

    /**
     * Slide the input view vertically by its height plus its vertical margins, disabling it
     * first.
     *
     * @param view the view that will be slid
     * @param slideIn {@code true} to move the view down, {@code false} to move it up
     */
    public static void slideVertically(View view, boolean slideIn) {
        // The cast needs MarginLayoutParams. A view whose parent gives other params throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Covers the view plus both margins so it fully clears its own slot. For example, height
        // 120 with margins 8 and 8 moves 136 px: down when slideIn is true, up when false.
        int movement = view.getHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        // Disabled and unclickable before moving, so it takes no taps while sliding.
        view.setEnabled(false);
        view.setClickable(false);
        vc.a(view)
            .f(slideIn ? movement : -movement)
            .a(new AccelerateInterpolator(1))
            .a(new HideEnableViewAnimationListener())
            .c();
    }

    /**
     * Slide the input view horizontally by its width plus its horizontal margins, disabling it
     * first.
     *
     * @param slideIn {@code true} to move the view right, {@code false} to move it left
     */
    public static void slideHorizontally(View view, boolean slideIn) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Same sum on the horizontal axis. For example, width 200 with margins 10 and 10 moves 220
        // px: right when slideIn is true, left when false.
        int movement = view.getWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        view.setEnabled(false);
        view.setClickable(false);
        vc.a(view)
            .e(slideIn ? movement : -movement)
            .a(new AccelerateInterpolator(1))
            .a(new HideViewAction())
            .c();
    }

    /**
     * Fade out the input view over the course of {@code durationInMs} milliseconds.
     *
     * @param view the view that will be faded out
     * @param durationInMs duration of the animation (in milliseconds)
     */
    public static void fadeOut(View view, int durationInMs) {
        // With a null callback the view is still set to GONE when the fade ends.
        fadeOutWithListener(view, durationInMs, null);
    }

    /**
     * Fade out the input view over the course of {@code durationInMs} milliseconds, executing the
     * given callback afterwards.
     *
     * @param view the view that will be faded out
     * @param durationInMs duration of the animation (in milliseconds)
     * @param callback the delegate that will be executed after the animation is over (can be null)
     */
    public static void fadeOutWithListener(View view, int durationInMs,
            Dc callback) {
        // VisibilityGoneListener leaves the view GONE, not just transparent, so it stops taking
        // layout space and touches.
        vc.a(view)
            .a(0f)
            .a(durationInMs)
            .a(new AccelerateInterpolator(1))
            .a(new VisibilityGoneListener(callback))
            .c();
    }

    /**
     * Fade in the input view over the course of {@code durationInMs} milliseconds.
     *
     * @param view the view that will be faded in
     * @param durationInMs duration of the animation (in milliseconds)
     */
    public static void fadeIn(View view, int durationInMs) {
        // Alpha is forced to 0 first, so the fade always starts from invisible, even when the view
        // is already showing.
        view.setAlpha(0f);
        vc.a(view)
            .a(1f)
            .a(durationInMs)
            .a(new DecelerateInterpolator(1))
            .a(new ShowViewAction())
            .c();
    }

}
