/*
 * Builds the Intents that the login, provisioning and notification code starts, grouped into
 * nested holder classes by area. Most builders hand straight to the matching IntentCreator
 * builder, some adding FLAG_ACTIVITY_NEW_TASK or extras on top; the provisioning screens, the
 * battery settings page and the launcher shortcut are built here directly. The call actions in
 * CallIntentFactory first turn the caller's enum into a CallNotification.CallState through
 * toCallState, and each passes DEFAULT_LINE as the line. Nothing is started here: each method
 * returns the Intent for the caller to start or wrap.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialEULAScreenActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialMainScreenActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialSoftSIMActivity;

import java.util.HashSet;

import unnamed.CallNotification;

/**
 * Intents of the screens, notifications and actions that the login, provisioning and notification
 * code opens. Where IntentCreator already builds the intent, it is used.
 */
public final class IntentFactory {
    /** The account line of the app's own calls. */
    private static final int DEFAULT_LINE = 0;

    private IntentFactory() {
    }

    /**
     * Matches by constant name alone, so any enum constant that shares a name with a CallState
     * maps to it; a constant named X, with no CallState of that name, yields
     * ONGOING_CALL_OR_CONFERENCE.
     */
    private static CallNotification.CallState toCallState(Enum<?> state) {
        try {
            return CallNotification.CallState.valueOf(state.name());
        } catch (IllegalArgumentException e) {
            return CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE;
        }
    }

    /**
     * Launcher-side intents: the app start, the chat list and the home screen shortcut.
     */
    public static final class AppIconProvider {
        private AppIconProvider() {
        }

