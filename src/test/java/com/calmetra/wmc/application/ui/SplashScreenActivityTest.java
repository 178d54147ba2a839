// Job 1: start (WmcApplication -> SplashScreenActivity -> permissions)
package com.calmetra.wmc.application.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.receivers.DeepLinkReceiver;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.config.DeviceConfigServer;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningOptionsActivity;
import com.calmetra.wmc.settings.ui.SettingsListActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import unnamed.DialogManager;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest
{
    @Test
    public void launcherAsksForPermissionsThenSendsANewUserToProvisioningAndAProvisionedOneHome() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(COMLibApp.isCOMLibLoaded() && COMLibApp.comLibCoreInstance() != null);

        // No permission is granted: the application controller publishes the permissions state (3).
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.btn_proceed).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.btn_exit).getVisibility());

        // Granted, with no account configured yet: the start goes to provisioning.
        shadowOf(app).grantPermissions(PermissionUtils.criticalPermissions);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(AcsProvisioningOptionsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The device configuration server answers (see DeviceConfigServer).
        DeviceConfigServer.answer(app);

        // The number step: +91 is shown, the user types the rest, Continue, then YES on the confirmation.
        ActivityController<ProvisioningActivity> numberStep = Robolectric.buildActivity(ProvisioningActivity.class,
                IntentFactory.ProvisioningIntents.getProvisioningIntent(app)).setup();
        ProvisioningActivity provisioning = numberStep.get();
        ((EditText) provisioning.findViewById(R.id.et_number)).setText("8123456789");
        provisioning.findViewById(R.id.tv_proceed).performClick();
        ArrayList<View> yes = new ArrayList<>();
        for (int i = 0; i < 100 && yes.isEmpty(); i++) {
            settle();
            BaseFragment dialog = DialogManager.get().getDialogById("Verifying provisioning");
            if (dialog != null && dialog.getDialog() != null) {
                dialog.getDialog().getWindow().getDecorView().findViewsWithText(yes,
                        provisioning.getString(R.string.dialog_yes), View.FIND_VIEWS_WITH_TEXT);
            }
        }
        yes.get(0).performClick();

        // The provisioning server's answer (not rebuilt): each account's configuration, then the
        // app's own reload broadcast. The accounts load, the engine reports them registered, and the
        // number step goes home; the typed number is the account's own number.
        for (Account account : AccountManager.getInstance().getAccounts()) {
            assertTrue(new File(account.getConfigPath()).createNewFile());
        }
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(IntentCreator.ConfigurationIntents.settingsUpdateConfig());
        for (int i = 0; i < 600 && !provisioning.isFinishing(); i++) {
            settle();
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("tel:+918123456789", UriManager.getInstance().getUriByIndex(0).toString());
        // The finished number step, once destroyed, leaves no provisioning dialog behind.
        numberStep.pause().stop().destroy();
        assertNull(DialogManager.get().getDialogById("Register provisioning"));

        // The next start goes home, with the chats tab between contacts and calls.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home opens the welcome wizard by itself once the account has started.
        Intent wizard = null;
        for (int i = 0; i < 100 && wizard == null; i++) {
            settle();
            wizard = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(WelcomeWizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertTrue(AccountManager.getInstance().getAccountById("ACCOUNT_JIO").isStarted());
        CustomTabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.findTabPosition("Recent"));
        assertEquals(2, tabs.findTabPosition("Calls"));
        // A missed call's notification opens the call log: Home shows its Calls tab, not the last tab shown.
        HomeActivity callLog = Robolectric.buildActivity(HomeActivity.class,
                IntentCreator.CallIntents.callLogScreen(app, UriManager.getInstance().makeUri("+34600111222"))).setup().get();
        assertEquals("Calls", ((CustomTabLayout) callLog.findViewById(R.id.tablayout)).getCurrentTabTag());

        // The first valid configuration is kept, so a link from another app doesn't send the user back
        // to the splash to provision: with the account's configuration loaded, it opens the settings list.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(DeepLinkReceiver.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("j4v://open/settings"))).setup();
        assertEquals(SettingsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(DialogManager.get().getDialogById("Invalid chatbot link"));

        // A number becomes the tel URI that a chat with it is opened for.
        URI number = UriManager.getInstance().makeUri("+34600111222");
        assertEquals("tel:+34600111222", number.toString());
        assertEquals("+34600111222", ((URI) IntentCreator.ChatIntents.openChat(home, number)
                .getSerializableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER")).getUsername());
    }

    /** The dialogs and the accounts come from the app's own executors: give them real time. */
    private static void settle() throws InterruptedException
    {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
