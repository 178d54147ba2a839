// Job 7: app passcode (AppPasscodeConfigurationActivity stores a passcode typed twice on its keypad; with it set, the app locks after its delay in the background)
package com.calmetra.wmc.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.galsavik.join.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppPasscodeConfigurationActivityTest
{
    @Test
    // The fragment reads the confirmation window's time from the emulated clock that idleFor advances.
    @Config(instrumentedPackages = "unnamed.BasePasscodeFragment")
    public void passcodeTypedTwiceIsStored() throws Exception
    {
        // As the platform does before any activity starts, the manifest's process lifecycle provider is created.
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (provider.name.startsWith("androidx.lifecycle.")) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // The user has already answered the message preview question.
        PreferencesProvider.getDefaultPreferences().setShouldDisplayNotificationPreviewDialog(false);
        ActivityController<AppPasscodeConfigurationActivity> opened =
                Robolectric.buildActivity(AppPasscodeConfigurationActivity.class).setup();
        AppPasscodeConfigurationActivity activity = opened.get();
        ViewSwitcher info = activity.findViewById(R.id.vs_passcode_info_switcher);
        assertEquals(activity.getString(R.string.app_passcode_configure_choose_pass), infoText(info));

        typeOneTwoThreeFour(activity);
        assertEquals(activity.getString(R.string.app_passcode_configure_confirm_pass), infoText(info));
        assertFalse(AppPrivacySettings.isPasscodeDefined());
        // Left unconfirmed past its 60 s window over two pauses, the first entry is dropped on resume.
        opened.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        opened.resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        opened.resume();
        assertEquals(activity.getString(R.string.app_passcode_configure_choose_pass), infoText(info));
        typeOneTwoThreeFour(activity);

        typeOneTwoThreeFour(activity);
        assertTrue(AppPrivacySettings.isPasscodeDefined());
        assertTrue(activity.isFinishing());

        // The app goes to the background: after its lock delay it is locked.
        opened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(AppPrivacyManager.getInstance().isLocked());
    }

    private static String infoText(ViewSwitcher info)
    {
        return ((TextView) info.getCurrentView().findViewById(R.id.ftv_passcode_info)).getText().toString();
    }

    private static void typeOneTwoThreeFour(AppPasscodeConfigurationActivity activity)
    {
        for (int key : new int[]{R.id.ftv_key_one, R.id.ftv_key_two, R.id.ftv_key_three, R.id.ftv_key_four})
        {
            activity.findViewById(key).performClick();
        }
        // The keypad unlocks for the confirmation 200 ms after the first entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
