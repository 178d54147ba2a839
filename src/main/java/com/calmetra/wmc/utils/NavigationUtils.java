/*
 * Starts screens for settings rows and the login flow by building an Intent with IntentCreator and
 * launching it through ActivityUtils.safeStartActivity, or startFragmentForResultSafe for results.
 * The fragment-based methods do nothing when the fragment or its activity is null. The
 * activity-based methods pass the activity on with no check of their own. Login types reach the
 * registration intents as their enum ordinal.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.login.LoginValues;

/**
 * Opens the screens that settings rows and the login flow lead to.
 */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    /**
     * Checks again even though every caller has already checked, so it can be reused without that
     * guard.
     */
    private static void start(Fragment fragment, Intent intent) {
        if (fragment != null && fragment.getActivity() != null) {
            ActivityUtils.safeStartActivity(fragment.getActivity(), intent);
        }
    }

    public static void openMyProfile(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            // The intent is built from the activity before start runs, so the outer null check
            // must come first.
            start(fragment, IntentCreator.ContactIntents.myProfile(fragment.getActivity()));
        }
    }

    /**
     * The spam folder.
     */
    public static void openBroadcasts(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            start(fragment, IntentCreator.SpamIntents.spamFolder(fragment.getActivity()));
        }
    }

    /**
     * The list of blocked contacts.
     */
    public static void openAccount(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            start(fragment, IntentCreator.SpamIntents.blockedScreen(fragment.getActivity()));
        }
    }

    public static boolean startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // Returns whatever ActivityUtils.startFragmentForResultSafe reports, so callers can tell
        // whether the launch went ahead.
        return ActivityUtils.startFragmentForResultSafe(fragment, intent, requestCode);
    }

    public static void goToHomeScreen(Activity activity) {
        ActivityUtils.safeStartActivity(activity, IntentCreator.HomeIntents.goHome(activity));
    }

    public static void goToProvisioningOptionsScreen(Activity activity) {
        ActivityUtils.safeStartActivity(activity, IntentCreator.AcsProvisioningIntents.acsProvisioningOptions(activity));
    }

    /**
     * Starts the registration of the given login type.
     */
    public static void goToRegistrationScreen(Activity activity, LoginValues.LoginType loginType) {
        // Sends the ordinal, so reordering LoginType constants changes the value the registering
        // screen gets; the extra true separates this from resumeRegistering.
        ActivityUtils.safeStartActivity(activity,
                IntentCreator.ProvisioningIntents.registeringScreen(activity, loginType.ordinal(), true));
    }

    /**
     * Shows the registration of the given login type again, resuming the one in progress.
     */
    public static void restartRegistrationScreen(Activity activity, LoginValues.LoginType loginType) {
        // Same ordinal encoding as goToRegistrationScreen, but through resumeRegistering, which
        // takes no flag.
        ActivityUtils.safeStartActivity(activity,
                IntentCreator.ProvisioningIntents.resumeRegistering(activity, loginType.ordinal()));
    }
}
