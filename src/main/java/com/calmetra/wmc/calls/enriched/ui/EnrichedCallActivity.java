package com.calmetra.wmc.calls.enriched.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.DialogManager;

/**
 * Hosts EnrichedCallFragment over a transparent theme. Leaving this screen closes the whole task
 * and returns home.
 */
public class EnrichedCallActivity extends BaseActivity {

    private boolean interceptedCall;

    public EnrichedCallActivity() {
        TAG = "EnrichedCallActivity";
        themeResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationTransparentTheme);
    }

    /**
     * Utility method used to return the current CallComposerFragment instance present in this
     * activity.
     *
     * @return CallComposerFragment or null
     */
    private EnrichedCallFragment getComposerFragment() {
        // The tag matches the one used in onCreate. Returns null before the fragment has been
        // added.
        return (EnrichedCallFragment) getSupportFragmentManager().findFragmentByTag(EnrichedCallFragment.class.getName());
    }

    /**
     * Utility method used to return the correct parent activity Intent for this activity.
     */
    private Intent buildParentIntent() {
        return IntentCreator.HomeIntents.goHome(this);
    }

    /**
     * Closes the enriched call task and navigates to the parent activity.
     */
    public void registerBackgroundDataReceiver() {
        // Close composer activity
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // finishAndRemoveTask exists from Lollipop. Older versions start
            // ClearEnrichedTaskActivity to empty the task and then finish this activity.
            finishAndRemoveTask();
        }
        else {
            // Remove all the activities of this task
            ClearEnrichedTaskActivity.launch();
            finish();
        }

        // Get back to home screen
        androidx.core.app.NavUtils.navigateUpTo(this, getSupportParentActivityIntent());
    }

    @Override
    public Integer[] getAllowedCodes() {
        return new Integer[] { 1 };
    }

    @Override
    public Intent getParentActivityIntent() {
        return buildParentIntent();
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return buildParentIntent();
    }

    @Override
    public void onBackPressed() {
        // Closes the task and navigates home before the default back handling runs.
        registerBackgroundDataReceiver();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent or extra counts as not intercepted, so the passcode check stays on.
        interceptedCall = getIntent() != null && getIntent().getBooleanExtra("com.galsavik.join.intent.extra.EXTRA_IS_INTERCEPTED_CALL", false);

        // Only on first creation. After recreation the fragment manager restores the fragment, and
        // adding it again would create a duplicate.
        if (savedInstanceState == null) {
            // Get reference to the first fragment of this activity
            EnrichedCallFragment composerFragment = EnrichedCallFragment.newInstance(getIntent());

            // Start the transaction and set the composer fragment as the current one
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Added under the class name tag so that getComposerFragment can find it.
            ft.replace(android.R.id.content, composerFragment, EnrichedCallFragment.class.getName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the super call so the closing transition runs without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        EnrichedCallFragment composerFragment = getComposerFragment();
        // The fragment gets the key first. The default handling runs only when the fragment does
        // not consume it.
        return (composerFragment != null && composerFragment.consumeMenuEvent(keyCode)) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Both dialogs are removed whenever the activity pauses, so they do not outlive this
        // screen.
        DialogManager.get().dismissOrRemoveDialog("Suggest CS call", true);
        DialogManager.get().dismissOrRemoveDialog("dialog_fragment_call_low_battery", false);
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean shouldCheckPasscode() {
        // Intercepted calls skip the passcode check.
        return !interceptedCall;
    }
}
