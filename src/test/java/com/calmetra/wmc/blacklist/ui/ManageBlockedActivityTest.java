// Job 25: blocking (ManageBlockedActivity opens the block list screen with its title and search)
package com.calmetra.wmc.blacklist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManageBlockedActivityTest
{
    @Test
    public void blockListScreenShowsItsTitleAndSearch()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ManageBlockedActivity activity = Robolectric.buildActivity(ManageBlockedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // ManageBlockedFragment sets up the activity's toolbar once it is attached.
        assertFalse(activity.isFinishing());
        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.setting_blocklist_title), toolbar.getTitle().toString());
        assertNotNull(toolbar.findMenuItem(R.id.action_search));
    }
}
