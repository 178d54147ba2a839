package com.calmetra.wmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.SplashScreenActivity;
import com.calmetra.wmc.config.DeviceConfigServer;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;
import com.galsavik.join.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import unnamed.DialogManager;
import unnamed.ViewIds;

/**
 * A new user's start up to Home, as job 1 (SplashScreenActivityTest) runs it: the launcher, the
 * critical permissions allowed in the app's settings that the splash opens, the device configuration server's answer, the number step (the number typed, Continue, YES), then the
 * provisioning server's answer (not rebuilt): each account's configuration and the app's own
 * reload broadcast.
 */
public final class ProvisionedUser
{
    private ProvisionedUser()
    {
    }

    /** Provisions the user for the number typed after the +91 shown. */
    public static void provision(String number) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The splash asks for the critical permissions: Proceed, then Next on the explanation opens
        // the app's settings, where the user allows them before coming back to the splash.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().findViewById(ViewIds.btn_proceed).performClick();
        tapDialogButton("dialog_fragment_permissions_explanation", app.getString(R.string.permissions_needed_grant_next));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        splash.pause().stop();
        shadowOf(app).grantPermissions(PermissionUtils.criticalPermissions);
        splash.restart().start().resume();
        // The device configuration server answers (see DeviceConfigServer).
        DeviceConfigServer.answer(app);

        ActivityController<ProvisioningActivity> numberStep = Robolectric.buildActivity(ProvisioningActivity.class,
                IntentFactory.ProvisioningIntents.getProvisioningIntent(app)).setup();
        ProvisioningActivity provisioning = numberStep.get();
        ((EditText) provisioning.findViewById(R.id.et_number)).setText(number);
        provisioning.findViewById(R.id.tv_proceed).performClick();
        tapDialogButton("Verifying provisioning", provisioning.getString(R.string.dialog_yes));

        for (Account account : AccountManager.getInstance().getAccounts()) {
            assertTrue(new File(account.getConfigPath()).createNewFile());
        }
        app.sendBroadcast(IntentCreator.ConfigurationIntents.settingsUpdateConfig());
        for (int i = 0; i < 1200 && !provisioning.isFinishing(); i++) {
            settle();
        }
        assertTrue(provisioning.isFinishing());
        // Android destroys the finished steps (the number step's dialogs go with it).
        numberStep.pause().stop().destroy();
        if (splash.get().isFinishing()) {
            splash.pause().stop().destroy();
        }
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * After provisioning: Home opens the welcome wizard; skipped through it, Home on resume asks to
     * be the default SMS app and the user accepts.
     */
    public static void acceptDefaultSmsAppRequest() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                IntentCreator.HomeIntents.goHome(app)).setup();
        Intent wizardIntent = null;
        for (int i = 0; i < 600 && wizardIntent == null; i++) {
            settle();
            wizardIntent = shadowOf(app).getNextStartedActivity();
        }
        home.pause();
        ActivityController<WelcomeWizardActivity> wizardController = Robolectric.buildActivity(WelcomeWizardActivity.class, wizardIntent).setup();
        WelcomeWizardActivity wizard = wizardController.get();
        for (int i = 0; i < 20 && !wizard.isFinishing(); i++) {
            wizard.findViewById(ViewIds.btn_skip).performClick();
            settle();
        }
        wizardController.pause().stop().destroy();
        home.resume();
        Intent roleRequest = null;
        for (int i = 0; i < 600 && roleRequest == null; i++) {
            settle();
            roleRequest = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, roleRequest.getAction());
        assertEquals(RoleManager.ROLE_SMS, roleRequest.getStringExtra(Intent.EXTRA_ROLE_NAME));
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
    }

    /**
     * The start for the number, Home's SMS request accepted, then the launcher again: Home, its
     * battery optimisation dialog dismissed.
     */
    public static HomeActivity home(String number) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        provision(number);
        acceptDefaultSmsAppRequest();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        tapDialogButton("dialog_fragment_battery_optimization", app.getString(R.string.dialog_dismiss));
        return home;
    }

    /** Waits for the dialog that the app shows under this id, then taps its button with this text. */
    public static void tapDialogButton(String dialogId, String text) throws InterruptedException
    {
        ArrayList<View> button = new ArrayList<>();
        for (int i = 0; i < 600 && button.isEmpty(); i++) {
            settle();
            BaseFragment dialog = DialogManager.get().getDialogById(dialogId);
            if (dialog != null && dialog.getDialog() != null) {
                dialog.getDialog().getWindow().getDecorView().findViewsWithText(button, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        button.get(0).performClick();
    }

    /** A finger's tap: down and up on the view's centre, as the touch screen would deliver them. */
    public static void tap(View view)
    {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the button from its place to the top of the screen and lets go. */
    public static void swipeUp(View button)
    {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Settles the app, at most this many times, until views with the text show under root; those views. */
    public static ArrayList<View> waitForText(View root, String text, int tries) throws InterruptedException
    {
        ArrayList<View> shown = new ArrayList<>();
        for (int i = 0; i < tries && shown.isEmpty(); i++) {
            settle();
            root.findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return shown;
    }

    /** Gives the app's executors and the engine's looper real time, then runs the main looper. */
    public static void settle() throws InterruptedException
    {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
