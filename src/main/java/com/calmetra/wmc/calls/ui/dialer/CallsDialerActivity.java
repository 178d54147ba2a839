/*
 * Hosts the dialer in a circular-reveal activity with a transparent theme and no toolbar layout,
 * showing a DialerFragment built from the launching intent. When the intent has no reveal-origin
 * extra, the activity handles the back key itself: it swallows the key-down event and finishes on
 * key-up. With the extra present, both events go to the superclass.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.KeyEvent;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseCircularRevealActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

public class CallsDialerActivity extends BaseCircularRevealActivity {

    /**
     * Fills the inherited TAG and themeResId fields, looking the theme id up from the
     * applicationTransparentTheme attribute of the current theme.
     */
    public CallsDialerActivity() {
        TAG = "CallsDialerActivity";
        themeResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationTransparentTheme);
    }

    @Override
    protected BaseFragment createContentFragment() {
        return DialerFragment.newInstance(getIntent());
    }

    @Override
    protected boolean usesToolbarLayout() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a reveal origin the back key is handled on key up
        if (!getIntent().hasExtra("com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION") && keyCode
                == KeyEvent.KEYCODE_BACK) {
            // Consuming the down event keeps the superclass from acting on it, so only onKeyUp
            // reacts to the press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!getIntent().hasExtra("com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION") && keyCode
                == KeyEvent.KEYCODE_BACK) {
            // Finishing here pairs with the swallowed key-down, so one full back press closes the
            // activity.
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
