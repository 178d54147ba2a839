// Job 1: start (WmcApplication -> SplashScreenActivity -> permissions)
package com.calmetra.wmc.application.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.calmetra.wmc.accounts.Account2;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningOptionsActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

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

        // What provisioning leaves: each account's configuration, then the app's own reload broadcast.
        for (Account2 account : AccountManager.getInstance().getAccounts()) {
            assertTrue(new File(account.getConfigPath()).createNewFile());
        }
        app.sendBroadcast(IntentCreator.ConfigurationIntents.settingsUpdateConfig());
        for (int i = 0; i < 100 && !(AccountManager.getInstance().isDefaultAccountLoaded()
                && AccountManager.getInstance().getPrimaryAccount().isLoaded()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // The next start goes home, with the chats tab between contacts and calls.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        CustomTabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.findTabPosition("Recent"));
        assertEquals(2, tabs.findTabPosition("Calls"));

        // A number becomes the tel URI that a chat with it is opened for.
        URI number = UriManager.getInstance().makeUri("+34600111222");
        assertEquals("tel:+34600111222", number.toString());
        assertEquals("+34600111222", ((URI) IntentCreator.ChatIntents.openChat(home, number)
                .getSerializableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER")).getUsername());
    }
}
