package com.calmetra.wmc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.aj;
import android.view.KeyEvent;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.circular.CircularRevealRelativeLayout;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.FileUtils;

import unnamed.UiLog;
import unnamed.Retained;

/**
 * Hosts a content fragment in a container that grows out of, or shrinks back into, the FAB center.
 * Every finish goes through the shrinking animation first.
 */
@Retained
public abstract class BaseCircularRevealActivity extends BaseActivity {

    protected DialogView contentFragment;
    protected boolean finishRequested;

    /**
     * Holds the x and y of the FAB center, read from the intent extra. When the extra is absent it
     * is null, and the content is shown or the activity finished with no animation.
     */
    private int[] fabCenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(showSurveyPopUp() ? R.layout.circular_reveal_toolbar_activity : R.layout.circular_reveal_activity);

        // Store intent data
        fabCenter = getIntent().getIntArrayExtra("com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION");

        // Get content fragment
        contentFragment = onConfigFetchStarted();

        // Only a fresh start animates in, so a recreated activity does not replay the reveal.
        if (savedInstanceState == null) {
            sendPendingStatusNotifications();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Query for any fragment that is sensitive to key pressed out
        DialogView fragment = (DialogView)getSupportFragmentManager().a(R.id.container);
        if (fragment != null) {
            handled = fragment.handleKeyDown(keyCode);
        }

        // Check default behaviour
        if (!handled) {
            // A back press that no fragment consumed hides the content with the animation instead
            // of closing the screen at once.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                revealOut();
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        }

        return handled;
    }

    @Override
    public void finish() {
        // The first call starts the hide animation. revealOut sets finishRequested, so the finish
        // that follows the animation reaches super.finish(). Without the flag, each finish would
        // start another animation.
        if (finishRequested) {
            super.finish();
        } else {
            revealOut();
        }
    }

    public void showRatePopUp() {
        // Set before the call so the finish() it triggers skips the hide animation.
        finishRequested = true;
        supportFinishAfterTransition();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero animations suppress the default window transition, leaving the circular reveal as
        // the only transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Called when the activity is created without saved state.
     * By default this method will animate the activity in.
     */
    protected void sendPendingStatusNotifications() {
        animateReveal(true);
    }

    /**
     * Subclasses should override this method to provide the activity content fragment.
     * @return the activity content fragment.
     */
    protected abstract DialogView onConfigFetchStarted();

    /**
     * Indicates whether the layout with a toolbar should be used.
     *
     * @return true to use the layout with a toolbar, <code>false</code> otherwise.
     */
    protected abstract boolean showSurveyPopUp();

    protected void revealOut() {
        finishRequested = true;
        animateReveal(false);
    }

    /**
     * Animate reveal or hide of the content.
     *
     * @param reveal True or false indicating whether activity is now visible
     */
    private void animateReveal(final boolean reveal) {
        if (fabCenter == null) {
            UiLog.d(activityName, "startAnimation. Fab location is null.");
            finishReveal(reveal);

        } else {
            // Get max screen size to calculate radius
            Point screenSize = FileUtils.getScreenSize(WmcApplication.getContext());
            // The screen diagonal is the longest distance between any two points on screen, so the
            // circle covers everything from any FAB position. For example, 1080x1920 gives a
            // radius of about 2202.
            int endRadius = (int)Math.hypot(screenSize.x, screenSize.y);
            int startRadius = 0;
            if (!reveal) {
                startRadius = endRadius;
                endRadius = 0;
            }

            // Animate reveal or hide content
            CircularRevealRelativeLayout container = (CircularRevealRelativeLayout)findViewById(R.id.reveal_container);
            // A layout without the reveal container skips the animation but still shows or
            // finishes.
            if (container == null) {
                finishReveal(reveal);

            } else {
                container.startAnimation(fabCenter[0], fabCenter[1],
                        startRadius, endRadius, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);

                                // Always hide toolbar
                                hideToolbar();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                // Check if needs to finish activity or show fragments
                                finishReveal(reveal);
                            }

                        });
            }
        }
    }

    /**
     * Finish activity if visible is false or show content fragment.
     *
     * @param visible Indicates whether activity should finish or restore fragment contents.
     */
    private void finishReveal(boolean visible) {
        if (!visible) {
            supportFinishAfterTransition();
        } else {
            showContentFragment();
            View toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideToolbar() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void showContentFragment() {
        // Commits only while the activity is alive. isDestroyed() exists only from Jelly Bean MR1,
        // so older releases check isFinishing() alone.
        if (!isFinishing() && (!ColorUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) || !isDestroyed())) {
            aj ft = getSupportFragmentManager().a();
            ft.b(R.id.container, contentFragment);
            ft.i();
        }
    }

}
