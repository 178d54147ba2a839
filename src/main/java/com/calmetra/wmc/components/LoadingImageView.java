package com.calmetra.wmc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Image button that pulses, and takes no clicks, while the action it started is in progress.
 */
public class LoadingImageView extends AppCompatImageView {
    private static final long PULSE_DURATION_MS = 500;

    /** The enabled state to restore once the loading animation ends. */
    boolean enabledState = true;
    /** Views shown over the button while it loads; hidden and released when it ends. */
    final List<View> stateViews = new CopyOnWriteArrayList<>();
    final Animation loadingAnimation;
    private boolean loading;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingAnimation = new AlphaAnimation(1f, 0.3f);
        loadingAnimation.setDuration(PULSE_DURATION_MS);
        loadingAnimation.setRepeatMode(Animation.REVERSE);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setAnimationListener(new LoadingAnimationListener(this));
    }

    /**
     * Starts or stops the loading pulse. The animation starts at the first layout if the view is
     * not laid out yet.
     */
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            if (getWidth() == 0 || getHeight() == 0) {
                getViewTreeObserver().addOnGlobalLayoutListener(new AnimateOnLayoutListener(this, getViewTreeObserver()));
            } else {
                startAnimation(loadingAnimation);
            }
        } else if (getAnimation() == loadingAnimation) {
            // Ending the animation runs LoadingAnimationListener.onAnimationEnd, which restores the
            // enabled state.
            loadingAnimation.cancel();
            clearAnimation();
            setEnabled(enabledState);
            refreshDrawableState();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    boolean shouldAnimate() {
        return loading;
    }

    /**
     * Sets the enabled state now, or once the loading animation ends if it is running.
     */
    public void setEnabledAfterAnimation(boolean enabled) {
        enabledState = enabled;
        if (!loading) {
            setEnabled(enabled);
        }
    }

    static void releaseView(LoadingImageView view, View stateView) {
        view.stateViews.remove(stateView);
        if (stateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
    }
}
