// Job 33: manual configuration (ManualConfigurationActivity writes the chosen server's filled template and keeps the choice)
package com.calmetra.wmc.debugtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ManualConfigurationActivityTest
{
    @Test
    public void applyWritesTheFilledServerTemplate() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.criticalPermissions);
        // With no server chosen yet, the first page opens on "None".
        ManualConfigurationActivity activity = Robolectric.buildActivity(ManualConfigurationActivity.class,
                IntentCreator.ConfigurationIntents.manualConfigurationScreen(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Spinner servers = activity.findViewById(R.id.sp_manual_login_spinner);
        servers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Second row of the template: its username field.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_manual_login_inputs)).getChildAt(1);
        ((EditText) row.getChildAt(1)).setText("alice");
        activity.findViewById(R.id.bt_apply).performClick();
        // Apply runs on the login executor, then back on the main thread.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals("config_lab.xml", PreferencesProvider.getDefaultPreferences().getSelectedServerConfig());
        String config = new String(Files.readAllBytes(new File(app.getFilesDir(), "config_jio.xml").toPath()), "UTF-8");
        assertTrue(config, config.contains("name=\"Private_User_Identity\" value=\"alice\""));

        // Opened again (now on "lab"), the user picks "None", then "lab" again, and types "bob" as
        // username: Apply saves the shown row's value, not that of the rows "lab" first showed.
        activity = Robolectric.buildActivity(ManualConfigurationActivity.class,
                IntentCreator.ConfigurationIntents.manualConfigurationScreen(app)).setup().get();
        servers = activity.findViewById(R.id.sp_manual_login_spinner);
        servers.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        servers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_manual_login_inputs)).getChildAt(1);
        ((EditText) row.getChildAt(1)).setText("bob");
        activity.findViewById(R.id.bt_apply).performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        config = new String(Files.readAllBytes(new File(app.getFilesDir(), "config_jio.xml").toPath()), "UTF-8");
        assertTrue(config, config.contains("name=\"Private_User_Identity\" value=\"bob\""));
    }
}
