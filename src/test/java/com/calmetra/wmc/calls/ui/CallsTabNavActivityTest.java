// Job 15: calls tab and call log (CallsTabNavActivity shows the call log tab)
package com.calmetra.wmc.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallLogFragment;
import com.calmetra.wmc.utils.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class CallsTabNavActivityTest
{
    @Test
    public void callsScreenShowsTheCallLog()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        CallsTabNavActivity activity = Robolectric.buildActivity(CallsTabNavActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // TabFragmentFactory makes the "Calls" tab a CallLogFragment, which the tab pager shows.
        CallLogFragment callLog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof CallLogFragment && fragment.isAdded()) callLog = (CallLogFragment) fragment;
        }
        assertNotNull(callLog);
        // With the Calls tab selected the call log sets up the shared toolbar, and reads as loading
        // until the engine's history answers (there is no engine here).
        assertEquals(activity.getString(R.string.tab_calls),
                ((CustomToolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(activity.getString(R.string.recent_loading),
                ((TextView) callLog.requireView().findViewById(R.id.tv_empty)).getText().toString());
    }
}