        /**
         * The app's start: the splash screen, which leads on to the right screen.
         */
        public static Intent getLaunchIntent(Context context) {
            // FLAG_ACTIVITY_NEW_TASK lets a caller without an activity, such as a service or
            // receiver, start it.
            return IntentCreator.HomeIntents.splash(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public static Intent create(Context context) {
            return getLaunchIntent(context);
        }

        public static Intent createChatListIntent(Context context) {
            return IntentCreator.HomeIntents.recentTab(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        /**
         * Wraps a splash intent marked MAIN and LAUNCHER in the launcher install-shortcut
         * broadcast, with the given name and the app's icon; duplicate set to false asks the
         * launcher not to add a second copy.
         */
        private static Intent installShortcut(Context context, String name) {
            Intent launchIntent = IntentCreator.HomeIntents.splash(context);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
            shortcutIntent.putExtra("duplicate", false);
            return shortcutIntent;
        }

        public static Intent getInstallShortcutIntent(Context context) {
            // The shortcut label is the app name in the device's current language.
            return installShortcut(context, context.getString(R.string.app_name));
        }

        /**
         * The same shortcut; the launcher keeps one (no duplicates), whatever the language.
         */
        public static Intent getInstallShortcutIntentEnglish(Context context) {
            // Gives the same intent as getInstallShortcutIntent; the label still follows the
            // device language, not English.
            return getInstallShortcutIntent(context);
        }

        public static Intent getInstallShortcutIntentPortuguese(Context context) {
            // Also the same intent as getInstallShortcutIntent.
            return getInstallShortcutIntent(context);
        }
    }

    public static final class Main {
        private Main() {
        }

        public static Intent getIntent(Context context) {
            return IntentCreator.HomeIntents.goHome(context);
        }
    }

    public static final class Setup {
        private Setup() {
        }

        public static Intent getRegistrationIntent(Context context) {
            // Opens the provisioning options screen in a new task, so it can be started from a
            // context that is not an activity.
            return IntentCreator.AcsProvisioningIntents.acsProvisioningOptions(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static final class Wizard {
        private Wizard() {
        }

        public static Intent getWizardIntent(Context context) {
            return IntentCreator.HomeIntents.welcomeWizard(context);
        }
    }

    public static final class BatteryOptimization {
        private BatteryOptimization() {
        }

        public static Intent getRequestIntent(Context context) {
            // The per-app request built by IntentCreator; getSettingsIntent instead opens the
            // system list of battery optimization exceptions, with no app preselected.
            return IntentCreator.SettingsIntents.ignoreBatteryOptimizations(context);
        }

        public static Intent getSettingsIntent() {
            return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
    }

    public static final class ProvisioningIntents {
        private ProvisioningIntents() {
        }

        public static Intent getProvisioningIntent(Context context) {
            // Started with FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity may start
            // it.
            return new Intent(context, ProvisioningActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public static Intent getOtpScreenIntent(Activity activity) {
            return IntentCreator.ProvisioningIntents.provisioningOtpIntent(activity);
        }

        public static Intent getRegisteringScreenIntent(Activity activity, LoginValues.LoginType type) {
            // The login type goes in twice: as its ordinal to registeringScreen, together with
            // true, and by name as the login type extra, so both forms travel on the intent.
            Intent intent = IntentCreator.ProvisioningIntents.registeringScreen(activity, type.ordinal(), true);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOGIN_TYPE", type.name());
            return intent;
        }

        /**
         * The login main screen; with allowBack the user may go back from it.
         */
        public static Intent getMainScreenIntent(Activity activity, boolean allowBack) {
            Intent intent = new Intent(activity, RjilAcsAuthComercialMainScreenActivity.class);
            // allowBack is carried as a boolean extra for the screen to read.
            intent.putExtra("com.galsavik.join.intent.extra.ALLOW_BACK", allowBack);
            return intent;
        }

        /**
         * The login screen of the given type: the soft SIM screen for a soft SIM, else the main
         * screen.
         */
        public static Intent getMainScreenIntentForType(Activity activity, LoginValues.LoginType loginType) {
            // A soft SIM login gets its own screen with no extras; any other type, null included,
            // gets the main screen with back not allowed.
            if (loginType == LoginValues.LoginType.SOFTSIM) {
                return new Intent(activity, RjilAcsAuthComercialSoftSIMActivity.class);
            }
            Intent intent = getMainScreenIntent(activity, false);
            // The type travels by name; a null type puts a null string under the extra key.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOGIN_TYPE", loginType == null ? null : loginType.name());
            return intent;
        }

        public static Intent getTermsScreenIntent(Activity activity, String title, String text) {
            // The title and text of the terms are passed as extras for the terms screen to show.
            Intent intent = new Intent(activity, RjilAcsAuthComercialEULAScreenActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_TITLE", title);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_TEXT", text);
            return intent;
        }
    }

    public static final class ChatIntents {
        private ChatIntents() {
        }

        public static Intent createChatIntent(Context context, URI uri, int offset, String searchCriteria, ChatMessage.Tech tech) {
            // Offset, search criteria and tech pass on unchanged to IntentCreator.
            return IntentCreator.ChatIntents.openChat(context, uri, offset, searchCriteria, tech);
        }

        public static Intent createGroupChatIntent(Context context, GroupChatInfo groupChatInfo) {
            return IntentCreator.ChatIntents.groupChatFromInfo(context, groupChatInfo);
        }
    }

    public static final class ChatIntentFactory {
        private ChatIntentFactory() {
        }

        /**
         * Same openChat builder as ChatIntents.createChatIntent, given only the URI.
         */
        public static Intent createConversationIntent(Context context, URI uri) {
            return IntentCreator.ChatIntents.openChat(context, uri);
        }

        public static Intent createIncomingCallScreenIntent(URI uri) {
            return IntentCreator.CallIntents.incomingCallScreen(uri);
        }

        public static Intent createOngoingCallScreenIntent(URI uri) {
            // The ongoing call screen is IntentCreator's background call screen for that URI.
            return IntentCreator.CallIntents.backgroundCallScreen(uri);
        }
    }

    public static final class CallIntentFactory {
        private CallIntentFactory() {
        }

        public static Intent createAnswerCallIntent(URI uri, Enum<?> state, boolean video) {
            // The answer action takes the inverse of video, so video true passes false and video
            // false passes true.
            return IntentCreator.VoipNotificationIntents.answerCallAction(uri, toCallState(state), !video, DEFAULT_LINE);
        }

        public static Intent createDismissCallIntent(URI uri, Enum<?> state) {
            return IntentCreator.VoipNotificationIntents.rejectCallAction(uri, toCallState(state), DEFAULT_LINE);
        }

        public static Intent createDismissConferenceIntent(URI uri, Enum<?> state) {
            return IntentCreator.VoipNotificationIntents.rejectConferenceAction(uri, toCallState(state), DEFAULT_LINE);
        }

        public static Intent createEndCallIntent(URI uri, Enum<?> state) {
            return IntentCreator.VoipNotificationIntents.endCallAction(uri, toCallState(state), DEFAULT_LINE);
        }

        public static Intent createEndConferenceIntent(URI uri, Enum<?> state) {
            return IntentCreator.VoipNotificationIntents.endConferenceAction(uri, toCallState(state), DEFAULT_LINE);
        }

        /**
         * Unlike createEndCallIntent, the hang-up forms pass no call state, only the URI and the
         * line.
         */
        public static Intent createHangUpCallIntent(URI uri) {
            return IntentCreator.VoipNotificationIntents.endCallAction(uri, DEFAULT_LINE);
        }

        public static Intent createHangUpConferenceIntent(URI uri) {
            return IntentCreator.VoipNotificationIntents.endConferenceAction(uri, DEFAULT_LINE);
        }

        /**
         * A call back takes video as given, not inverted as in createAnswerCallIntent.
         */
        public static Intent createCallBackIntent(URI uri, boolean video) {
            return IntentCreator.VoipNotificationIntents.makeCallAction(uri, video, DEFAULT_LINE);
        }
    }

    public static final class ConferenceIntents {
        private ConferenceIntents() {
        }

        public static Intent participantsScreen(Context context, HashSet<URI> contacts, boolean showCallHead, boolean showCallIcons) {
            // Passes the participant set and both display flags on unchanged.
            return IntentCreator.ConferenceIntents.participantsScreen(context, contacts, showCallHead, showCallIcons);
        }
    }

    public static final class GeoPushIntents {
        private GeoPushIntents() {
        }

        public static Intent createNavigateIntent(double latitude, double longitude) {
            // Latitude and longitude go unchanged to IntentCreator's navigation intent.
            return IntentCreator.LocationIntents.navigation(latitude, longitude);
        }
    }

    public static final class CAMERA {
        private CAMERA() {
        }

        public static Intent createCameraIntent(Context context) {
            // The CAMERA and GALLERY holders each wrap one IntentCreator media builder without
            // changes.
            return IntentCreator.MediaIntents.cameraPicture(context);
        }
    }

    public static final class GALLERY {
        private GALLERY() {
        }

        public static Intent createPickImageIntent() {
            return IntentCreator.FilePickerIntents.imagePicker();
        }
    }
}
