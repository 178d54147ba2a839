// Job 2: provisioning and login (ProvisioningActivity, the phone number step)
package com.calmetra.wmc.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Covers the phone number step: the fallback country code and the proceed button following the
 * number field's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningActivityTest
{
    @Test
    public void phoneStepShowsTheCountryCodeAndEnablesProceedOnceANumberIsTyped()
    {
        // No account is loaded before setup, which is what makes the fallback code show.
        ProvisioningActivity activity = Robolectric.buildActivity(ProvisioningActivity.class).setup().get();

        // No loaded account: the fallback country code is shown.
        assertEquals("+91", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());

        TextView proceed = activity.findViewById(R.id.tv_proceed);
        EditText number = activity.findViewById(R.id.et_number);
        // setText notifies the field's text watchers synchronously, so proceed's state is already
        // updated when it is asserted.
        number.setText("9876543210");
        assertTrue(proceed.isEnabled());
        // Clearing the field disables proceed again, so the button tracks the current text rather
        // than whether anything was ever typed.
        number.setText("");
        assertFalse(proceed.isEnabled());
    }
}
