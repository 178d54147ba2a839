// Job 6: report a problem (ReportAlarmReceiver defers the rate-and-report popup while the app is in the background)
package com.calmetra.wmc.report.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportAlarmReceiverTest
{
    @Test
    public void alarmInTheBackgroundKeepsThePopupForTheNextLaunch()
    {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PreferenceUtils.getBoolean(app, "rate_pop_up_show", false));

        // The report alarm targets the manifest receiver by component; no activity is shown.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, ReportAlarmReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceUtils.getBoolean(app, "rate_pop_up_show", false));
    }

    @Test
    public void problemReportScreenClosesOnlyOnceATextIsTyped()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ReportIssueActivity activity = Robolectric.buildActivity(ReportIssueActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.ed_report_text);

        activity.findViewById(R.id.bt_send).performClick();
        assertFalse(activity.isFinishing());

        text.setText("Calls drop");
        activity.findViewById(R.id.bt_send).performClick();
        assertTrue(activity.isFinishing());
    }
}
