/*
 * Hosts the post call fragment in an activity with a transparent theme. While finishAllowed is
 * false, finish() starts a slide-out animation instead of ending the activity, and
 * FinishAnimationListener finishes for real when that animation ends.
 * registerBackgroundDataReceiver skips the animation by setting the flag before it calls finish().
 */
package com.calmetra.wmc.calls.postcall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Activity responsible for showing the post call window
 */
public class PostCallActivity extends BaseActivity {

    /**
     * False until an exit has begun; once it is true, finish() goes straight to the platform.
     */
    private boolean finishAllowed;

    public PostCallActivity() {
        TAG = "PostCallActivity";
        themeResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationTransparentTheme);
    }

    private void startExitAnimation() {
        // The flag is set before the animation so that the finish at its end, or any finish()
        // called during it, ends the activity instead of starting the animation again.
        finishAllowed = true;

        // Animate the activity view content before exiting.
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        slideOut.setAnimationListener(new FinishAnimationListener(this));

        View view = findViewById(android.R.id.content);
        // With no content view no animation runs, so the activity closes only on the next finish()
        // call.
        if (view != null) {
            view.startAnimation(slideOut);
        }
    }

    public void registerBackgroundDataReceiver() {
        // Force exit
        finishAllowed = true;
        finish();
    }

    @Override
    public void finish() {
        if (finishAllowed) {
            super.finish();
        } else {
            startExitAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            PostCallFragment fragment = PostCallFragment.newInstance(intent);
            String fragmentTag = PostCallFragment.class.getName();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment slides in on entry and has no exit animation.
            transaction.setCustomAnimations(R.anim.slide_in, 0);
            transaction
                    .replace(android.R.id.content, fragment, fragmentTag);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing zero for both transition resources turns off the window animation here and on
        // pause.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
