// Job 33: home networks (ManageHomeNetworksActivity with no saved network shows the empty list)
package com.calmetra.wmc.homenetworks.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;

import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManageHomeNetworksActivityTest
{
    @Test
    public void withoutSavedHomeNetworksTheEmptyTextIsShown()
    {
        // The user granted the app's critical permissions at its start (else BaseActivity sends it back to the splash).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ManageHomeNetworksActivity activity =
                Robolectric.buildActivity(ManageHomeNetworksActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.setting_manage_home_networks_title), toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
