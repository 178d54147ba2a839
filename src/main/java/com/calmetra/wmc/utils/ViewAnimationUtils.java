package com.calmetra.wmc.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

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
        ViewCompat.animate(viewToHide).scaleX(0f).scaleY(0f)
            .alpha(0f)
            .setInterpolator(new FastOutSlowInInterpolator())
            .withLayer()
            .setListener(new HideViewAction())
            .start();
    }

    /**
     * Translate the input view along the Y-axis to the position indicated by {@code positionY}
     *
     * @param view The view to translate
     * @param positionY The vertical location of the view
     */
    public static void translateYTo(View view, int positionY) {
        ViewCompat.animate(view)
            .translationY(positionY)
            .setInterpolator(new DecelerateInterpolator(1))
            .setListener(new ShowViewAction())
            .start();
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
    public static void scaleInWithListener(View viewToShow, ViewPropertyAnimatorListenerAdapter callback) {
        // Starts from zero scale and zero alpha, so the animation always grows from nothing, even
        // if the view was left partly scaled or faded.
        viewToShow.setScaleX(0);
        viewToShow.setScaleY(0);
        viewToShow.setAlpha(0);
        ViewCompat.animate(viewToShow)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setInterpolator(new FastOutSlowInInterpolator())
            .withLayer()
            .setListener(new ViewResetAnimationListener(callback))
            .start();
    }

    /**
     * Reset the view translation on the X-axis
     *
     * @param view The view to reset the translation on X-axis
     */
    public static void resetTranslationX(View view) {
        ViewCompat.animate(view)
            .translationX(0f)
            .setInterpolator(new DecelerateInterpolator(1))
            .setListener(new ShowViewAction())
            .start();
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
        ViewCompat.animate(view)
            .translationY(slideIn ? movement : -movement)
            .setInterpolator(new AccelerateInterpolator(1))
            .setListener(new HideViewAction())
            .start();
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
        ViewCompat.animate(view)
            .translationX(slideIn ? movement : -movement)
            .setInterpolator(new AccelerateInterpolator(1))
            .setListener(new HideViewAction())
            .start();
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
            ViewPropertyAnimatorListenerAdapter callback) {
        // VisibilityGoneListener leaves the view GONE, not just transparent, so it stops taking
        // layout space and touches.
        ViewCompat.animate(view)
            .alpha(0f)
            .setDuration(durationInMs)
            .setInterpolator(new AccelerateInterpolator(1))
            .setListener(new VisibilityGoneListener(callback))
            .start();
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
        ViewCompat.animate(view)
            .alpha(1f)
            .setDuration(durationInMs)
            .setInterpolator(new DecelerateInterpolator(1))
            .setListener(new ShowViewAction())
            .start();
    }

}
