// Job 7: app passcode (AppPasscodeConfigurationActivity stores a passcode typed twice on its keypad)
package com.calmetra.wmc.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewSwitcher;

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

/**
 * Enters the same four digits twice on the on-screen keypad and follows the prompt text and the
 * stored flag through each stage.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPasscodeConfigurationActivityTest
{
    @Test
    public void passcodeTypedTwiceIsStored()
    {
        // Granting the permissions before the build keeps BaseActivity from redirecting to the
        // splash screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // The user has already answered the message preview question.
        PreferencesProvider.getDefaultPreferences().setShouldDisplayNotificationPreviewDialog(false);
        // setup() runs through resume so the keypad keys and the prompt switcher exist before any
        // tap.
        AppPasscodeConfigurationActivity activity =
                Robolectric.buildActivity(AppPasscodeConfigurationActivity.class).setup().get();
        // The prompt lives in a ViewSwitcher, so each stage's text is read from whichever child is
        // currently shown.
        ViewSwitcher info = activity.findViewById(R.id.vs_passcode_info_switcher);
        assertEquals(activity.getString(R.string.app_passcode_configure_choose_pass), infoText(info));

        // The first entry only moves the screen from the choose prompt to the confirm prompt.
        typeOneTwoThreeFour(activity);
        assertEquals(activity.getString(R.string.app_passcode_configure_confirm_pass), infoText(info));
        // Nothing is stored until the second entry confirms the first.
        assertFalse(AppPrivacySettings.isPasscodeDefined());

        // Repeating the same digits matches the first entry, which stores the passcode and closes
        // the screen.
        typeOneTwoThreeFour(activity);
        assertTrue(AppPrivacySettings.isPasscodeDefined());
        assertTrue(activity.isFinishing());
    }

    private static String infoText(ViewSwitcher info)
    {
        // A switch swaps the visible child, so reading a fixed child could return the previous
        // stage's text.
        return ((TextView) info.getCurrentView().findViewById(R.id.ftv_passcode_info)).getText().toString();
    }

    /**
     * Taps the keys one, two, three, four in order, then advances the looper 300 ms, which covers
     * the 200 ms keypad unlock with margin.
     */
    private static void typeOneTwoThreeFour(AppPasscodeConfigurationActivity activity)
    {
        for (int key : new int[]{R.id.ftv_key_one, R.id.ftv_key_two, R.id.ftv_key_three, R.id.ftv_key_four})
        {
            // performClick runs the key's click listener synchronously on the test thread.
            activity.findViewById(key).performClick();
        }
        // The keypad unlocks for the confirmation 200 ms after the first entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
