// Job 16: dialer (CallsDialerActivity opened for a number shows it in the digits field)
package com.calmetra.wmc.calls.ui.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallsDialerActivityTest
{
    @Test
    public void dialerOpenedForANumberShowsThatNumber()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallsDialerActivity.class)
                .putExtra("com.galsavik.join.intent.extra.USERNAME", "5551234");
        CallsDialerActivity activity = Robolectric.buildActivity(CallsDialerActivity.class, intent).setup().get();

        // DialerFragment binds the keypad and fills the digits field from the intent's number.
        assertFalse(activity.isFinishing());
        TextView digits = activity.findViewById(R.id.iv_phone_number);
        assertEquals("5551234", digits.getText().toString());
    }
}
