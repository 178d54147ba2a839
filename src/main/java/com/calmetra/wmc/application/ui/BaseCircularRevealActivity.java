package com.calmetra.wmc.application.ui;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.circular.CircularRevealRelativeLayout;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.RetainedFragmentMarker;
import unnamed.UiLog;

/**
 * Base class which defines common methods to be used in any circular reveal activity.
 */
@RetainedFragmentMarker
public abstract class BaseCircularRevealActivity extends BaseActivity {

    /**
     * Created in every onCreate, but attached only after the enter reveal or its fallback.
     */
    protected BaseFragment contentFragment;
    /**
     * While false, finish() plays the exit animation instead of finishing; once true, finish()
     * passes through.
     */
    protected boolean finishRequested;
    /**
     * Holds [x, y] from the intent. When null, both reveal animations are skipped.
     */
    private int[] fabCenterLocation;

    /**
     * Returns true if this activity uses a toolbar.
     *
     * @return <code>true</code> if this activity uses a toolbar; <code>false</code> otherwise.
     */
    protected abstract boolean usesToolbarLayout();

    /**
     * Creates the fragment displayed by this activity.
     */
    protected abstract BaseFragment createContentFragment();

    /**
     * Hides the activity toolbar.
     */
    final void hideToolbar() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the fragment that is displayed by this activity.
     */
    private void attachContentFragment() {
        // We shouldn't show any views here or throw exceptions if possible.
        if (isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, contentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Finishes the activity, or, when revealing, attaches the fragment being displayed to
     * R.id.container and shows the toolbar.
     */
    void finishOrShowToolbar(final boolean reveal) {
        if (!reveal) {
            // finish() is reached again here and passes through, because finishRequested is
            // already set.
            supportFinishAfterTransition();
        } else {
            // Ensure fragment is attached
            attachContentFragment();
            // Show toolbar if this activity uses a toolbar layout
            View toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Utility method to animate the grow of the content layout or the
     * shrinking of the toolbar into a FAB. It will launch a circular reveal
     * from the fabs location to reveal the layout or, if reveal == false, to
     * hide said layout.
     */
    void animateReveal(boolean reveal) {
        // Without a FAB position, the end state is applied at once.
        if (fabCenterLocation == null) {
            UiLog.debug(TAG, "startAnimation | Fab location is null.");
            finishOrShowToolbar(reveal);
            return;
        }

        // Get the fabs location
        int fabX = fabCenterLocation[0];
        int fabY = fabCenterLocation[1];

        // Define their start values
        int startRadius = 0;
        int endRadius = 0;

        // Get the app's screen width and height
        Point screenSize = AppUtils.getScreenSize(COMLibApp.getContext());

        // Calculate the needed radius for animation, e.g.
        // [0,0](topLeft) ----------------- [width,0](topRight)
        // |                                   |
        // |                                   |
        // [0,height](bottomLeft) ----- [width,height](bottomRight)
        int maxRadius = (int) Math.hypot(screenSize.x, screenSize.y);

        // maxRadius is the screen diagonal, so a circle from any point on screen reaches every
        // corner; e.g. 1080x1920 gives hypot 2202. Reveal grows from 0 to maxRadius; hide shrinks
        // from maxRadius to 0.
        if (reveal) {
            startRadius = endRadius;
            endRadius = maxRadius;
        } else {
            startRadius = maxRadius;
        }

        // Get the custom circular reveal view
        CircularRevealRelativeLayout circularRevealContainer = (CircularRevealRelativeLayout) findViewById(R.id.reveal_container);
        // Layouts without the reveal container get the end state immediately.
        if (circularRevealContainer == null) {
            finishOrShowToolbar(reveal);
            return;
        }

        // Start the animation
        circularRevealContainer.startReveal(fabX, fabY, startRadius, endRadius,
                new CircularRevealAnimatorListener(this, reveal));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs after super.onPause. On API 26 the zeros become R.anim.none through BaseActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if we should use the layout with a toolbar
        if (usesToolbarLayout()) {
            // The layout is set after super.onCreate, so the theme chosen there applies to it.
            setContentView(R.layout.circular_reveal_toolbar_activity);
        } else {
            setContentView(R.layout.circular_reveal_activity);
        }

        // Get the fabs location from the intent
        fabCenterLocation = getIntent().getIntArrayExtra("com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION");

        contentFragment = createContentFragment();

        // On recreation the enter animation is skipped, and with it the attaching of
        // contentFragment.
        if (savedInstanceState == null) {
            startEnterAnimation();
        }
    }

    /**
     * Launches enter animation and displays toolbar afterwards.
     */
    protected void startEnterAnimation() {
        animateReveal(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dispatch key event to fragment if available
        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The current fragment gets every key first, back included.
        if (currentFragment != null && currentFragment.consumeMenuEvent(keyCode)) {
            return true;
        }

        // Handle back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Play the exit animation before finishing
            startExitAnimation();
            // Back is consumed here, so the activity finishes only through the exit animation
            // path.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the exit animation, which finishes the activity when done.
     */
    protected void startExitAnimation() {
        finishRequested = true;
        animateReveal(false);
    }

    @Override
    public void finish() {
        // We must play the animation before we actually finish the activity
        if (!finishRequested) {
            // The first finish() call becomes the exit animation.
            startExitAnimation();
        } else {
            super.finish();
        }
    }

    /**
     * Finishes the activity without the exit animation.
     */
    public void finishWithSharedTransition() {
        // Set first so that the finish() reached through supportFinishAfterTransition skips the
        // reveal.
        finishRequested = true;
        supportFinishAfterTransition();
    }
}
