// Job 2: provisioning and login (ProvisioningActivity, the phone number step)
package com.calmetra.wmc.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialMainScreenActivity;
import com.calmetra.wmc.utils.PermissionUtils;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvisioningActivityTest
{
    @Test
    public void phoneStepShowsTheCountryCodeAndEnablesProceedOnceANumberIsTyped()
    {
        ProvisioningActivity activity = Robolectric.buildActivity(ProvisioningActivity.class).setup().get();

        // No loaded account: the fallback country code is shown.
        assertEquals("+91", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());

        TextView proceed = activity.findViewById(R.id.tv_proceed);
        EditText number = activity.findViewById(R.id.et_number);
        number.setText("9876543210");
        assertTrue(proceed.isEnabled());
        number.setText("");
        assertFalse(proceed.isEnabled());
    }

    @Test
    public void comercialMainScreenListsTheLoginOptionsWithTheManualManager()
    {
        // Login mode 1: AccountLoginManager.getDefaultManager() gives the ManualLoginManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        RjilAcsAuthComercialMainScreenActivity activity = Robolectric.buildActivity(RjilAcsAuthComercialMainScreenActivity.class).setup().get();

        assertTrue(((RecyclerView) activity.findViewById(R.id.lv_options)).getAdapter().getItemCount() > 0);
    }
}
