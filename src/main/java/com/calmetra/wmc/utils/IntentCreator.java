package com.calmetra.wmc.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.SplashScreenActivity;
import com.calmetra.wmc.application.ui.WebviewActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.blacklist.ui.ManageBlockedActivity;
import com.calmetra.wmc.calls.conference.ConferenceParticipantsActivity;
import com.calmetra.wmc.calls.enriched.EnrichedCallMarker;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallActivity;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment;
import com.calmetra.wmc.calls.postcall.PostCallActivity;
import com.calmetra.wmc.calls.postcall.PostCallDialogActivity;
import com.calmetra.wmc.calls.ui.CallDetailsActivity;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.calls.ui.dialer.CallsDialerActivity;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.chat.ChatbotChatActivity;
import com.calmetra.wmc.chatbots.details.ChatbotDetailsActivity;
import com.calmetra.wmc.chatbots.picker.ChatbotPickerActivity;
import com.calmetra.wmc.chatbots.report.ChatbotReportActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.catalog.ChatbotsCatalogLabelActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.categories.ChatbotsCategoryItemsActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchActivity;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatListActivity;
import com.calmetra.wmc.chats.ui.GroupChatActivity;
import com.calmetra.wmc.chats.ui.GroupChatDetailsActivity;
import com.calmetra.wmc.chats.ui.NewGroupChatActivity;
import com.calmetra.wmc.chats.ui.SingleChatActivity;
import com.calmetra.wmc.chats.ui.SmsBroadcastActivity;
import com.calmetra.wmc.chats.ui.chatdetails.SubmenuActivity;
import com.calmetra.wmc.chats.ui.composer.GroupChatComposerActivity;
import com.calmetra.wmc.chats.ui.composer.SingleChatComposerActivity;
import com.calmetra.wmc.chats.ui.participants.ChatParticipantsActivity;
import com.calmetra.wmc.components.ComponentScale;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.list.ui.ContactPickerActivity;
import com.calmetra.wmc.debugtools.ui.ManualConfigurationActivity;
import com.calmetra.wmc.faq.FAQActivity;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.homenetworks.ui.ManageHomeNetworksActivity;
import com.calmetra.wmc.location.ui.BaseLocationActivity;
import com.calmetra.wmc.media.camera.CameraPhotoFragment;
import com.calmetra.wmc.media.camera.CameraRecorderActivity;
import com.calmetra.wmc.media.camera.CameraController.Quality;
import com.calmetra.wmc.media.ui.AudioPlayerActivity;
import com.calmetra.wmc.media.ui.AudioRecorderActivity;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeActivity;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.mediaexchange.ui.preview.MediaExchangePreviewActivity;
import com.calmetra.wmc.notifications.NotificationBroadcastReceiver;
import com.calmetra.wmc.presence.ui.MyProfileActivity;
import com.calmetra.wmc.presence.ui.MyProfileOtherInformationActivity;
import com.calmetra.wmc.privacy.ui.AppPasscodeAuthenticationActivity;
import com.calmetra.wmc.privacy.ui.AppPasscodeConfigurationActivity;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.provisioning.ProvisioningLoginACSActivity;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningReconfigurationActivity;
import com.calmetra.wmc.provisioning.ui.MigrationActivity;
import com.calmetra.wmc.provisioning.ui.ProvisioningOptionsAdapter;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialRegisteringScreenActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionOtpActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionRegisteringScreenActivity;
import com.calmetra.wmc.remotefaqs.RemoteFAQActivity;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.settings.ui.SettingsAboutActivity;
import com.calmetra.wmc.settings.ui.SettingsListActivity;
import com.calmetra.wmc.sketch.SketchActivity;
import com.calmetra.wmc.sketch.components.PhotoEffects;
import com.calmetra.wmc.sketch.selfiesticker.SelfieStickerActivity;
import com.calmetra.wmc.social.GoogleImagesPickerActivity;
import com.calmetra.wmc.social.SocialInviteUtils;
import com.calmetra.wmc.social.YoutubePickerActivity;
import com.calmetra.wmc.social.preview.GoogleImagesPagerActivity;
import com.calmetra.wmc.stickers.favourite.ui.FavouriteStickersPickerActivity;
import com.calmetra.wmc.stickers.ui.StickerPackagesListActivity;
import com.calmetra.wmc.stickers.ui.StickerPickerActivity;
import com.calmetra.wmc.store.PackageFilter;
import com.calmetra.wmc.store.ui.StoreActivity;
import com.calmetra.wmc.store.ui.packagedetails.PackageDetailsActivity;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;
import com.calmetra.wmc.whatsnew.WhatsNewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.CallNotification;
import unnamed.Chatbot;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.DropboxChooser;
import unnamed.EmailAddress;
import unnamed.FileTransferItem;
import unnamed.ImageLink;
import unnamed.SearchFilter;
import unnamed.UiLog;
import unnamed.VCardUtils;

/**
 * Creates the Intents used by the application. This class should be
 * consulted in order to avoid creating duplicate intents and reuse the ones
 * already available.
 */
public final class IntentCreator {

    /**
     * Adds the creation timestamp to the given intent
     *
     * @param intent target intent
     */
    private static void addTimestamp(Intent intent) {
        // Wall-clock milliseconds at build time, stored as a long. Extras take no part in
        // Intent.filterEquals, so this stamp never makes PendingIntents distinct. It is data for
        // whoever reads the intent with getLongExtra.
        intent.putExtra("com.galsavik.join.intent.extra.INTENT_TIMESTAMP", System.currentTimeMillis());
    }

    public static class Login {

        /**
         * Creates an intent that opens the login screen from a notification (new task).
         */
        public static Intent openLogin(Context context) {
            Intent intent = new Intent(context, com.calmetra.wmc.login.ui.LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    public static class PasscodeIntents {

        /**
         * Create an intent to open the App's passcode authentication
         *
         * @param context context
         */
        public static Intent authenticationScreen(Context context) {
            // CLEAR_TOP without SINGLE_TOP: an authentication screen already in the task is
            // finished, together with everything above it, and recreated with this intent.
            Intent authenticationActivity = new Intent(context, AppPasscodeAuthenticationActivity.class);
            authenticationActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return authenticationActivity;
        }

        /**
         * Create an intent to open the App's passcode configuration
         *
         * @param context context
         */
        public static Intent configurationScreen(Context context) {
            return new Intent(context, AppPasscodeConfigurationActivity.class);
        }
    }

    public static class AcsProvisioningIntents {

        public static Intent acsProvisioningOptions(Context context) {
            final Intent provisioningIntent = new Intent(context, AcsProvisioningOptionsActivity.class);
            // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP finishes an existing
            // options screen and whatever sits above it.
            provisioningIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return provisioningIntent;
        }

        public static Intent acsProvisioningOptions(Context context,
                                                    @ProvisioningOptionsAdapter.OptionType int optionType) {
            Intent provisioningOptions = acsProvisioningOptions(context);
            // The mode is constrained by ProvisioningOptionsAdapter.OptionType; flags come from
            // the overload above.
            provisioningOptions.putExtra("com.galsavik.join.intent.extra.EXTRA_REQUEST_AUTO_LOGIN_WITH_MODE", optionType);
            return provisioningOptions;
        }
    }

    /**
     * Every intent here is addressed to NotificationBroadcastReceiver and built from
     * COMLibApp.getContext(), so no caller context is needed. The action string is what tells one
     * notification action from another.
     */
    public static class VoipNotificationIntents {

        /**
         * Create an intent to answer a call
         *
         * @param phoneNumber Phone number of the other party
         * @param callState Current call state (CallState enumerate)
         * @param audioOnly To indicate if the call should be answered with audio only
         * @param lineId Id of the line to which the call belongs
         */
        public static Intent answerCallAction(URI phoneNumber, CallNotification.CallState callState,
                                              boolean audioOnly, int lineId) {
            // The answer intent is the only one that picks between two actions. URI, line id and
            // state extras are the same for voice and video answer.
            Intent intent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
            intent.setAction(
                    audioOnly ? "notification_voip_answer_call_as_voice"
                            : "notification_voip_answer_call");
            // The URI string doubles as the MIME type. Intent.filterEquals compares action, data,
            // type, class and categories but never extras, so this type is what keeps
            // PendingIntents for two different numbers from matching each other and being treated
            // as one.
            intent.setType(phoneNumber.toString());
            intent.putExtra("notification_voip_call_uri", phoneNumber);
            intent.putExtra("notification_voip_call_acc_id", lineId);
            // Only the ordinal crosses the intent, so the value is tied to the declaration order
            // of CallNotification.CallState. Reordering or inserting constants changes what an
            // already posted action means. A null callState throws here.
            intent.putExtra("notification_call_state", callState.ordinal());
            return intent;
        }

        /**
         * Create an intent to end a conference call
         *
         * @param conferenceUri URI of the ongoing conference
         * @param callState Current call state (CallState enumerate). This parameter can be null
         * @param lineId Id of the line to which the call belongs
         */
        public static Intent endConferenceAction(URI conferenceUri,
                                                 CallNotification.CallState callState,
                                                 int lineId) {
            Intent intent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
            intent.setAction("notification_voip_end_conference");
            // The conference URI string as type gives one PendingIntent per conference, for the
            // same reason as the call actions.
            intent.setType(conferenceUri.toString());
            intent.putExtra("notification_voip_conference_uri", conferenceUri);
            intent.putExtra("notification_voip_call_acc_id", lineId);
            // When callState is null the state extra is left out entirely. A reader using
            // getIntExtra then gets its own default, not any ordinal. The two-argument overload
            // below always takes this path.
            if (callState != null) {
                intent.putExtra("notification_call_state", callState.ordinal());
            }
            return intent;
        }

        /**
         * Create an intent to reject a call
         *
         * @param phoneNumber Phone number of the other party
         * @param callState Current call state (CallState enumerate)
         * @param lineId Id of the line to which the call belongs
         */
        public static Intent rejectCallAction(URI phoneNumber,
                                              CallNotification.CallState callState,
                                              int lineId) {
            Intent intent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
            intent.setAction("notification_voip_reject_call");
            // Same type trick as answerCallAction, one PendingIntent per number.
            intent.setType(phoneNumber.toString());
            intent.putExtra("notification_voip_call_uri", phoneNumber);
            intent.putExtra("notification_voip_call_acc_id", lineId);
            // callState must be non-null here; ordinal() on null throws a NullPointerException
            // before the intent is returned.
            intent.putExtra("notification_call_state", callState.ordinal());
            return intent;
        }

        /**
         * Create an intent to reject a conference call
         *
         * @param conferenceUri URI of the ongoing conference
         * @param callState Current call state (CallState enumerate)
         * @param lineId Id of the line to which the call belongs
         */
        public static Intent rejectConferenceAction(URI conferenceUri,
                                                    CallNotification.CallState callState,
                                                    int lineId) {
            Intent intent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
            intent.setAction("notification_voip_reject_conference");
            // Conference URI as type, as in endConferenceAction.
            intent.setType(conferenceUri.toString());
            intent.putExtra("notification_voip_conference_uri", conferenceUri);
            intent.putExtra("notification_voip_call_acc_id", lineId);
            // callState must be non-null; unlike endConferenceAction there is no null branch.
            intent.putExtra("notification_call_state", callState.ordinal());
            return intent;
        }

        /**
         * Create an intent to end a call
         *
         * @param phoneNumber Phone number of the participant to be removed from the conference or
         * the phone number of the other party in a 1-to-1 call
         * @param callState Current call state (CallState enumerate). This parameter can be null
         * @param lineId Id of the line to which the call belongs
         */
        public static Intent endCallAction(URI phoneNumber, CallNotification.CallState callState,
                                           int lineId) {
            Intent intent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
            intent.setAction("notification_voip_end_call");
            // Type set from the URI so each number gets its own PendingIntent.
            intent.setType(phoneNumber.toString());
            intent.putExtra("notification_voip_call_uri", phoneNumber);
            intent.putExtra("notification_voip_call_acc_id", lineId);
            // A null state leaves the extra out, as in endConferenceAction.
            if (callState != null) {
                intent.putExtra("notification_call_state", callState.ordinal());
            }
            return intent;
        }

        /**
         * Create an intent to end a conference call
         *
         * @param conferenceUri URI of the ongoing conference
         * @param lineId Id of the line to which the call belongs
         */
        public static Intent endConferenceAction(URI conferenceUri, int lineId) {
            // Delegates with a null state, so the resulting intent carries no
            // notification_call_state extra.
            return endConferenceAction(conferenceUri, null, lineId);
        }

        /**
         * Create an intent to end a call
         *
         * @param phoneNumber Phone number of the participant to be removed from the conference or
         * the phone number of the other party in a 1-to-1 call
         * @param lineId Id of the line to which the call belongs
         */
        public static Intent endCallAction(URI phoneNumber, int lineId) {
            // Delegates with a null state, so no notification_call_state extra is added.
            return endCallAction(phoneNumber, null, lineId);
        }

        /**
         * Create an intent to make a voice or video call
         *
         * @param phoneNumber Phone number to call
         * @param videoCall true to make a video call, false to make a voice call
         * @param lineId Id of the line which should make the call
         */
        public static Intent makeCallAction(URI phoneNumber, boolean videoCall, int lineId) {
            Intent intent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
            // Outgoing calls carry no call state extra, only the URI, the line id and the voice or
            // video action.
            intent.setAction(videoCall ? "notification_voip_make_video_call"
                    : "notification_voip_make_voice_call");
            // URI as type keeps one PendingIntent per dialled number.
            intent.setType(phoneNumber.toString());
            intent.putExtra("notification_voip_call_uri", phoneNumber);
            intent.putExtra("notification_voip_call_acc_id", lineId);
            return intent;
        }
    }

    public static class StoreIntents {

        /**
         * Creates an intent to start {@link StoreActivity} with a package filter
         *
         * @param context context
         * @param packageFilter filter to apply
         */
        public static Intent storeWithFilter(Context context, PackageFilter packageFilter) {
            // Builds on store(), so the only difference is the filter extra; PackageFilter travels
            // as a parcelable or serializable value.
            Intent intent = store(context);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_PACKAGE_FILTER", packageFilter);
            return intent;
        }

        public static Intent stickerPackagesList(Context context) {
            return new Intent(context, StickerPackagesListActivity.class);
        }

        public static Intent store(Context context) {
            return new Intent(context, StoreActivity.class);
        }

        public static Intent packageDetails(Context context, String packageId) {
            // The search criteria is put as a null extra, not left out.
            return packageDetails(context, packageId, null);
        }

        public static Intent packageDetails(Context context, String packageId, String searchCriteria) {
            Intent intent = new Intent(context, PackageDetailsActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.PACKAGE_ID", packageId);
            intent.putExtra("com.galsavik.join.intent.extra.SEARCH_CRITERIA", searchCriteria);
            return intent;
        }

        public static Intent stickerPicker(Context context, String skuId, boolean clickable) {
            Intent intent = new Intent(context, StickerPickerActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_SKU_ID", skuId);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_STICKER_PICKER_CLICKABLE", clickable);
            return intent;
        }

        public static Intent favouriteStickersPicker(Context context) {
            return new Intent(context, FavouriteStickersPickerActivity.class);
        }
    }

    public static class ConfigurationIntents {

        public static Intent manualConfigurationScreen(Context context) {
            final Intent manualConfigurationIntent = new Intent(context, ManualConfigurationActivity.class);
            // NEW_TASK lets this start from a service or the application context.
            manualConfigurationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return manualConfigurationIntent;
        }

        /**
         * Creates an intent that can be used with sendBroadcast to force all the
         * components to refresh their configuration instances.
         *
         * @return intent
         */
        public static Intent settingsUpdateConfig() {
            // No component or package is set. Sent with sendBroadcast it reaches every receiver
            // registered for this action.
            Intent intent = new Intent();

            intent.setAction("com.galsavik.join.settings.SETTINGS_UPDATE_CONFIG");

            return intent;
        }
    }

    public static class ProvisioningIntents {

        public static Intent loginAcsScreen(Context context) {
            final Intent provisioningIntent = new Intent(context, ProvisioningLoginACSActivity.class);
            // SINGLE_TOP | NEW_TASK: an existing login screen on top receives this through
            // onNewIntent instead of a new instance.
            provisioningIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            return provisioningIntent;
        }

        public static Intent provisioningOtpIntent(Context context) {

            // Login mode 0 and any unrecognised value open ProvisioningActivity in OTP mode. Modes
            // 1 and 2 share RjilAcsAuthComercialProvisioningOtpActivity. An unknown mode is logged
            // as a warning and never thrown.
            int loginMode = AccountLoginManager.getLoginMode();
            switch (loginMode) {
                case 0:
                    return provisioningOtp(context);
                case 1:
                case 2:
                    return rjilOtpScreen(context);
                default:
                    UiLog.warnMessage("IntentCreator", "openProvisioningOtp | " +
                            "Invalid login mode. | loginMode=" + loginMode);
                    return provisioningOtp(context);
            }
        }

        /**
         * Package-private. ALLOW_BACK is always true from here. No task flags are set, so started
         * outside an Activity it needs NEW_TASK added by the caller.
         */
        static Intent rjilOtpScreen(Context context) {

            Intent intent = new Intent(context, RjilAcsAuthComercialProvisioningOtpActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.ALLOW_BACK", true);

            return intent;
        }

        private static Intent provisioningOtp(Context context) {
            final Intent provisioningIntent = new Intent(context, ProvisioningActivity.class);
            // SINGLE_TOP | NEW_TASK lets an existing ProvisioningActivity on top of its task
            // receive this through onNewIntent. The PROVISIONING extra selects OTP user input.
            provisioningIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            provisioningIntent.putExtra("com.galsavik.join.intent.extra.PROVISIONING",
                    "com.galsavik.join.intent.extra.USER_INPUT.OTP");
            // The action is a throwaway millisecond string: if currentTimeMillis() returns 5000
            // the action is "6000". Because the action takes part in Intent.filterEquals, each
            // call yields an intent that no earlier PendingIntent matches. The value means nothing
            // beyond being different each millisecond.
            provisioningIntent.setAction(String.valueOf(System.currentTimeMillis() + 1000L));

            return provisioningIntent;
        }

        public static Intent registeringScreen(Context context,
                                               int provisioningMode, boolean register) {
            Intent registeringIntent = new Intent(context, RjilAcsAuthComercialRegisteringScreenActivity.class);
            // The registering screen gets EXTRA_IS_REGISTERING here. resumeRegistering sets
            // EXTRA_RESUME instead and never puts the registering flag.
            registeringIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_IS_REGISTERING", register);
            registeringIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_MODE", provisioningMode);
            return registeringIntent;
        }

        /**
         * Creates an intent to resume registering process
         *
         * @param context Context
         * @param provisioningMode The provisioning mode.
         */
        public static Intent resumeRegistering(Context context,
                                               int provisioningMode) {
            Intent registeringIntent = new Intent(context, RjilAcsAuthComercialRegisteringScreenActivity.class);
            registeringIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_MODE", provisioningMode);
            // Only the resume flag and the mode; no EXTRA_IS_REGISTERING, so a reader falls back
            // to its own default.
            registeringIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_RESUME", true);
            return registeringIntent;
        }

        /**
         * @param context context
         * @param provisioningMode the provisioning mode
         * @param isAutoLaunchRequest if true redirect user to home screen
         */
        public static Intent reconfigurationScreen(Context context
                , int provisioningMode, boolean isAutoLaunchRequest) {
            final Intent provisioningIntent = new Intent(context, AcsProvisioningReconfigurationActivity.class);
            provisioningIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_MODE", provisioningMode);
            provisioningIntent.putExtra("reconfiguration_go_to_home_screen", isAutoLaunchRequest);
            // NEW_TASK | CLEAR_TOP: startable from any context, and an existing reconfiguration
            // screen is finished and recreated with these extras.
            provisioningIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return provisioningIntent;
        }

        public static Intent migrationScreen() {
            // Built on the COMLib application context with no flags. Started from a non-Activity
            // context it needs NEW_TASK added.
            return new Intent(COMLibApp.getContext(), MigrationActivity.class);
        }

        public static class ExtensionIntents {

            /**
             * Creates an intent to start {@link ExtensionProvisioningOptionsActivity}
             *
             * @param context context
             * @return created intent
             */
            public static Intent extensionProvisioningOptions(Context context) {
                final Intent extensionProvisioningOptionsIntent =
                        new Intent(context, ExtensionProvisioningOptionsActivity.class);
                // All three extension screens use NEW_TASK | CLEAR_TOP, so each can be started
                // from any context and replaces an existing instance in the task.
                extensionProvisioningOptionsIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return extensionProvisioningOptionsIntent;
            }

            /**
             * Creates an intent to start the extension OTP screen (enter pin)
             *
             * @param context context
             * @return created intent
             */
            public static Intent extensionOtpScreen(Context context) {
                final Intent extensionRegisteringIntent = new Intent(context, ExtensionOtpActivity.class);
                extensionRegisteringIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return extensionRegisteringIntent;
            }

            /**
             * Creates an intent to start the extension registering screen
             *
             * @param context context
             * @return created intent
             */
            public static Intent extensionRegisteringScreen(Context context) {
                final Intent extensionRegisteringIntent = new Intent(context, ExtensionRegisteringScreenActivity.class);
                extensionRegisteringIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return extensionRegisteringIntent;
            }
        }
    }

    public static class ComposerIntents {

        /**
         * General intent to start a sms compose activity with destination
         *
         * @return intent to start the respective activity
         */
        public static Intent composeSms(String phoneNumber) throws ActivityNotFoundException {
            // Null text means no sms_body extra.
            return composeSms(phoneNumber, null);
        }

        /**
         * General intent to start a sms compose activity with destination and
         * body
         *
         * @return intent to start the respective activity
         */
        public static Intent composeSms(String phoneNumber, String text)
                throws ActivityNotFoundException {

            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + phoneNumber));
            // The body extra is omitted for null or empty text.
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra("sms_body", text);
            }

            // NEW_TASK lets the caller start this from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        /**
         * General intent to start a sms compose activity with more than one
         * participants and body
         *
         * @param participantsSet URIs to be added
         * @param text prefilled body
         * @return created intent
         */
        public static Intent composeGroupSms(HashSet<URI> participantsSet, String text) {

            // The set is copied into a list only because toUsernames takes one. Duplicates were
            // already removed by the HashSet.
            List<String> usernames = SocialInviteUtils.toUsernames(new ArrayList<>(participantsSet));

            // Join the participants separated by ';'

            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (String username : usernames) {

                // Example: usernames a, b, c give "a;b;c"; every name but the last gets a trailing
                // separator. The order comes from a HashSet and is not defined. An empty set
                // yields a bare "smsto:" with no recipients.
                if (usernames.size() - 1 == count) {
                    builder.append(username);
                } else {
                    builder.append(username).append(";");
                }

                count++;
            }

            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + builder));

            // Unlike composeSms, the body is put even when text is null or empty.
            intent.putExtra("sms_body", text);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        /**
         * General intent to start an email compose activity
         *
         * @return chooser intent for the email clients
         */
        public static Intent composeEmail(Context context,
                                          String subject,
                                          String body,
                                          String[] recepients) throws ActivityNotFoundException {
            // Plain text, no attachments and no CC, so this always takes the SENDTO mailto path.
            return composeEmail(context, false, subject, body, null, recepients, null);
        }

        /**
         * General intent to start an email compose activity
         *
         * @return chooser intent for the email clients
         */
        public static Intent composeEmail(Context context,
                                          boolean htmlContent,
                                          String subject,
                                          String body,
                                          ArrayList<Uri> uris,
                                          String[] recipients,
                                          String[] carbonCopyRecipients)
                throws ActivityNotFoundException {

            // An empty list counts as no attachments, the same as null.
            boolean hasAttachments = uris != null && !uris.isEmpty();

            // If there is no attachment then it should be a simple email

            Intent intent = new Intent(hasAttachments ? Intent.ACTION_SEND_MULTIPLE
                    : Intent.ACTION_SENDTO);

            // Without attachments, ACTION_SENDTO with a mailto URI limits resolution to mail apps.
            // With any attachment, even one, ACTION_SEND_MULTIPLE carries EXTRA_STREAM as a list
            // and sets no data URI, so any app accepting the type can be offered.
            if (!hasAttachments) {

                // Simple email (without attachments)

                intent.setData(Uri.parse("mailto: ")); // Set only mail app handlers
            } else {

                // Multiple attachments

                String contentType = htmlContent ? "text/html"
                        : "plain/text";
                // The content type is set only in the attachment branch; it is what share targets
                // match on.
                intent.setType(contentType);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }

            if (recipients != null && recipients.length > 0) {
                // EXTRA_EMAIL and EXTRA_CC expect String arrays. Null or empty arrays are simply
                // not put.
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            }

            if (carbonCopyRecipients != null && carbonCopyRecipients.length > 0) {
                intent.putExtra(Intent.EXTRA_CC, carbonCopyRecipients);
            }

            // Subject and body are omitted when empty.
            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }

            if (!TextUtils.isEmpty(body)) {
                // For HTML the body becomes a Spanned from Html.fromHtml, otherwise the plain
                // String. Either way it travels as a CharSequence extra.
                intent.putExtra(Intent.EXTRA_TEXT,
                        htmlContent ? Html.fromHtml(body) : (CharSequence) body);
            }

            // The chooser is what gets returned, and the mail intent sits inside it as
            // EXTRA_INTENT. Flags or extras the caller adds afterwards land on the chooser, not on
            // the mail intent.
            return Intent.createChooser(intent,
                    context.getString(R.string.contacts_send_email));
        }

    }

    public static class DialerIntents {

        /**
         * Creates an intent to start {@link CallsDialerActivity} pre populated with
         * the given phone number and the FAB center location
         *
         * @param context context
         * @param phoneNumber phone number
         * @param fabCenterLocation FAB center location
         */
        public static Intent dialerWithFabLocation(Context context,
                                                   String phoneNumber,
                                                   int[] fabCenterLocation) {

            // Reuses dialerWithUsername, so it keeps NO_ANIMATION and the USERNAME extra. Both
            // overloads must write the location under the same key string.
            Intent intent = dialerWithUsername(context, phoneNumber);
            intent.putExtra("com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION", fabCenterLocation);

            return intent;
        }

        /**
         * Creates an intent to start {@link CallsDialerActivity} with the FAB center location
         *
         * @param context context
         */
        public static Intent dialerWithFabLocation(Context context, int[] location) {
            // This overload carries no USERNAME extra, so the dialer opens without a number.
            Intent intent = new Intent(context, CallsDialerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION", location);

            return intent;
        }

        /**
         * Creates an intent to start {@link CallsDialerActivity} pre populated with
         * the given phone number.
         *
         * @param context context
         * @return intent
         */
        public static Intent dialerWithUsername(Context context, String phoneNumber) {
            Intent intent = new Intent(context, CallsDialerActivity.class);
            // setFlags replaces any flags already on the intent; NO_ANIMATION is the only one
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("com.galsavik.join.intent.extra.USERNAME", phoneNumber);

            return intent;
        }
    }

    public static class SettingsIntents {

        /**
         * Creates an intent to start {@link SettingsAboutActivity}
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent aboutScreen(Context context) {
            return new Intent(context, SettingsAboutActivity.class);
        }

        /**
         * Creates an intent to start {@link SettingsListActivity} that exits
         * after the setting is handled
         *
         * @param context context
         * @param parentId parent setting id
         * @return A new Intent
         */
        public static Intent settingsExitAfter(Context context, String parentId) {
            // Builds on settingsListScreen, so the parent id extra is always present alongside
            // EXIT_AFTER.
            Intent settingsIntent = SettingsIntents.settingsListScreen(context, parentId);

            settingsIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_SETTINGS_EXIT_AFTER", true);

            return settingsIntent;
        }

        @TargetApi(Build.VERSION_CODES.M)
        public static Intent ignoreBatteryOptimizations(Context context) {
            Uri uri = Uri.parse("package:" + context.getPackageName());

            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        public static Intent rcseServiceSettings(Context context) {
            // The parent id is read from the "setting_rcse_service_default" setting at call time.
            // setFlags then leaves NEW_TASK as the only flag.
            Intent intent = SettingsIntents.settingsListScreen(context,
                    SettingsManager.getInstance().getSettingKey("setting_rcse_service_default"));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        public static Intent faqScreen(Context context) {
            return new Intent(context, FAQActivity.class);
        }

        public static Intent homeNetworksScreen(Context context) {
            return new Intent(context, ManageHomeNetworksActivity.class);
        }

        public static Intent remoteFaqScreen(Context context) {
            return new Intent(context, RemoteFAQActivity.class);
        }

        public static Intent settingsListScreen(Context context) {
            return new Intent(context, SettingsListActivity.class);
        }

        public static Intent settingsListScreen(Context context, String parentId) {
            Intent intent = new Intent(context, SettingsListActivity.class);

            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_SETTINGS_PARENT_ID", parentId);

            return intent;
        }

        public static Intent appDetailsSettings(Context context) {
            // Uri.fromParts gives the same "package:" form that appSettings builds with Uri.parse.
            // Here the name is encoded as the scheme-specific part.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);

            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        public static Intent systemSettings() {
            // NEW_TASK because system settings lives outside this app's task and the caller may
            // not be an Activity.
            Intent intent = new Intent("android.settings.SETTINGS");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        /**
         * Creates an intent to start {@link SubmenuActivity}
         *
         * @param context context
         * @param chatUri chat uri
         */
        public static Intent submenuScreen(Context context, URI chatUri) {

            Intent submenuIntent = new Intent(context, SubmenuActivity.class);
            submenuIntent.putExtra("com.galsavik.join.intent.extra.CHAT_URI", chatUri);

            return submenuIntent;
        }

    }

    public static class LocationIntents {

        /**
         * Creates an intent for the chat conversation (single or group) with
         * the geo location push action
         *
         * @param context main context
         * @param uri chat uri
         * @return correspondent intent
         */
        public static Intent chatIntent(Context context, URI uri) {
            // Picks the group or single screen from the URI alone. With no bundle, the action
            // becomes START_GEO_LOCATION_PUSH and no TECH extra is added.
            if (GroupChatUtils.isGroupChatURI(uri)) {
                return groupChatIntent(context, uri, null, null);
            }

            return singleChatIntent(context, uri, null, null);
        }

        /**
         * Creates an intent for start the SINGLE_CHAT conversation with
         * optional extra arguments and tech
         *
         * @param context main context
         * @param uri single chat uri
         * @param tech messaging technology
         * @param extraArgs extra arguments
         * @return correspondent intent
         */
        private static Intent singleChatIntent(Context context,
                                               URI uri,
                                               ChatMessage.Tech tech,
                                               Bundle extraArgs) {

            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The action depends only on whether a bundle was passed, not on its contents. Null
            // means START_GEO_LOCATION_PUSH; any bundle, even an empty one, means
            // START_LOCATION_FILE_PICKER.
            if (extraArgs == null) {
                intent.setAction("com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH");
            } else {
                intent.setAction("com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER");
            }

            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);

            if (extraArgs != null) {
                // putExtras runs after PHONE_NUMBER and before TECH. A PHONE_NUMBER key inside
                // extraArgs therefore overrides uri, while a non-null tech overrides any TECH key
                // in the bundle.
                intent.putExtras(extraArgs);
            }

            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }

            // The timestamp is added last, after all other extras.
            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent for start the GROUP_CHAT conversation with
         * optional extra arguments and tech
         *
         * @param context main context
         * @param uri group chat uri
         * @param tech messaging technology
         * @param extraArgs extra arguments
         * @return correspondent intent
         */
        private static Intent groupChatIntent(Context context, URI uri, ChatMessage.Tech tech,
                                              Bundle extraArgs) {

            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Same action rule as the single chat builder: a null bundle means geo location push,
            // any bundle means the file picker.
            if (extraArgs == null) {
                intent.setAction("com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH");
            } else {
                intent.setAction("com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER");
            }

            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);

            if (extraArgs != null) {
                // Same order as the single chat builder: bundle keys override PHONE_NUMBER, and a
                // non-null tech overrides a TECH key from the bundle.
                intent.putExtras(extraArgs);
            }

            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }

            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent to start the chat activity (single or group) for
         * a location
         *
         * @param context main context
         * @param uri chat uri
         * @param tech messaging technology of the message
         * @param extraArgs extra arguments
         * @return correspondent intent
         */
        public static Intent chatIntent(Context context, URI uri, ChatMessage.Tech tech, Bundle extraArgs) {
            // The tech and bundle go to whichever screen the URI selects; a group URI never
            // reaches SingleChatActivity.
            if (GroupChatUtils.isGroupChatURI(uri)) {
                return groupChatIntent(context, uri, tech, extraArgs);
            }

            return singleChatIntent(context, uri, tech, extraArgs);
        }

        public static Intent locationShare(Activity activity, String locationName, Location location) {
            Intent intent = new Intent(activity, BaseLocationActivity.class);
            // Mode 3 is the same value locationShow uses. The own-location flag is derived from
            // the location type rather than passed in.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", 3);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_NAME", locationName);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_IS_OWN_LOCATION",
                    location.getLocationType() == Location.LocationType.LOC_OWN_LOCATION);
            // Address and coordinates are all read from the Location, so a null location throws.
            final String address = location.getAddress();
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", address);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_LATITUDE", location.getLatitude());
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", location.getLongitude());

            return intent;
        }

        /**
         * Creates an intent to start location activity for the given chat
         *
         * @param context context
         * @param phoneNumber chat contact
         * @return Returns an intent to be used to open the BaseLocationActivity
         */
        public static Intent locationPicker(Context context, URI phoneNumber) {
            Intent intent = new Intent(context, BaseLocationActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);
            // Mode 4 with the chat contact; no address type extra is set.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", 4);

            return intent;
        }

        /**
         * Creates an intent to start location activity with a specific location information
         *
         * @param context context
         * @param locationName location name
         * @param locationAddress location address
         * @param latitude latitude
         * @param longitude longitude
         */
        public static Intent locationShow(Context context, String locationName,
                                          String locationAddress, double latitude, double longitude) {
            Intent intent = new Intent(context, BaseLocationActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", 3);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_NAME", locationName);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", locationAddress);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_LATITUDE", latitude);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", longitude);

            return intent;
        }

        /**
         * Creates an intent to start location activity with a specific location information
         * for a call
         *
         * @param context context
         * @param locationName location name
         * @param locationAddress location address
         * @param latitude latitude
         * @param longitude longitude
         * @param callUri call uri
         */
        public static Intent locationCall(Context context, String locationName,
                                          String locationAddress, double latitude, double longitude, URI callUri) {
            Intent intent = new Intent(context, BaseLocationActivity.class);
            // Mode 5 is used only together with a call URI in this class.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", 5);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_NAME", locationName);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", locationAddress);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_LATITUDE", latitude);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", longitude);
            intent.putExtra("com.galsavik.join.intent.extra.LOCATION_CALL_URI", callUri);

            return intent;
        }

        /**
         * Creates an intent to start location activity in picker mode
         *
         * @param context context
         * @param showDoneButton show the done button
         */
        public static Intent locationPickerDone(Context context, boolean showDoneButton) {
            Intent intent = new Intent(context, BaseLocationActivity.class);
            // Mode 1 plus the done flag; no address type extra is set.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", 1);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_SHOW_DONE", showDoneButton);
            return intent;
        }

        /**
         * Creates an intent to start location activity for a specific location running mode
         *
         * @param context context
         * @param locationActivityMode running mode
         */
        public static Intent locationPicker(Context context, int locationActivityMode) {
            Intent intent = new Intent(context, BaseLocationActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", locationActivityMode);
            // This overload fixes the address type at 1. The three-argument overload takes any
            // type.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS_TYPE", 1);
            return intent;
        }

        /**
         * Creates an intent to start location activity for a specific location running mode
         *
         * @param context context
         * @param locationActivityMode running mode
         * @param locationAddressType address type
         */
        public static Intent locationPicker(Context context, int locationActivityMode, int locationAddressType) {
            Intent intent = new Intent(context, BaseLocationActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", locationActivityMode);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS_TYPE", locationAddressType);
            return intent;
        }

        /**
         * Creates an intent to start location activity for a specific location running mode
         *
         * @param context context
         * @param callUri user call uri
         * @param locationActivityMode running mode
         */
        public static Intent callLocation(Context context, URI callUri,
                                          int locationActivityMode) {
            // With no call URI this falls back to the plain BaseLocationActivity picker with
            // address type 1. With a URI, CallsActivity starts with NEW_TASK | CLEAR_TASK, which
            // finishes every activity in its task first, and the location mode travels to the
            // calls screen as an extra.
            if (callUri == null) {
                return locationPicker(context, locationActivityMode);
            }

            Intent intent = new Intent(context, CallsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", callUri);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", locationActivityMode);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS_TYPE", 1);

            return intent;
        }

        /**
         * Creates an intent to start Google Maps navigation
         *
         * @param latitude latitude
         * @param longitude longitude
         * @return google navigation intent
         */
        public static Intent navigation(double latitude, double longitude) {
            // Example: latitude 38.7 and longitude -9.1 give "google.navigation:q=38.7,-9.1".
            // Starting it throws ActivityNotFoundException when no installed app handles that
            // scheme.
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(new StringBuilder(24).append("google.navigation:q=").append(latitude)
                            .append(",").append(longitude).toString())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

    public static class FileTransferIntents {

        /**
         * Creates an intent to start SingleChatActivity with an opened file
         * picker for uploading a file
         *
         * @param context context
         * @param phoneNumber chat contact (phone number/username)
         * @return A new Intent
         */
        public static Intent filePicker(Context context, URI phoneNumber) {
            // No tech, so no TECH extra.
            return filePicker(context, phoneNumber, null);
        }

        /**
         * Creates an intent to send a file to a group chat
         *
         * @param context context
         * @param fileUri file URI
         * @param phoneNumber group chat
         * @param tech message tech (IM/SMS) if specified
         * @return A new Intent
         */
        private static Intent groupFileTransfer(Context context,
                                                ArrayList<Uri> fileUri,
                                                ChatMessage.Tech tech,
                                                FileTransferConfig.ThumbnailSize imageSize,
                                                boolean fromQuickShare,
                                                URI... phoneNumber) {
            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI");
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.FILE_URI", fileUri);
            // Only the first URI is used. The varargs must hold at least one element. Tech and
            // image size are put even when null.
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber[0]);
            intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            intent.putExtra("com.galsavik.join.intent.extra.IMAGE_SIZE", imageSize);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_FROM_QUICK_SHARE", fromQuickShare);

            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent to send a file to multiple recipients through
         * {@link HomeActivity}
         *
         * @param context context
         * @param fileUri file URI
         * @param phoneNumbers recipients
         * @param tech message tech (IM/SMS) if specified
         * @return A new Intent
         */
        private static Intent homeFileTransfer(Context context,
                                               ArrayList<Uri> fileUri,
                                               ChatMessage.Tech tech,
                                               FileTransferConfig.ThumbnailSize imageSize,
                                               boolean fromQuickShare,
                                               URI... phoneNumbers) {
            Intent intent = new Intent(context, HomeActivity.class);
            // SINGLE_TOP | CLEAR_TOP: a running HomeActivity is reused and gets this through
            // onNewIntent, and anything above it is finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI");
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.FILE_URI", fileUri);
            // All recipients travel together in the set built by CollectionUtils.newHashSet.
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", CollectionUtils.newHashSet(phoneNumbers));
            intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            intent.putExtra("com.galsavik.join.intent.extra.IMAGE_SIZE", imageSize);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_FROM_QUICK_SHARE", fromQuickShare);

            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent to send a file to a single chat
         *
         * @param context context
         * @param fileUri file URI
         * @param phoneNumber chat contact
         * @param tech message tech (IM/SMS) if specified
         * @return A new Intent
         */
        private static Intent singleFileTransfer(Context context,
                                                 ArrayList<Uri> fileUri,
                                                 ChatMessage.Tech tech,
                                                 FileTransferConfig.ThumbnailSize imageSize,
                                                 boolean fromQuickShare,
                                                 URI... phoneNumber) {
            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI");
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.FILE_URI", fileUri);
            // Only the first URI is used; tech and image size are put even when null.
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber[0]);
            intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            intent.putExtra("com.galsavik.join.intent.extra.IMAGE_SIZE", imageSize);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_FROM_QUICK_SHARE", fromQuickShare);

            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent to start SingleChatActivity with an opened file
         * picker for uploading a file
         *
         * @param context context
         * @param uri chat contact (phone number/username)
         * @param tech chat tech
         * @return A new Intent
         */
        public static Intent filePicker(Context context, URI uri, ChatMessage.Tech tech) {
            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.START_FT_FILE_PICKER");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);

            // TECH is omitted when null.
            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }

            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent that can be used to send a file from an external
         * application to this one.
         *
         * @param context context
         * @param uri file URi
         * @param phoneNumbers recipients
         */
        public static Intent fileTransferIntent(Context context,
                                                ArrayList<Uri> uri,
                                                ChatMessage.Tech tech,
                                                FileTransferConfig.ThumbnailSize imageSize,
                                                boolean fromQuickShare,
                                                URI... phoneNumbers) {

            // More than one recipient always goes to HomeActivity, even when one of them is a
            // group chat. Exactly one recipient goes to the group or single chat screen, chosen by
            // its URI. Zero recipients throws ArrayIndexOutOfBoundsException on phoneNumbers[0].
            if (phoneNumbers.length > 1) {
                return homeFileTransfer(context, uri, tech, imageSize, fromQuickShare, phoneNumbers);
            }

            if (GroupChatUtils.isGroupChatURI(phoneNumbers[0])) {
                return groupFileTransfer(context, uri, tech, imageSize, fromQuickShare, phoneNumbers);
            }

            return singleFileTransfer(context, uri, tech, imageSize, fromQuickShare, phoneNumbers);
        }

        /**
         * Creates an intent that can be used to start a sticker file transfer
         *
         * @param context context
         * @param stickerId sticker filename
         * @param stickerPreviewId sticker preview filename
         * @return A new intent
         */
        public static Intent stickerTransfer(Context context,
                                             String stickerId,
                                             String stickerPreviewId,
                                             boolean isSelfieSticker,
                                             ChatMessage.Tech tech,
                                             URI... phoneNumber) {
            if (phoneNumber.length > 1) {
                return singleStickerTransfer(context, stickerId, stickerPreviewId, isSelfieSticker, phoneNumber[0], tech);
            }

            // A group chat URI goes to groupStickerTransfer, which always uses TECH_IM and does
            // not take the tech argument.
            if (GroupChatUtils.isGroupChatURI(phoneNumber[0])) {
                return groupStickerTransfer(context, stickerId, stickerPreviewId, isSelfieSticker, phoneNumber[0]);
            }

            return singleStickerTransfer(context, stickerId, stickerPreviewId, isSelfieSticker, phoneNumber[0], tech);
        }

        /**
         * Creates an intent that can be used to start a sticker file transfer
         *
         * @param context context
         * @param stickerId sticker filename
         * @param stickerPreviewId sticker preview filename
         * @return A new intent
         */
        private static Intent singleStickerTransfer(Context context,
                                                    String stickerId,
                                                    String stickerPreviewId,
                                                    boolean isSelfieSticker,
                                                    URI phoneNumber,
                                                    ChatMessage.Tech tech) {
            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.ACTION_START_STICKER_FT");
            intent.putExtra("com.galsavik.join.intent.extra.STICKER", stickerId);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW", stickerPreviewId);
            intent.putExtra("com.galsavik.join.intent.extra.SELFIE_STICKER", isSelfieSticker);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);

            // TECH is omitted when null.
            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }
            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent that can be used to start a sticker file transfer
         * for group chat
         */
        private static Intent groupStickerTransfer(Context context,
                                                   String stickerId,
                                                   String stickerPreviewId,
                                                   boolean isSelfieSticker,
                                                   URI phoneNumber) {

            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.ACTION_START_STICKER_FT");
            intent.putExtra("com.galsavik.join.intent.extra.STICKER", stickerId);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW", stickerPreviewId);
            intent.putExtra("com.galsavik.join.intent.extra.SELFIE_STICKER", isSelfieSticker);
            // Group stickers are always sent with TECH_IM.
            intent.putExtra("com.galsavik.join.intent.extra.TECH", ChatMessage.Tech.TECH_IM);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);
            addTimestamp(intent);
            return intent;
        }
    }

    public static class ConferenceIntents {

        /**
         * Creates an intent to start the conference participants screen
         */
        public static Intent participantsScreen(Context context,
                                                HashSet<URI> contacts,
                                                boolean showCallHead,
                                                boolean showCallIcons) {
            // HashSet is Serializable, so the participants travel as a Serializable extra.
            Intent intent = new Intent(context, ConferenceParticipantsActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.CONFERENCE_PARTICIPANTS", contacts);
            intent.putExtra("com.galsavik.join.intent.extra.CONFERENCE_SHOW_CALL_HEAD", showCallHead);
            intent.putExtra("com.galsavik.join.intent.extra.CONFERENCE_SHOW_TERMINATE_CALL_BUTTONS", showCallIcons);

            return intent;
        }
    }

    public static class CallIntents {

        /**
         * Creates an intent for incoming VoIP calls
         *
         * @param callUri call uri
         */
        public static Intent incomingCallScreen(URI callUri) {
            Intent intent = new Intent(COMLibApp.getContext(), CallsActivity.class);
            intent.setAction("com.galsavik.join.intent.action.ACTION_OPEN_INGOING_CALL_SCREEN");
            // The foreground state is sampled when the intent is built, not when it is delivered.
            // An intent built early and started later carries the value from build time.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_FROM_BACKGROUND", !AppStateManager.getInstance().isInForeground());
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", callUri);
            // NEW_TASK | CLEAR_TASK starts the incoming call screen in an emptied task. addFlags
            // accumulates, so NO_ANIMATION is added on top. CATEGORY_LAUNCHER is the only category
            // set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            return intent;
        }

        /**
         * Creates an intent to start the CallsActivity from background
         *
         * @param callUri call uri
         */
        public static Intent backgroundCallScreen(URI callUri) {
            Intent intent = new Intent(COMLibApp.getContext(), CallsActivity.class);
            // Same flags as incomingCallScreen but with no action and no launcher category.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_FROM_BACKGROUND", !AppStateManager.getInstance().isInForeground());
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", callUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            return intent;
        }

        /**
         * Creates an intent to start a call to URI number in a new task
         *
         * @param uri target URI number
         * @return new call intent
         */
        public static Intent callNumberNewTask(String uri) throws ActivityNotFoundException {
            Intent intent = callNumber(uri);
            // setFlags overwrites the NEW_TASK set by callNumber rather than adding to it, so
            // NEW_TASK is repeated here to survive. Building this still runs callNumber's side
            // effect on the intercept preference.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
            return intent;
        }

        /**
         * Creates an intent that can be used to open the CallsActivity
         * with FLAG_ACTIVITY_NEW_TASK as well.
         *
         * @param context context
         * @return A new intent
         */
        public static Intent callsScreenNewTask(Context context, URI callUri) {
            Intent intent = new Intent(context, CallsActivity.class);
            // CLEAR_TASK together with NEW_TASK finishes the existing activities of the target
            // task before CallsActivity starts. FROM_BACKGROUND is carried along.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_FROM_BACKGROUND);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", callUri);
            return intent;
        }

        /**
         * Creates an intent to start the CallsActivity
         *
         * @param context context
         */
        public static Intent callsScreen(Context context, URI callUri) {
            Intent intent = new Intent(context, CallsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_FROM_BACKGROUND);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", callUri);
            return intent;
        }

        /**
         * Creates an intent to start PostCallDialogActivity
         *
         * @param context target context
         * @param callUri target call URI uri
         */
        public static Intent postCallDialog(Context context, URI callUri) {
            Intent intent = new Intent(context, PostCallDialogActivity.class);

            // A fresh task, kept out of the recents list. The overload with a disconnect reason
            // sets no EXCLUDE_FROM_RECENTS.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", callUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            return intent;
        }

        /**
         * Creates an intent to start a call to URI number
         *
         * @param uri target URI number
         * @return new call intent
         */
        public static Intent callNumber(String uri) throws ActivityNotFoundException {
            // Side effect: building this intent clears the "don't intercept next call" preference,
            // even if the intent is never started.
            PreferencesProvider.getDefaultPreferences().setDontInterceptNextCall(false);

            // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
            // Uri.fromParts encodes the number as the scheme-specific part, so a '#' stays part of
            // the number instead of starting a fragment.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("tel", uri, null));
            return intent;
        }

        /**
         * Creates an intent to start a dial to URI number
         *
         * @param uri target URI number
         * @return new dial intent
         */
        public static Intent dialNumber(String uri) throws ActivityNotFoundException {
            // ACTION_DIAL only fills the dialer and needs no call permission; the number is
            // encoded the same way as in callNumber.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("tel", uri, null));
            return intent;
        }

        /**
         * Creates an intent that can be used to open the PostCallActivity
         *
         * @param context context
         * @param callUri call uri
         */
        public static Intent postCallScreen(Context context, URI callUri) {
            Intent intent = new Intent(context, PostCallActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", callUri);
            return intent;

        }

        public static Intent callLogScreen(Context context, URI uri) {
            Intent intent = new Intent(context, HomeActivity.class);
            // Only CLEAR_TOP, no NEW_TASK, so the caller must be an Activity or add NEW_TASK
            // itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.galsavik.join.intent.action.ACTION_OPEN_CALL_LOG");
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", uri);
            IntentCreator.addTimestamp(intent);
            return intent;
        }

        public static Intent callDetailsGrouped(Context context,
                                                URI chatUri,
                                                List<HistoryID> ids,
                                                boolean showUserName) {
            Intent intent = callDetails(context, chatUri, ids);
            // This key has no package prefix; readers must use exactly this string.
            intent.putExtra("intent.extra.EXTRA_GROUPED_FROM_CHAT", showUserName);
            return intent;
        }

        public static Intent callDetails(Context context, URI chatUri, List<HistoryID> ids) {
            Intent intent = new Intent(context, CallDetailsActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI", chatUri);
            // The ids are copied because putParcelableArrayListExtra takes only an ArrayList. A
            // null list throws.
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.EXTRA_CALL_IDS", new ArrayList<>(ids));
            return intent;
        }

        /**
         * Creates an intent to start PostCallDialogActivity
         *
         * @param context context
         * @param remoteParty remote party uri
         * @param reason disconnect reason
         */
        public static Intent postCallDialog(Context context,
                                            URI remoteParty,
                                            Call.DisconnectedStateReason reason) {
            Intent intent = new Intent(context, PostCallDialogActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", remoteParty);
            // The reason enum goes in as a Serializable extra. Its key must be matched exactly as
            // spelled here.
            intent.putExtra("intent.extra.POST_CALL_DISCONNECTED_STATE_REASONN", reason);

            return intent;
        }
    }

    public static class EnrichedCallIntents {

        /**
         * Creates an intent to start EnrichedCallActivity
         *
         * @param context target context
         * @param uri line URI uri
         */
        public static Intent enrichedCall(Context context, URI uri) {
            // Defaults: no call type, no CS extras, and enriched call mode 3.
            return enrichedCall(context, uri, null, null, 3);
        }

        /**
         * Creates an intent to start EnrichedCallActivity for an external service
         *
         * @param context target context
         * @param uri line URI uri
         */
        public static Intent externalServiceCall(Context context, URI uri) {
            Intent intent = enrichedCall(context, uri, null, null, 3);
            // Same as enrichedCall(context, uri), plus kept out of recents and flagged as an
            // external service.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_EXTERNAL_SERVICE", true);
            return intent;
        }

        /**
         * Creates an intent to start EnrichedCallActivity
         *
         * @param context target context
         * @param uri line URI uri
         * @param callType call type to be used
         * @param enrichedCallMode choose the enriched call mode
         */
        public static Intent enrichedCall(Context context,
                                          URI uri,
                                          CallDefinitions.CallType callType,
                                          @EnrichedCallMarker int enrichedCallMode) {
            return enrichedCall(context, uri, callType, null, enrichedCallMode);
        }

        /**
         * Creates an intent to start EnrichedCallActivity
         *
         * @param context target context
         * @param uri line URI uri
         * @param callType call type to be used
         * @param csIntentExtras CS extras bundle
         * @param enrichedCallMode choose the enriched call mode
         */
        public static Intent enrichedCall(Context context,
                                          URI uri,
                                          CallDefinitions.CallType callType,
                                          Bundle csIntentExtras,
                                          @EnrichedCallMarker int enrichedCallMode) {
            Intent intent = new Intent(context, EnrichedCallActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_URI", uri);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_ENRICHED_CALL_MODE", enrichedCallMode);
            // The CS bundle is put even when null. The call type is stored by ordinal and only
            // when present, so reading it back depends on the declaration order of
            // CallDefinitions.CallType.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_CS_INTENT", csIntentExtras);

            if (callType != null) {
                intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE", callType.ordinal());
            }

            // NEW_TASK | CLEAR_TASK: the call composer always starts in an emptied task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            return intent;
        }

        /**
         * Creates an intent to start EnrichedCallActivity
         *
         * @param context target context
         * @param uri line URI uri
         * @param callType call type to be used
         * @param urgent is urgent
         * @param title call subject
         * @param image photo file path
         * @param latitude location latitude
         * @param longitude location longitude
         */
        public static Intent enrichedCall(Context context,
                                          URI uri,
                                          EnrichedCallFragment.CallTypeWrapper callType,
                                          boolean urgent,
                                          String title,
                                          String image,
                                          Double latitude,
                                          Double longitude) {
            Intent intent = new Intent(context, EnrichedCallActivity.class);

            intent.putExtra("extra_urgent", urgent);

            // Subject and photo are omitted when empty.
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("extra_subject", title);
            }

            if (!TextUtils.isEmpty(image)) {
                intent.putExtra("extra_photo", image);
            }

            // Coordinates are added only as a pair, so a single null drops both. The boxed Doubles
            // resolve to the Serializable putExtra overload, not the double one; getDoubleExtra
            // still reads them back.
            if (latitude != null && longitude != null) {
                intent.putExtra("extra_longitude", longitude);
                intent.putExtra("extra_latitude", latitude);
            }

            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_URI", uri);
            intent.putExtra("extra_wrapper", callType);

            // Same task flags as the other enrichedCall builders.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            return intent;
        }
    }

    public static class DropboxIntents {

        /**
         * Creates an intent to pick a Dropbox file as a direct link
         *
         * @return intent
         */
        public static Intent directLinkChooser() {
            // The action comes from DropboxChooser.ResultType.DIRECT_LINK. The app key is read
            // from the application meta-data at call time.
            Intent intent = new Intent(DropboxChooser.ResultType.DIRECT_LINK.action);
            intent.putExtra("EXTRA_APP_KEY", AppUtils.getMetaData("com.galsavik.join.dropbox.APP_KEY"));
            return intent;
        }

        private static Intent singleDropboxIntent(Context context, ArrayList<Uri> fileUris, long fileSize,
                                                  URI... phoneNumbers) {
            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT");
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.FILE_URI", fileUris);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_DROPBOX_FILE_SIZE", fileSize);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumbers[0]);
            return intent;
        }

        private static Intent groupDropboxDelegate(Context context, ArrayList<Uri> fileUris, long fileSize,
                                                   URI... phoneNumbers) {
            return groupDropboxIntent(context, fileUris, fileSize, phoneNumbers);
        }

        private static Intent groupDropboxIntent(Context context, ArrayList<Uri> fileUris, long fileSize,
                                                 URI... phoneNumbers) {
            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT");
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.FILE_URI", fileUris);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_DROPBOX_FILE_SIZE", fileSize);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumbers[0]);
            return intent;
        }

        private static Intent singleDropboxDelegate(Context context, ArrayList<Uri> fileUris, long fileSize,
                                                    URI... phoneNumbers) {
            return singleDropboxIntent(context, fileUris, fileSize, phoneNumbers);
        }

        /**
         * Creates an intent to share the given file with the Dropbox application
         *
         * @param filePath path of the file to share
         * @return intent
         */
        public static Intent shareFile(String filePath) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // setPackage limits delivery to the Dropbox package (the media source's id); if it is not
            // installed, starting the intent throws ActivityNotFoundException. The read grant lets
            // that app open the URI from AppUtils.getFileUri.
            intent.setType(FileUtils.getMimeType(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(new File(filePath)));
            intent.setPackage(unnamed.ServiceLocator.getInstance().getId());
            return intent;
        }

        /**
         * Intent delegate for group and single chat Dropbox file transfers
         */
        public static Intent dropboxTransfer(Context context, ArrayList<Uri> fileUris, long fileSize,
                                             URI... phoneNumbers) {
            // The first URI alone picks group or single; the delegates only forward. At least one
            // URI is required.
            if (GroupChatUtils.isGroupChatURI(phoneNumbers[0])) {
                return groupDropboxDelegate(context, fileUris, fileSize, phoneNumbers);
            }
            return singleDropboxDelegate(context, fileUris, fileSize, phoneNumbers);
        }
    }

    public static class FilePickerIntents {

        public static Intent viewFile(String filepath) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(filepath);
            intent.setDataAndType(data, "*/*");
            return intent;
        }

        /**
         * Creates a new intent to be used for pick an image.
         *
         * @return The intent to be used on picker
         */
        public static Intent imagePicker() {
            return contentPicker("image/*",
                    COMLibApp.getContext().getString(R.string.file_picker_image));
        }

        /**
         * Creates a new intent to be used for pick a video.
         *
         * @return The intent to be used on picker
         */
        public static Intent videoPicker() {
            return contentPicker("video/*",
                    COMLibApp.getContext().getString(R.string.file_picker_video));
        }

        /**
         * Creates a new intent to be used for pick a file.
         *
         * @return The intent to be used on picker
         */
        private static Intent filePicker() {
            return contentPicker("*/*", COMLibApp.getContext().getString(R.string.file_picker_file));
        }

        /**
         * Creates a new intent to be used for pick an audio.
         *
         * @return The intent to be used on picker
         */
        public static Intent audioPicker() {
            return contentPicker("audio/*",
                    COMLibApp.getContext().getString(R.string.file_picker_audio));
        }

        /**
         * Creates a new intent to be used for pick a content.
         *
         * @param contentType The content type to be picked (image, audio, video
         *            or all the others files)
         * @param title chooser title
         * @return The intent to be used on picker
         */
        private static Intent contentPicker(String contentType, String title) {
            Intent intent = new Intent();
            intent.setType(contentType);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE asks only for content that can be opened as a stream through
            // ContentResolver. The result is wrapped in a chooser with the given title.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return Intent.createChooser(intent, title);
        }

        /**
         * Build {@link Intent} for selected file type
         *
         * @param selectedType selected type
         * @return the picker intent or null for an unsupported type
         */
        @SuppressLint("SwitchIntDef")
        @Nullable
        public static Intent pickerForType(int selectedType) {
            // Unknown types return null, which callers must handle. 12 and 5 both open the image
            // picker, and 2 and 8 the generic file picker.
            switch (selectedType) {
                case 12:
                    return imagePicker();
                case 5:
                    return imagePicker();
                case 6:
                    return videoPicker();
                case 7:
                    return audioPicker();
                case 2:
                case 8:
                    return filePicker();
                default:
                    return null;
            }
        }
    }

    public static class FlashMessageIntents {
        /**
         * Creates an intent to start Flash Messages dialog
         *
         * @param context context
         * @param messagesId chat messages id
         * @param messages messages
         */
        public static Intent flashMessagesDialog(Context context,
                                                 int[] messagesId,
                                                 String[] messages) {
            Intent flashMessagesDialog = new Intent(context, HomeActivity.class);
            // HomeActivity is reused through onNewIntent if running, and anything above it is
            // finished.
            flashMessagesDialog.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            flashMessagesDialog.setAction("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG");
            // Both arrays are stored as given; nothing here checks that they have equal length.
            flashMessagesDialog.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID", messagesId);
            flashMessagesDialog.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", messages);

            IntentCreator.addTimestamp(flashMessagesDialog);
            return flashMessagesDialog;
        }

        /**
         * Creates an intent to start Flash Message dialog
         *
         * @param context context
         * @param messageId chat message id
         * @param phoneNumber chat contact (phone number/username)
         * @param message message
         */
        public static Intent flashMessageDialog(Context context,
                                                int messageId,
                                                URI phoneNumber,
                                                String message) {

            Intent flashMessagesDialog = new Intent(context, HomeActivity.class);
            flashMessagesDialog.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            flashMessagesDialog.setAction("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG");
            flashMessagesDialog.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);
            flashMessagesDialog.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID", messageId);

            // The message is omitted when empty; the id and URI are always put.
            if (!TextUtils.isEmpty(message)) {
                flashMessagesDialog.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", message);
            }

            IntentCreator.addTimestamp(flashMessagesDialog);
            return flashMessagesDialog;
        }

    }

    public static class ShortcutIntents {

        /**
         * Creates an intent to open the dialer
         *
         * @param context context
         */
        public static Intent dialer(Context context) {
            Intent intent = new Intent(context, CallsDialerActivity.class);
            // An explicit component plus ACTION_VIEW; no flags or extras are set.
            intent.setAction(Intent.ACTION_VIEW);
            return intent;
        }

        /**
         * Creates an intent to open the new group chat screen
         *
         * @param context context
         */
        public static Intent newGroupChat(Context context) {
            Intent intent = new Intent(context, NewGroupChatActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", 0);
            // CLEAR_TOP finishes and recreates an existing NewGroupChatActivity. Creation mode is
            // fixed at 0 here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }

        /**
         * Creates an intent to open the new chat composer
         *
         * @param context context
         */
        public static Intent newChat(Context context) {
            Intent intent = new Intent(context, SingleChatComposerActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            return intent;
        }
    }

    public static class CalendarIntents {

        /**
         * @param time The time to show.
         * @return An intent to view the provided time slot.
         */
        public static Intent viewTime(long time) {
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, time);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(builder.build());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * @param beginTime The begin time of the event in UTC milliseconds
         * @param endTime The end time of the event in UTC milliseconds
         * @return An intent for inserting a new calendar entry
         */
        public static Intent insertEvent(long beginTime, long endTime) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            // Begin and end are passed through without checking one against the other.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

    }

    public static class ChatbotIntents {

        /**
         * Creates an intent for chatbot details
         *
         * @param context context
         * @param chatbotServiceURI chatbot service uri
         * @return new intent
         */
        public static Intent chatbotDetails(Context context, String chatbotServiceURI) {
            Intent intent = new Intent(context, ChatbotDetailsActivity.class);
            // The service URI travels as a String, not as a URI object.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CHATBOT_SERVICE_ID", chatbotServiceURI);

            return intent;
        }

        /**
         * Create an intent that can be used to start the ChatbotsSearchActivity
         *
         * @param context context
         */
        public static Intent chatbotSearch(Context context) {
            Intent searchIntent = new Intent(context, ChatbotsSearchActivity.class);
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            return searchIntent;
        }

        /**
         * Create an intent for the chatbot store
         *
         * @param context context
         */
        public static Intent chatbotStore(Context context) {
            return new Intent(context, ChatbotsStoreActivity.class);
        }

        /**
         * Create an intent from an URI for the chatbot store tab
         *
         * @param storeURI store tab uri
         */
        public static Intent chatbotStoreTab(Context context, String storeURI) {
            Intent storeIntent = ChatbotIntents.chatbotStore(context);
            // The tab URI is added on top of the plain store intent.
            storeIntent.putExtra("com.galsavik.join.intent.action.ACTION_GO_TO_TAB", storeURI);
            return storeIntent;
        }

        /**
         * Create an intent that can be used to open the ChatbotPickerActivity
         *
         * @param context context
         */
        public static Intent chatbotPicker(Context context) {
            return new Intent(context, ChatbotPickerActivity.class);
        }

        /**
         * Create an intent that can be used to open the catalog label activity
         *
         * @param context context
         * @param categoryURI label
         */
        public static Intent catalogLabel(Context context, String categoryURI) {
            Intent labelIntent = new Intent(context, ChatbotsCatalogLabelActivity.class);
            labelIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_STORE_LABEL", categoryURI);
            labelIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_STORE_ITEM_ID", "");
            return labelIntent;
        }

        /**
         * Create an intent to open a category SeeAll screen
         *
         * @param context context
         * @param categoryName category name
         * @param category category id
         */
        public static Intent categoryItems(Context context, String categoryName, int category) {
            Intent seeAllIntent = new Intent(context, ChatbotsCategoryItemsActivity.class);
            seeAllIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_STORE_CATEGORY_NAME", categoryName);
            seeAllIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_STORE_CATEGORY_ID", category);
            return seeAllIntent;
        }

        /**
         * @param context context
         * @param chatbot chatbot uri
         * @return intent
         */
        private static Intent chatbotChatDirect(Context context, URI chatbot) {
            // TECH_IM is passed only to fill the builder's parameter and is removed again, so the
            // chatbot screen receives no TECH extra. With no text, CHAT_MESSAGE and SIM_SLOT are
            // absent too.
            Intent intent = ChatbotIntents.chatbotChatIntent(context, chatbot,
                    ChatMessage.Tech.TECH_IM, null, null, -1, false);

            intent.removeExtra("com.galsavik.join.intent.extra.TECH");

            return intent;
        }

        /**
         * Creates an intent for chatbot
         *
         * @param context context
         * @param chatbot chatbot uri
         * @return intent
         */
        public static Intent chatbotChat(Context context, URI chatbot) {
            return chatbotChatDirect(context, chatbot);
        }

        /**
         * Create an intent to open the chatbot chat screen with a given {@code text}.
         *
         * @param context   context
         * @param chatbot   chat bot uri
         * @param text      text to be flashed
         * @param chatbotId optional chatbot suggestions
         * @return intent
         */
        private static Intent chatbotChatWithText(Context context, URI chatbot, String text,
                                                  String chatbotId) {
            // As in chatbotChatDirect, TECH is removed. Text and suggestions are put only when
            // non-empty.
            Intent intent = ChatbotIntents.chatbotChatIntent(context,
                    chatbot, ChatMessage.Tech.TECH_IM, text, chatbotId, -1, false);

            intent.removeExtra("com.galsavik.join.intent.extra.TECH");

            return intent;
        }

        /**
         * Creates an intent to open the chatbot chat screen.
         *
         * @param context context
         * @param chatbot chat bot uri
         * @param tech the tech to be used (IM or SMS)
         * @param textMessage optional text to be flashed
         * @param chatbotId optional chatbot suggestions
         * @param simCardSlot sim slot to be used when there is a message
         * @param sendMessage flag to indicate if message should be sent automatically
         * @return intent
         */
        private static Intent chatbotChatIntent(Context context,
                                                URI chatbot,
                                                ChatMessage.Tech tech,
                                                String textMessage,
                                                String chatbotId,
                                                int simCardSlot,
                                                boolean sendMessage) {

            Intent intent = new Intent(context, ChatbotChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.ACTION_CHATBOT_START_CHAT");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatbot);
            intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            // CHAT_SEND_MESSAGE is always put, even without a message.
            intent.putExtra("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", sendMessage);

            if (!TextUtils.isEmpty(textMessage)) {
                intent.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", textMessage);
            }

            if (!TextUtils.isEmpty(chatbotId)) {
                intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CHATBOT_SUGGESTIONS", chatbotId);
            }

            // This check must stay after CHAT_MESSAGE is put. The sim slot is added only when a
            // non-empty text reached the intent: text "" or null gives neither CHAT_MESSAGE nor
            // SIM_SLOT.
            if (intent.hasExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE")) {
                intent.putExtra("com.galsavik.join.intent.extra.SIM_SLOT", simCardSlot);
            }

            addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent to start {@link ChatbotChatActivity} for a Chatbot JSON conversation.
         *
         * @param context context
         * @param chatbot chatbot uri
         * @param chatbotJson chatbot JSON response
         * @param chatbotId optional chatbot suggestions
         * @param text text to be flashed
         */
        public static Intent chatbotChatJson(Context context, URI chatbot,
                                             String chatbotJson, String chatbotId, String text) {

            Intent intent = chatbotChatWithText(context, chatbot, text, chatbotId);
            // The JSON extra is added after the timestamp, so it lands on the same intent
            // chatbotChatWithText built.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CHATBOT_JSON_RESPONSE", chatbotJson);

            return intent;

        }

        /**
         * Creates an intent to add a new chatbot as contact, using the data received.
         *
         * @param chatbot the chatbot with the received data
         */
        public static Intent contactInsert(@NonNull Chatbot chatbot) {
            return contactInsert(chatbot, null);
        }

        /**
         * Creates an intent to add a new chatbot as contact, with its photo, using the data received.
         *
         * @param chatbot   the chatbot with the received data
         * @param photoData chatbot's photo in bytes
         */
        public static Intent contactInsert(@NonNull Chatbot chatbot, @Nullable byte[] photoData) {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            // ACTION_INSERT_OR_EDIT with the single-contact type lets the contacts app create a
            // new contact or add to an existing one. The string keys are those of
            // ContactsContract.Intents.Insert. "finishActivityOnSaveCompleted" closes the editor
            // after saving.
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("finishActivityOnSaveCompleted", true);
            intent.putExtra("name", chatbot.getName());
            intent.putExtra("phone", chatbot.getPhoneNumber());
            intent.putExtra("email", chatbot.getEmailAddress());
            intent.putExtra("postal", chatbot.getAddress());

            // Photo

            ArrayList<ContentValues> data = new ArrayList<>();

            // A photo row is always added. Without photo bytes it holds only the mimetype.
            // "data15" is the column the contacts provider uses for photo bytes.
            ContentValues values = new ContentValues();
            values.put("mimetype", "vnd.android.cursor.item/photo");
            if (photoData != null) {
                values.put("data15", photoData);
            }
            data.add(values);

            intent.putExtra("data", data);
            return intent;
        }

        /**
         * Creates an intent to start {@link ChatbotReportActivity}
         *
         * @param context context
         * @param chatbotURI chatbot uri
         * @return intent
         */
        public static Intent chatbotReport(Context context, URI chatbotURI, boolean isFromChatScreen) {
            return chatbotReport(context, chatbotURI, isFromChatScreen, 0L);
        }

        /**
         * Creates an intent to start {@link ChatbotReportActivity}
         *
         * @param context context
         * @param chatbotURI chatbot uri
         * @param isFromChatScreen flag to indicate if it was opened by chat screen
         * @param contactId chatbot contact id if opened by chat screen
         */
        public static Intent chatbotReport(Context context, URI chatbotURI,
                                           boolean isFromChatScreen, long contactId) {

            Intent reportIntent = new Intent(context, ChatbotReportActivity.class);
            reportIntent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatbotURI);
            reportIntent.putExtra("com.galsavik.join.intent.extra.FROM_SINGLE_CHAT_SCREEN", isFromChatScreen);

            // A contact id of 0 means none and leaves the extra out. The three-argument overload
            // always passes 0.
            if (contactId != 0L) {
                reportIntent.putExtra("com.galsavik.join.intent.extra.CONTACT_ID", contactId);
            }

            return reportIntent;
        }
    }

    public static class ChatIntents {

        /**
         * Creates an intent to start SingleChatActivity.
         *
         * @param context context
         * @param uri user contact (URI)
         * @return A new intent
         */
        public static Intent openChat(Context context, URI uri) {
            // Chatbot URIs go to ChatbotChatActivity instead of SingleChatActivity.
            if (ChatbotsUtils.isChatbotUri(uri)) {
                return ChatbotIntents.chatbotChat(context, uri);
            }

            return singleChatDefault(context, uri);
        }

        /**
         * Creates an intent to start SingleChatActivity passing chat details
         *
         * @param context context
         * @param phoneNumber chat contact (phone number/username)
         * @return A new intent
         */
        private static Intent singleChatWithOffset(Context context,
                                                   URI phoneNumber,
                                                   int offset,
                                                   String searchCriteria,
                                                   ChatMessage.Tech tech) {
            boolean fileTransferTech = TechUtils.isXmsOrXmsOverIp(tech);
            return singleChatIntent(context, phoneNumber, offset, searchCriteria, tech, null, -1, fileTransferTech);
        }

        /**
         * Creates an intent to start SingleChatActivity with a message to be
         * sent
         *
         * @param context context
         * @param phoneNumber chat contact (phone number/username)
         * @param message message to be sent
         * @param sendMessage flag to indicate if message should be sent automatically
         * @return A new intent
         */
        private static Intent singleChatWithMessage(Context context,
                                                    URI phoneNumber,
                                                    String message,
                                                    boolean sendMessage) {

            Intent intent = singleChatIntent(context, phoneNumber, 0, null, ChatMessage.Tech.TECH_IM, message, -1, sendMessage);
            // The TECH_IM passed above is removed, so the chat screen receives no TECH extra.
            intent.removeExtra("com.galsavik.join.intent.extra.TECH");
            return intent;
        }

        /**
         * Creates an intent to start SingleChatActivity without a tech
         *
         * @param context context
         * @param uri user contact (URI)
         * @return A new intent
         */
        private static Intent singleChatDefault(Context context, URI uri) {
            // Same as singleChatWithMessage: TECH is removed, and with no message only the chat,
            // offset and search extras remain.
            Intent intent = singleChatIntent(context, uri, 0, null, ChatMessage.Tech.TECH_IM, null, -1, false);
            intent.removeExtra("com.galsavik.join.intent.extra.TECH");
            return intent;
        }

        /**
         * Creates an intent to start SingleChatActivity
         *
         * @param context context
         * @param uri user contact (URI)
         * @param offset message id (if any)
         * @param searchCriteria keyword used on searching mode (if any)
         * @param tech message tech (IM/SMS) if specified
         * @param message message to be sent
         * @param simSlotId slot id to be used
         * @param sendMessage flag to indicate if message should be send automatically
         * @return A new Intent
         */
        private static Intent singleChatIntent(Context context,
                                               URI uri,
                                               int offset,
                                               String searchCriteria,
                                               ChatMessage.Tech tech,
                                               String message,
                                               int simSlotId,
                                               boolean sendMessage) {
            Intent chatIntent = new Intent(context, SingleChatActivity.class);
            // Without SINGLE_TOP, CLEAR_TOP finishes an existing SingleChatActivity in the task
            // and recreates it with this intent, rather than reusing it through onNewIntent.
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            chatIntent.setAction("com.galsavik.join.intent.action.START_CHAT");
            chatIntent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);
            chatIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_ENTRY_OFFSET", offset);
            chatIntent.putExtra("com.galsavik.join.intent.extra.SEARCH_CRITERIA", searchCriteria);
            // TECH is put even when null. Callers that want it absent remove it afterwards.
            chatIntent.putExtra("com.galsavik.join.intent.extra.TECH", tech);

            // The message extras are put only for a non-empty message; simSlotId and sendMessage
            // are dropped otherwise.
            if (!TextUtils.isEmpty(message)) {
                chatIntent.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", message);
                chatIntent.putExtra("com.galsavik.join.intent.extra.SIM_SLOT", simSlotId);
                chatIntent.putExtra("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", sendMessage);
            }

            addTimestamp(chatIntent);
            return chatIntent;
        }

        /**
         * Creates an intent that can be used to open the ParticipantsActivity
         *
         * @param context context
         * @param chatUri chat uri
         */
        public static Intent participantsScreen(Context context, URI chatUri) {
            Intent intent = new Intent(context, ChatParticipantsActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatUri);
            return intent;
        }

        /**
         * Creates an intent to start SingleChatActivity with an offset for an
         * intent with a search operation.
         *
         * @param context context
         * @param uri user contact (URI)
         * @param offset message id (if any)
         * @param searchCriteria keyword used on searching mode (if any)
         * @param tech message tech (IM/SMS) if specified
         * @return A new Intent
         */
        public static Intent openChat(Context context,
                                      URI uri,
                                      int offset,
                                      String searchCriteria,
                                      ChatMessage.Tech tech) {
            // For a chatbot URI the offset, search criteria and tech are ignored.
            if (ChatbotsUtils.isChatbotUri(uri)) {
                return ChatbotIntents.chatbotChat(context, uri);
            }

            return singleChatWithOffset(context, uri, offset, searchCriteria, tech);
        }

        public static Intent openChatWithMessage(Context context,
                                                 URI uri,
                                                 String message,
                                                 boolean sendMessage) {
            return singleChatWithMessage(context, uri, message, sendMessage);
        }

        public static Intent openChat(Context context,
                                      URI uri,
                                      int entryOffset,
                                      String searchCriteria,
                                      ChatMessage.Tech tech,
                                      String message,
                                      int simSlotId,
                                      boolean sendMessage) {
            // No chatbot check here, unlike the other openChat overloads.
            return singleChatIntent(context, uri, entryOffset, searchCriteria, tech, message, simSlotId, sendMessage);
        }

        /**
         * Creates an intent to start GroupChatActivity with a message.
         *
         * @param context context
         * @param uri URI of the group chat
         * @param message optional message
         * @return A new Intent
         */
        public static Intent groupChatWithMessage(Context context, URI uri, String message) {
            Intent groupChatIntent = new Intent(context, GroupChatActivity.class);
            groupChatIntent.setAction("com.galsavik.join.intent.action.OPEN_GROUP_CHAT");
            groupChatIntent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);
            groupChatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The message is put even when null, and no timestamp is added.
            groupChatIntent.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", message);
            return groupChatIntent;
        }

        /**
         * Creates an intent to start the GroupChatActivity from a GroupChatInfo
         *
         * @param context context
         * @param groupChatInfo GroupChatInfo instance
         */
        public static Intent groupChatFromInfo(Context context, GroupChatInfo groupChatInfo) {
            return groupChatFromInfo(context, groupChatInfo, 0, null, null);
        }

        /**
         * Creates an intent for start the GroupChatActivity or SMS broadcast
         * conversation
         *
         * @param context context
         * @param groupChatInfo GroupChatInfo instance
         * @param messageId chat message id
         * @param searchCriteria text to be searched
         * @param message message to be sent
         * @return Returns the GroupChat or SMS broadcast intent
         */
        private static Intent groupChatIntent(Context context,
                                              GroupChatInfo groupChatInfo,
                                              int messageId,
                                              String searchCriteria,
                                              String message) {

            // Broadcast type goes to SmsBroadcastActivity with OPEN_SMS_BROADCAST. Any other type
            // goes to GroupChatActivity. Both get the same extras.
            boolean isSmsGroup = groupChatInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST;

            Intent chatIntent;
            if (isSmsGroup) {
                // SMS broadcast conversation

                chatIntent = new Intent(context, SmsBroadcastActivity.class);
            } else {
                // GroupChat conversation

                chatIntent = new Intent(context, GroupChatActivity.class);
            }
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            chatIntent.setAction(isSmsGroup ? "com.galsavik.join.intent.action.OPEN_SMS_BROADCAST"
                    : "com.galsavik.join.intent.action.OPEN_GROUP_CHAT");
            chatIntent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", groupChatInfo.getUri());
            chatIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_ENTRY_OFFSET", messageId);
            chatIntent.putExtra("com.galsavik.join.intent.extra.SEARCH_CRITERIA", searchCriteria);

            if (!TextUtils.isEmpty(message)) {
                chatIntent.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", message);
                // A message passed through here is never sent automatically.
                chatIntent.putExtra("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", false);
            }

            addTimestamp(chatIntent);
            return chatIntent;
        }

        /**
         * Creates an intent to start the GroupChatActivity from a GroupChatInfo
         *
         * @param context context
         * @param groupChatInfo GroupChatInfo instance
         * @param message messsage to be sent
         */
        public static Intent groupChatFromInfo(Context context, GroupChatInfo groupChatInfo, String message) {
            return groupChatFromInfo(context, groupChatInfo, 0, null, message);
        }

        /**
         * Creates an intent to start the GroupChatActivity from a GroupChatInfo
         * along with a message id and optional search query.
         *
         * @param context Context to be used
         * @param groupChatInfo GroupChatInfo instance
         * @param message messsage to be sent
         */
        public static Intent groupChatFromInfo(Context context,
                                               GroupChatInfo groupChatInfo,
                                               int messageId,
                                               String searchCriteria,
                                               String message) {
            return groupChatIntent(context, groupChatInfo, messageId, searchCriteria, message);
        }

        /**
         * Creates an intent to start a new group chat screen with contacts
         *
         * @param context context
         * @param message proposed message (optional)
         * @param avatar proposed group chat avatar (optional)
         * @param subject proposed group chat subject (optional)
         * @param phoneNumbers group chat participants
         */
        public static Intent newGroupChatWithAvatar(Context context, String message, FileStorePath avatar, String subject, URI... phoneNumbers) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.galsavik.join.intent.action.START_GROUP_CHAT");
            // HomeActivity receives the participants as a set. Message, avatar and subject are
            // added only when present.
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", CollectionUtils.newHashSet(phoneNumbers));

            if (!TextUtils.isEmpty(message)) {
                intent.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", message);
            }

            if (avatar != null) {
                intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR", avatar);
            }

            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra("com.galsavik.join.intent.extra.SUBJECT", subject);
            }

            IntentCreator.addTimestamp(intent);
            return intent;
        }

        /**
         * Creates an intent to start the group chat details screen
         *
         * @param context context
         * @param chatUri group chat URI
         * @return Returns an intent to start the group chat details screen
         */
        public static Intent groupChatDetails(Context context, URI chatUri) {
            Intent intent = new Intent(context, GroupChatDetailsActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.GROUP_CHAT_INFO_URI", chatUri);
            return intent;
        }

        /**
         * Creates an intent to start the broadcast SMS messaging screen with
         * pre-populated recipients
         *
         * @param context context
         * @param message optional message
         * @param sendMessage flag to indicate if message should be sent automatically
         * @param recipients set of recipients
         */
        public static Intent smsBroadcast(Context context,
                                          String message,
                                          boolean sendMessage,
                                          URI... recipients) {

            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.galsavik.join.intent.action.START_SMS_BROADCAST");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", CollectionUtils.newHashSet(recipients));

            if (!TextUtils.isEmpty(message)) {
                intent.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", message);
                // sendMessage is put only together with a non-empty message.
                intent.putExtra("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", sendMessage);
            }

            IntentCreator.addTimestamp(intent);
            return intent;
        }

        /**
         * Starts SMS broadcast chat
         *
         * @param context context
         * @param URI broadcast URI
         * @param message message (optional)
         */
        public static Intent smsBroadcastChat(Context context, URI URI, String message) {

            Intent intent = new Intent(context, SmsBroadcastActivity.class);
            intent.setAction("com.galsavik.join.intent.action.OPEN_SMS_BROADCAST");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", URI);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The message is put even when null. The four-argument overload always adds
            // CHAT_SEND_MESSAGE on top.
            intent.putExtra("com.galsavik.join.intent.extra.CHAT_MESSAGE", message);
            return intent;
        }

        /**
         * Starts SMS broadcast chat
         *
         * @param context context
         * @param URI broadcast URI
         * @param message message (optional)
         * @param sendMessage flag to indicate if message should be sent automatically
         */
        public static Intent smsBroadcastChat(Context context, URI URI, String message, boolean sendMessage) {
            final Intent smsIntent = smsBroadcastChat(context, URI, message);
            smsIntent.putExtra("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", sendMessage);

            return smsIntent;
        }

        /**
         * Creates an intent to start {@link SingleChatComposerActivity} screen
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent composerWithChatbot(Context context) {
            Intent intent = new Intent(context, SingleChatComposerActivity.class);

            // Read from the current account at build time. Otherwise the extra is absent.
            if (AccountManager.getInstance().getCurrentAccount().isChatbotAddAvailable()) {
                intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CHATBOT_ADD_AVAILABLE", true);
            }

            return intent;
        }

        /**
         * Creates an intent to start the group chat composer screen
         *
         * @param context context
         * @param groupUri group chat URI
         * @param groupChatCreationMode creation mode
         * @return correspondent intent
         */
        public static Intent groupComposer(Context context,
                                           URI groupUri,
                                           int groupChatCreationMode) {
            Intent intent = new Intent(context, GroupChatComposerActivity.class);
            intent.setAction("com.galsavik.join.intent.action.START_GROUP_CHAT");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", groupUri);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", groupChatCreationMode);

            return intent;
        }

        /**
         * Creates an intent to start a new group chat with a contact
         *
         * @param context context
         * @param phoneNumber participant
         */
        public static Intent newGroupChatWithUri(Context context, URI phoneNumber, int groupChatCreationMode) {
            // Uses newGroupChatScreen's CLEAR_TOP flag and creation mode.
            Intent intent = newGroupChatScreen(context, groupChatCreationMode);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);

            return intent;
        }

        /**
         * Creates an intent to start a group chat screen with provided phone
         * numbers
         *
         * @param context context
         * @param phoneNumbers participants (username)
         * @param groupChatCreationMode default mode
         * @return correspondent intent
         */
        public static Intent groupChatComposerForUris(Context context, URI[] phoneNumbers, int groupChatCreationMode) {
            Intent intent = new Intent(context, GroupChatComposerActivity.class);
            intent.setAction("com.galsavik.join.intent.action.START_GROUP_CHAT");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", CollectionUtils.newHashSet(phoneNumbers));
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", groupChatCreationMode);

            return intent;
        }

        /**
         * Creates an intent to start a new group chat with participants using
         * {@link NewGroupChatActivity}
         *
         * @param context context
         * @param groupUri pre-populated URI of the created group chat
         * @param participants set of participants
         * @param groupChatCreationMode default creation mode
         * @return correspondent intent
         */
        public static Intent newGroupChatWithParticipants(Context context,
                                                          URI groupUri,
                                                          HashSet<URI> participants,
                                                          int groupChatCreationMode) {

            Intent intent = newGroupChatScreen(context, groupChatCreationMode);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", groupUri);
            // PHONE_NUMBER holds the group URI and PHONE_NUMBERS the participants.
            // groupChatComposer uses EXTRA_GROUP_CHAT_PARTICIPANTS for the same kind of set.
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", participants);

            return intent;
        }

        /**
         * Creates an intent to start the group chat composer with participants
         *
         * @param context context
         * @param groupUri pre-populated URI of the created group chat
         * @param participants set of participants
         * @param groupChatCreationMode default creation mode
         * @return correspondent intent
         */
        public static Intent groupChatComposer(Context context,
                                               URI groupUri,
                                               HashSet<URI> participants,
                                               int groupChatCreationMode) {

            Intent intent = new Intent(context, GroupChatComposerActivity.class);
            intent.setAction("com.galsavik.join.intent.action.START_GROUP_CHAT");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", groupUri);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_PARTICIPANTS", participants);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", groupChatCreationMode);

            return intent;
        }

        /**
         * Creates an intent to start a group chat composer screen
         *
         * @param context context
         * @param subject group chat subject
         * @param avatar group chat avatar
         * @param groupChatCreationMode default mode
         * @return intent
         */
        public static Intent groupChatComposerWithAvatar(Context context,
                                                         String subject,
                                                         FileStorePath avatar,
                                                         int groupChatCreationMode) {
            Intent intent = new Intent(context, GroupChatComposerActivity.class);
            intent.setAction("com.galsavik.join.intent.action.START_GROUP_CHAT");
            intent.putExtra("com.galsavik.join.intent.extra.SUBJECT", subject);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR", avatar);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", groupChatCreationMode);

            return intent;
        }

        /**
         * Creates an intent to start {@link NewGroupChatActivity}
         *
         * @param context context
         * @param groupChatCreationMode default creation mode
         * @return correspondent intent
         */
        public static Intent newGroupChatScreen(Context context, int groupChatCreationMode) {
            Intent intent = new Intent(context, NewGroupChatActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", groupChatCreationMode);
            // CLEAR_TOP finishes and recreates an existing NewGroupChatActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return intent;
        }

        /**
         * Creates an intent to start a new group chat
         *
         * @param context context
         * @param groupChatCreationMode default creation mode
         * @param subject group chat subject
         * @param avatar group chat avatar
         * @return correspondent intent
         */
        public static Intent newGroupChatWithAvatar(Context context,
                                                    int groupChatCreationMode,
                                                    String subject,
                                                    FileStorePath avatar) {
            Intent intent = newGroupChatScreen(context, groupChatCreationMode);
            intent.putExtra("com.galsavik.join.intent.extra.SUBJECT", subject);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR", avatar);

            return intent;
        }

        /**
         * Opens memory card settings
         *
         * @return intent
         */
        public static Intent memoryCardSettings() {
            // NEW_TASK because this opens a system settings screen and may be started outside an
            // Activity.
            Intent intent = new Intent("android.settings.MEMORY_CARD_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        /**
         * Creates an intent to start a camera screen with pre-configured picture mode.
         *
         * @param context context
         */
        public static Intent cameraPicture(Context context) {
            Intent intent = new Intent(context, CameraRecorderActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_MODE", "com.galsavik.join.intent.extra.CAMERA_PICTURE");
            return intent;
        }

        /**
         * Create an intent to select a image from the gallery.
         *
         * @param title Title of the chooser
         * @return Intent
         */
        public static Intent imageChooser(String title) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // The chooser title is the caller's; CATEGORY_OPENABLE limits results to openable
            // content.
            return Intent.createChooser(intent, title);
        }

        public static Intent chatUriExtra(URI chatUri) {
            // A bare result intent for setResult, with no component or action.
            Intent intent = new Intent();

            intent.putExtra("com.galsavik.join.intent.extra.CHAT_URI", chatUri);
            return intent;
        }
    }

    public static class MediaIntents {

        /**
         * Start audio recorder
         *
         * @param context context
         */
        public static Intent audioRecorder(Context context) {
            Intent audioIntent = new Intent(context, AudioRecorderActivity.class);
            // SINGLE_TOP | CLEAR_TOP: an existing AudioRecorderActivity is reused through
            // onNewIntent, and anything above it is finished.
            audioIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return audioIntent;
        }

        /**
         * Creates an intent to start a camera screen with pre-configured picture mode.
         *
         * @param context context
         */
        public static Intent cameraPicture(Context context) {
            Intent intent = new Intent(context, CameraRecorderActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_MODE", "com.galsavik.join.intent.extra.CAMERA_PICTURE");
            return intent;
        }

        /**
         * Creates an intent to start a selfie camera
         *
         * @param context context
         * @return correspondent intent
         */
        public static Intent selfieCamera(Context context) {
            Intent intent = new Intent(context, CameraRecorderActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_MODE", "com.galsavik.join.intent.extra.CAMERA_PICTURE");
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", true);
            return intent;
        }

        /**
         * Creates an intent to start sketch camera
         *
         * @param context context
         * @return correspondent intent
         */
        public static Intent sketchCamera(Context context) {
            Intent intent = new Intent(context, CameraRecorderActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_MODE", "com.galsavik.join.intent.extra.CAMERA_PICTURE");
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_SKETCH_IMAGE", true);
            return intent;
        }

        /**
         * Creates an intent to start the sketch screen
         *
         * @param context context
         * @return correspondent intent
         */
        public static Intent sketchScreen(Context context) {
            return new Intent(context, SketchActivity.class);
        }

        /**
         * Creates an intent to start the audio recorder with limits.
         *
         * @param context context
         * @param sizeLimit size limit
         * @param durationLimit duration limit
         */
        public static Intent videoRecorderLimits(Context context, int sizeLimit, int durationLimit) {
            Intent videoIntent = audioRecorder(context);
            videoIntent.putExtra("com.galsavik.join.intent.extra.SIZE_LIMIT", sizeLimit);
            videoIntent.putExtra("com.galsavik.join.intent.extra.DURATION_LIMIT", durationLimit);
            return videoIntent;
        }

        /**
         * Start the sketch activity with the given uri file path
         *
         * @param context context
         * @param uriPath target uri file path
         */
        public static Intent sketchWithPath(Context context, String uriPath) {
            Intent intent = new Intent(context, SketchActivity.class);
            intent.putExtra("path", uriPath);
            return intent;
        }

        /**
         * Start audio player
         *
         * @param context Context
         * @param filePath file path
         */
        public static Intent audioPlayer(Context context, String filePath) {
            Intent intent = new Intent(context, AudioPlayerActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.FILE_PATH", filePath);
            return intent;
        }

        public static Intent ringtonePicker(int type, Uri existingUri) {
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");

            // type is one of RingtoneManager's TYPE_* values. The existing URI preselects an entry
            // and is left out when null. The default and silent entries are hidden.
            intent.putExtra("android.intent.extra.ringtone.TYPE", type);

            if (existingUri != null) {
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", existingUri);
            }

            intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", false);
            intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);

            return intent;
        }

        /**
         * Creates an intent to obtain a photo from the camera.
         *
         * @param context context
         * @param returnPhoto photo edit flag
         * @return new Intent
         */
        public static Intent cameraPhotoEdit(Context context, boolean returnPhoto) {
            Intent intent = cameraPicture(context);
            // Builds on cameraPicture, so picture mode is kept.
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_CAMERA_PHOTO_EDIT", returnPhoto);

            return intent;
        }

        /**
         * Creates intent to start {@link CameraRecorderActivity} in video mode
         *
         * @param context context
         * @param sizeLimit video recording size limit
         * @param durationLimit video recording duration limit
         * @param videoQuality video quality
         * @return correspondent intent
         */
        public static Intent cameraVideo(Context context,
                                         long sizeLimit,
                                         int durationLimit,
                                         Quality videoQuality) {
            Intent intent = new Intent(context, CameraRecorderActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_MODE", "com.galsavik.join.intent.extra.CAMERA_VIDEO");

            // Limits and quality are optional: a zero or negative limit, or a null quality, leaves
            // that extra out. sizeLimit is a long here, so it must be read with getLongExtra,
            // while videoRecorderLimits stores an int under the same SIZE_LIMIT key.
            if (sizeLimit > 0L) {
                intent.putExtra("com.galsavik.join.intent.extra.SIZE_LIMIT", sizeLimit);
            }

            if (durationLimit > 0) {
                intent.putExtra("com.galsavik.join.intent.extra.DURATION_LIMIT", durationLimit);
            }

            if (videoQuality != null) {
                intent.putExtra("com.galsavik.join.intent.extra.QUALITY", videoQuality);
            }

            return intent;
        }

        /**
         * Starts the SketchActivity (or SelfieStickerActivity) for result.
         *
         * @param fragment fragment to contextualize the activity
         * @param photoUri photo Uri to be edited on the sketch activity
         * @param photoEffects photo effects applied on editing mode
         */
        public static void sketchForResult(Fragment fragment,
                                           Uri photoUri,
                                           PhotoEffects photoEffects) {
            // The fragment must be attached; a null getActivity() throws.
            Intent intent = new Intent(fragment.getActivity(), SketchActivity.class);
            intent.putExtra("path", AppUtils.getRealPathFromUri(photoUri));

            // With the selfie pre-flag we must check to open the appropriate
            // intent

            if (fragment.getActivity().getIntent() != null) {
                // The presence of the key, not its value, selects SelfieStickerActivity. Even an
                // extra of false switches the target, and that false is then forwarded unchanged.
                // The intent is rebuilt from scratch here, so the path extra is computed again.
                if (fragment.getActivity().getIntent().hasExtra("com.galsavik.join.intent.extra.CAMERA_SELFIE_STICKER")) {
                    intent = new Intent(fragment.getActivity(), SelfieStickerActivity.class);
                    intent.putExtra("path", AppUtils.getRealPathFromUri(photoUri));
                    boolean selfieSticker = fragment.getActivity()
                            .getIntent()
                            .getBooleanExtra("com.galsavik.join.intent.extra.CAMERA_SELFIE_STICKER", false);
                    intent.putExtra("com.galsavik.join.intent.extra.CAMERA_SELFIE_STICKER", selfieSticker);
                }
                // Deliver extras

                if (fragment.getActivity().getIntent().hasExtra("com.galsavik.join.intent.extra.FILE_STICKER_WRAPPER")) {
                    // The wrapper Bundle built by selfieStickerCamera is forwarded whole,
                    // whichever activity was chosen.
                    Bundle extras = fragment.getActivity()
                            .getIntent()
                            .getParcelableExtra("com.galsavik.join.intent.extra.FILE_STICKER_WRAPPER");
                    intent.putExtra("com.galsavik.join.intent.extra.FILE_STICKER_WRAPPER", extras);
                }

                // Face points come only from a CameraPhotoFragment that has a face rect.
                if (fragment instanceof CameraPhotoFragment) {
                    CameraPhotoFragment cameraFragment = (CameraPhotoFragment) fragment;
                    if (cameraFragment.getFaceRect() != null) {
                        intent.putExtra("com.galsavik.join.intent.extra.FACE_POINTS", cameraFragment.getFaceRect());
                    }
                }
            }

            // The filter mode is added only when a filter was applied.
            if (photoEffects.isFilterApplied()) {
                intent.putExtra("filter", photoEffects.getFilterMode());
            }

            // The result returns to this fragment's onActivityResult under request code 18.
            fragment.startActivityForResult(intent, 18);
        }

        /**
         * Returns the image Uri through the setResult intent mechanism and
         * finishes the host activity.
         *
         * @param fragment fragment to contextualize the activity
         * @param photoUri photo uri to be returned
         */
        public static void cameraResult(Fragment fragment, Uri photoUri) {
            Intent intent = new Intent();
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE", photoUri);

            // RESULT_OK is set before finish; the fragment must still be attached.
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }

        /**
         * Creates an intent to start a selfie sticker camera
         *
         * @param context context
         * @param fileSticker file sticker
         */
        public static Intent selfieStickerCamera(Context context, ComponentScale fileSticker) {
            Intent intent = new Intent(context, CameraRecorderActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_MODE", "com.galsavik.join.intent.extra.CAMERA_PICTURE");
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_SELFIE_STICKER", true);

            // The sticker is nested in its own Bundle under FILE_STICKER_WRAPPER, which
            // sketchForResult later forwards without opening.
            Bundle extras = new Bundle();
            extras.putParcelable("com.galsavik.join.intent.extra.FILE_STICKER", fileSticker);
            intent.putExtra("com.galsavik.join.intent.extra.FILE_STICKER_WRAPPER", extras);
            return intent;
        }

        public static Intent mediaExchange(Context context, URI phoneNumber) {
            Intent intent = new Intent(context, MediaExchangeActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);

            return intent;
        }

        /**
         * Creates an intent to start {@link MediaExchangePreviewActivity}.
         *
         * @param context - target context
         * @param phoneNumber - target phone number (selected chat)
         * @param fileTransferId - target file transfer id
         * @param historyOrder - target history order (descending or
         *            ascending)
         */
        public static Intent mediaPreview(Context context,
                                          URI phoneNumber,
                                          int fileTransferId,
                                          int fileHistoryType,
                                          int targetItemType,
                                          int historyOrder,
                                          boolean isCallLog) {

            // Delegates with no view-type exceptions, so that extra is left out.
            return mediaPreview(context, phoneNumber, fileTransferId, fileHistoryType, targetItemType, historyOrder, null, isCallLog);
        }

        public static Intent mediaPreview(Context context,
                                          URI phoneNumber,
                                          int fileTransferId,
                                          int fileHistoryType,
                                          int targetItemType,
                                          int historyOrder,
                                          String viewTypeException,
                                          boolean isCallLog) {
            Intent intent = new Intent(context, MediaExchangePreviewActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);
            intent.putExtra("media_exchanged_preview_current_item_id",
                    fileTransferId);
            intent.putExtra("media_exchanged_preview_current_item_file_history_type",
                    fileHistoryType);
            intent.putExtra("media_exchanged_preview_current_item_type",
                    targetItemType);
            intent.putExtra("media_exchanged_preview_history_order",
                    historyOrder);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_HISTORY_FROM_CALL_LOGS", isCallLog);

            // Added only when non-null. The six-argument overload always puts it and sets no file
            // history type or call-log flag.
            if (viewTypeException != null) {
                intent.putExtra("media_exchanged_preview_view_type_exceptions",
                        viewTypeException);
            }

            return intent;
        }

        /**
         * Creates an intent to start {@link MediaExchangePreviewActivity}.
         *
         * @param context context
         * @param phoneNumber - target phone number (selected chat)
         */
        public static Intent mediaPreview(Context context,
                                          URI phoneNumber,
                                          int fileTransferId,
                                          int targetItemType,
                                          int historyOrder,
                                          String viewTypeException) {

            Intent intent = new Intent(context, MediaExchangePreviewActivity.class);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumber);
            intent.putExtra("media_exchanged_preview_current_item_id",
                    fileTransferId);
            intent.putExtra("media_exchanged_preview_current_item_type",
                    targetItemType);
            intent.putExtra("media_exchanged_preview_history_order",
                    historyOrder);
            intent.putExtra("media_exchanged_preview_view_type_exceptions",
                    viewTypeException);

            return intent;
        }

        public static Intent mediaPreview(Context context, FileTransferItem fti) {
            Intent intent = new Intent(context, MediaExchangePreviewActivity.class);
            intent.putExtra("media_exchanged_preview_current_item_type",
                    fti.getType());
            intent.putExtra("media_exchanged_preview_current_item_file_id",
                    fti.getEntryId());
            intent.putExtra("media_exchanged_preview_current_item_file_path",
                    fti.getFilePath());
            intent.putExtra("media_exchanged_preview_current_item_file_incoming",
                    fti.isIncoming());
            intent.putExtra("media_exchanged_preview_current_item_title",
                    fti.getDescription());
            intent.putExtra("media_exchanged_preview_current_item_date",
                    fti.getDateText());

            return intent;
        }

        /**
         * Creates an intent to show a simple media preview window.
         *
         * @param context context
         * @param filePath file path
         * @param mediaType media type
         * @param incoming indicates if the file is incoming or not
         */
        public static Intent mediaPreview(Context context,
                                          String filePath,
                                          String mediaType,
                                          boolean incoming,
                                          int targetItemType,
                                          String fileTitle,
                                          Date date) {
            Intent intent = new Intent(context, MediaExchangePreviewActivity.class);
            intent.putExtra("media_exchanged_preview_current_item_file_path",
                    filePath);
            intent.putExtra(
                    "media_exchanged_preview_current_item_media_type",
                    mediaType);
            intent.putExtra(
                    "media_exchanged_preview_current_item_file_incoming",
                    incoming);
            intent.putExtra("media_exchanged_preview_current_item_type",
                    targetItemType);
            intent.putExtra("media_exchanged_preview_current_item_title",
                    fileTitle);
            // The date travels as the text that the preview shows, formatted as the gallery's.
            intent.putExtra("media_exchanged_preview_current_item_date",
                    MediaExchangeUtils.formatDate(date));

            return intent;
        }

        /**
         * Creates an intent to share media files.
         *
         * @param context context
         */
        public static Intent shareMedia(Context context, ArrayList<Uri> mediaUris) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUris);
            share.setType("*/*");
            // The chooser title comes from the empty_string resource.
            Intent chooser = Intent.createChooser(share, context.getString(R.string.empty_string));
            chooser.setAction(Intent.ACTION_CHOOSER);
            return chooser;
        }

    }

    public static class GoogleImagesIntents {

        /**
         * Creates an intent to start {@link GoogleImagesPickerActivity}
         *
         * @param context context
         * @return intent
         */
        public static Intent googleImagesPicker(Context context) {
            return new Intent(context, GoogleImagesPickerActivity.class);
        }

        /**
         * Creates an intent to start {@link YoutubePickerActivity}
         *
         * @param context context
         * @return intent
         */
        public static Intent youtubePicker(Context context) {
            return new Intent(context, YoutubePickerActivity.class);
        }

        /**
         * Creates an intent to start group
         *
         * @param context context
         * @return intent
         */
        private static Intent groupGoogleImagesDelegate(Context context,
                                                        ArrayList<ImageLink> imageLinks,
                                                        URI... phoneNumbers) {
            return groupGoogleImagesIntent(context, imageLinks, phoneNumbers);
        }

        /**
         * Creates an intent to start {@link GroupChatActivity}
         *
         * @param context context
         * @return intent
         */
        private static Intent groupGoogleImagesIntent(Context context,
                                                      ArrayList<ImageLink> imageLinks,
                                                      URI... phoneNumbers) {

            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT");
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE", imageLinks);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumbers[0]);

            return intent;
        }

        /**
         * Creates an intent to start single
         *
         * @param context context
         * @return intent
         */
        private static Intent singleGoogleImagesDelegate(Context context,
                                                         ArrayList<ImageLink> imageLinks,
                                                         URI... phoneNumbers) {
            return singleGoogleImagesIntent(context, imageLinks, phoneNumbers);
        }

        /**
         * Creates an intent to start {@link GoogleImagesPagerActivity}
         *
         * @param context context
         * @return intent
         */
        public static Intent googleImagesPager(Context context,
                                               ArrayList<ImageLink> imageLinks,
                                               int itemPosition) {

            Intent intent = new Intent(context, GoogleImagesPagerActivity.class);
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST",
                    imageLinks);
            intent.putExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST_START",
                    itemPosition);

            return intent;
        }

        /**
         * Creates an intent to start {@link SingleChatActivity}
         *
         * @param context context
         * @return intent
         */
        private static Intent singleGoogleImagesIntent(Context context,
                                                       ArrayList<ImageLink> imageLinks,
                                                       URI... phoneNumbers) {

            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT");
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE", imageLinks);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", phoneNumbers[0]);

            return intent;
        }

        /**
         * Intent delegate for group and single chat
         *
         * @param context context
         * @return intent
         */
        public static Intent googleImagesTransfer(Context context,
                                                  ArrayList<ImageLink> imageLinks,
                                                  URI... phoneNumbers) {

            // The first URI alone decides group or single. At least one URI is required.
            if (GroupChatUtils.isGroupChatURI(phoneNumbers[0])) {
                return groupGoogleImagesDelegate(context, imageLinks, phoneNumbers);
            }

            return singleGoogleImagesDelegate(context, imageLinks, phoneNumbers);
        }

        /**
         * Creates an intent to start an external view app, falling back to a
         * generic view intent when the app can't handle it
         *
         * @param packageName package name
         * @param url link to handle
         * @return created intent
         */
        public static Intent externalViewApp(Context context, String packageName, String url) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(packageName);

            // If no activity in that package handles the URL, a plain ACTION_VIEW without a
            // package is returned so any app can open it. The check runs once, at build time.
            if (!AppUtils.hasActivityForIntent(context, intent)) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }

            return intent;
        }
    }

    public static class VCardIntents {

        /**
         * The four key arrays are parallel: index 0, 1 and 2 fill the primary, secondary and
         * tertiary slots of the contacts insert screen. At most three numbers and three emails are
         * imported.
         */
        private static final String[] phoneKeys =
                {"phone",
                        "secondary_phone",
                        "tertiary_phone"};

        private static final String[] phoneTypeKeys =
                {"phone_type",
                        "secondary_phone_type",
                        "tertiary_phone_type"};

        private static final String[] emailKeys =
                {"email",
                        "secondary_email",
                        "tertiary_email"};

        private static final String[] emailTypeKeys =
                {"email_type",
                        "secondary_email_type",
                        "tertiary_email_type"};

        /**
         * Imports contact data inside the file path
         *
         * @param path the file path string
         * @return returns the intent or null if it is invalid
         */
        public static Intent vCardImport(final @Nullable String path) {
            return parseVCardFile(path);
        }

        /**
         * Creates an intent to add the info of the first vCard in the given
         * file into a contact
         *
         * @return the intent or null if the vCard is invalid
         */
        @SuppressLint("InlinedApi")
        private static Intent parseVCardFile(final @Nullable String path) {
            // Only the first vCard in the file is used. A null or empty result is logged and
            // returns null, which callers must handle.
            final List<VCard> vCards = VCard.loadFromFile(path);

            if (vCards == null || vCards.isEmpty()) {
                UiLog.debug("IntentCreator", "Invalid vCard");
                return null;
            }

            VCard vCard = vCards.get(0);

            Intent contactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            contactIntent.setType("vnd.android.cursor.item/contact");
            contactIntent.putExtra("finishActivityOnSaveCompleted", true);

            contactIntent.putExtra("name", VCardUtils.getDisplayName(vCard));

            List<VCardProperty> organizationList =
                    VCardUtils.getProperties(vCard, VCardProperty.VCARD_ORGANIZATION);

            // Only the first organization property is used. The company extra is omitted when it
            // decodes to null or empty.
            String organization = VCardUtils.getDecodedValue(
                    !organizationList.isEmpty() ? organizationList.get(0) : null);

            if (!TextUtils.isEmpty(organization)) {
                contactIntent.putExtra("company", organization);
            }

            // Put the phone numbers

            List<VCardProperty> telList = VCardUtils.getProperties(vCard,
                    VCardProperty.VCARD_TELEPHONE);

            // Example: a vCard with five TEL entries fills phone, secondary_phone and
            // tertiary_phone from the first three and drops the rest. Each entry is decoded inside
            // its own try, so one bad property is logged without losing the others. Value and type
            // are read before either extra is put, so a failure leaves neither.
            for (int i = 0; i < telList.size() && i < phoneKeys.length; i++) {
                try {
                    VCardProperty telProperty = telList.get(i);

                    String phone = VCardUtils.getDecodedValue(telProperty);
                    int phoneType = VCardUtils.getPhoneType(telProperty);

                    contactIntent.putExtra(phoneKeys[i], phone);
                    contactIntent.putExtra(phoneTypeKeys[i], phoneType);

                } catch (Exception e) {
                    UiLog.errorMessage("IntentCreator",
                            "Error parsing value | Reason: " + e.getMessage());
                }
            }

            // Put the email addresses

            List<VCardProperty> emailsList = VCardUtils.getProperties(vCard,
                    VCardProperty.VCARD_EMAIL);

            // Same three-slot rule as the phone numbers; the type is read with getShortPhoneType.
            for (int i = 0; i < emailsList.size() && i < emailKeys.length; i++) {
                try {
                    VCardProperty emailProperty = emailsList.get(i);

                    String email = VCardUtils.getDecodedValue(emailProperty);
                    int emailType = VCardUtils.getShortPhoneType(emailProperty);

                    contactIntent.putExtra(emailKeys[i], email);
                    contactIntent.putExtra(emailTypeKeys[i], emailType);

                } catch (Exception e) {
                    UiLog.errorMessage("IntentCreator",
                            "Error parsing value | Reason: " + e.getMessage());
                }
            }

            ArrayList<ContentValues> data = new ArrayList<>();

            // The photo row is always added, even when compressPhoto gives no bytes.
            byte[] photoData = VCardUtils.compressPhoto(vCard);

            ContentValues photo = new ContentValues();
            photo.put("mimetype", "vnd.android.cursor.item/photo");
            photo.put("data15", photoData);

            data.add(photo);

            contactIntent.putExtra("data", data);
            return contactIntent;
        }

        /**
         * Creates an intent to share the vCard information of a list of
         * contacts into a group chat
         *
         * @param context the application context
         * @param contacts list of contacts to send
         * @param tech the tech to use
         * @param chatUris target chat to share the vCard
         * @return returns the intent
         */
        private static Intent groupVCardIntent(Context context, ArrayList<Contact> contacts,
                                               ChatMessage.Tech tech,
                                               URI... chatUris) {
            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.VCARD_SHARE");

            intent.putExtra("com.galsavik.join.intent.extra.CONTACTS", contacts);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatUris[0]);

            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }

            addTimestamp(intent);

            return intent;
        }

        /**
         * Creates a simple intent responsible for share contact information
         * using the vCard format structure
         *
         * @param context the application context
         * @param contacts list of contacts to send
         * @param tech the tech to use
         * @param chatUris target chat to share the vCard
         * @return returns the intent
         */
        private static Intent singleVCardIntent(Context context, ArrayList<Contact> contacts,
                                                ChatMessage.Tech tech,
                                                URI... chatUris) {

            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.VCARD_SHARE");

            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }

            if (chatUris.length == 1) {
                intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatUris[0]);
            } else {
                intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatUris[0]);
            }

            intent.putExtra("com.galsavik.join.intent.extra.CONTACTS", contacts);

            addTimestamp(intent);

            return intent;
        }

        /**
         * Returns the intent responsible for share the vCard information of
         * a contact
         *
         * @param context the application context
         * @param contact contact to be shared
         * @param chatUris list of chats to be used to share the vCard
         * @return returns the intent
         */
        public static Intent vCardShare(Context context, Contact contact,
                                        URI... chatUris) {
            // The null and empty check only decides the group route. The single path still reads
            // chatUris.length and chatUris[0], so at least one URI is needed either way. Passing
            // null as the tech resolves to the private four-argument vCardShare overload, which
            // builds the group intent.
            if (chatUris != null && chatUris.length > 0
                    && GroupChatUtils.isGroupChatURI(chatUris[0])) {
                return vCardShare(context, contact, null, chatUris);
            }

            return singleVCardIntent(context, contact, null, chatUris);
        }

        /**
         * Returns the intent responsible for share the vCard information of
         * a list of contacts
         *
         * @param context the application context
         * @param contacts list of contacts to be shared
         * @param tech the tech to use
         * @param chatUris list of chats to be used to share the vCard
         * @return returns the intent
         */
        public static Intent vCardShare(Context context, ArrayList<Contact> contacts,
                                        ChatMessage.Tech tech,
                                        URI... chatUris) {
            // The list form uses the CONTACTS key, the single-contact form CONTACT; at least one
            // URI is required on the single path.
            if (chatUris != null && chatUris.length > 0
                    && GroupChatUtils.isGroupChatURI(chatUris[0])) {
                return groupVCardDelegate(context, contacts, tech, chatUris);
            }

            return singleVCardIntent(context, contacts, tech, chatUris);
        }

        /**
         * Creates a simple intent responsible for share contact information
         * using the vCard format structure into a group chat.
         *
         * @param context the application context
         * @param contact target contact to share
         * @param tech the tech to use
         * @param chatUris target chat to share the vCard
         * @return returns the intent
         */
        private static Intent vCardShare(Context context, Contact contact, ChatMessage.Tech tech,
                                         URI... chatUris) {
            // Reached only from the group branch of the public single-contact vCardShare.
            return groupVCardIntent(context, contact, tech, chatUris);
        }

        /**
         * This method creates an intent responsible for send the vCard
         * information of a single selected contact into a single chat
         *
         * @param context the application context
         * @param contact the contact information
         * @param tech the tech to use
         * @param chatUris the URI of the chat
         * @return returns the intent responsible for send vCard data
         */
        private static Intent singleVCardIntent(Context context, Contact contact,
                                                ChatMessage.Tech tech,
                                                URI... chatUris) {

            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.VCARD_SHARE");

            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }

            if (chatUris.length == 1) {
                intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatUris[0]);
            } else {
                intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatUris[0]);
            }

            intent.putExtra("com.galsavik.join.intent.extra.CONTACT", contact);
            addTimestamp(intent);

            return intent;
        }

        /**
         * Delegate method for the group chat vCard share intent
         */
        private static Intent groupVCardDelegate(Context context,
                                                 ArrayList<Contact> contacts,
                                                 ChatMessage.Tech tech,
                                                 URI... chatUris) {
            return groupVCardIntent(context, contacts, tech, chatUris);
        }

        /**
         * This method creates an intent responsible for send the vCard
         * information of a single selected contact into a group chat
         *
         * @param context the application context
         * @param contact the contact information
         * @param tech the tech to use
         * @param chatUri the URI of the chat
         * @return returns the intent responsible for send vCard data
         */
        private static Intent groupVCardIntent(Context context, Contact contact,
                                               ChatMessage.Tech tech,
                                               URI... chatUri) {
            Intent intent = new Intent(context, GroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.setAction("com.galsavik.join.intent.action.VCARD_SHARE");

            intent.putExtra("com.galsavik.join.intent.extra.CONTACT", contact);
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", chatUri[0]);

            if (tech != null) {
                intent.putExtra("com.galsavik.join.intent.extra.TECH", tech);
            }

            addTimestamp(intent);

            return intent;
        }
    }

    public static class SpamIntents {

        /**
         * Creates an intent to start the blocked contacts screen
         *
         * @param context context
         * @return Returns a new intent
         */
        public static Intent blockedScreen(Context context) {
            return new Intent(context, ManageBlockedActivity.class);
        }

        /**
         * Creates an intent to start spam folder
         *
         * @param context context
         * @return Returns a new intent
         */
        public static Intent spamFolder(Context context) {
            Intent intent = new Intent(context, ChatListActivity.class);
            intent.setAction("com.galsavik.join.intent.action.OPEN_SPAM_FOLDER");
            intent.putExtra("com.galsavik.join.intent.extra.IS_SPAM_FOLDER", true);
            return intent;
        }

        /**
         * Creates an intent to open a chat from the spam folder
         *
         * @param context context
         * @param chatUri chat uri
         * @return Returns a new intent
         */
        public static Intent spamChat(Context context, URI chatUri) {
            Intent intent = ChatIntents.openChat(context, chatUri);
            // The spam flag rides on whatever openChat returns, which is the chatbot chat intent
            // for a chatbot URI.
            intent.putExtra("com.galsavik.join.intent.extra.IS_SPAM_FOLDER", true);

            return intent;
        }
    }

    public static class ContactIntents {

        /**
         * Create an intent to start the contact picker
         *
         * @param searchFilter target search filter
         * @param context target context
         * @return creates the contact picker activity start intent
         */
        public static Intent contactPicker(Context context, SearchFilter searchFilter) {
            return contactPicker(context, searchFilter, false);
        }

        /**
         * Creates an intent to edit a contact
         *
         * @param contact target contact
         * @return creates the intent to edit a contact.
         */
        private static Intent editContact(Contact contact) {
            // The contact URI is built from both the id and the lookup key.
            Uri uri = android.provider.ContactsContract.Contacts.getLookupUri(contact.getId(), contact.getLookupKey());
            Intent editContactIntent = new Intent(Intent.ACTION_EDIT);
            editContactIntent.setDataAndType(uri, "vnd.android.cursor.item/contact");
            editContactIntent.putExtra("finishActivityOnSaveCompleted", true);
            return editContactIntent;
        }

        /**
         * Creates an intent to insert or edit a contact.
         *
         * @param number number of the default service
         * @param alias alias of the default service
         * @return the intent to insert or edit a contact.
         */
        private static Intent insertOrEditContact(String number, String alias) {
            return insertContactIntent(Intent.ACTION_INSERT_OR_EDIT, "vnd.android.cursor.item/contact", number, alias);
        }

        /**
         * Creates an intent to start the contact picker
         *
         * @param context target context
         * @param searchFilter target search filter
         * @param chatbotAddAvailable flag to indicate if chatbot add is available
         * @return creates the contact picker activity start intent
         */
        public static Intent contactPicker(Context context, SearchFilter searchFilter,
                                           boolean chatbotAddAvailable) {
            Intent contactPickerIntent = new Intent(context, ContactPickerActivity.class);
            contactPickerIntent.putExtra("com.galsavik.join.intent.extra.CONTACT_LIST_DATA", searchFilter);
            // Both the caller's flag and the current account must allow chatbot adding; otherwise
            // the extra is absent.
            if (chatbotAddAvailable && AccountManager.getInstance().getCurrentAccount().isChatbotAddAvailable()) {
                contactPickerIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_CHATBOT_ADD_AVAILABLE", true);
            }
            return contactPickerIntent;
        }

        /**
         * Creates an intent to start {@link MyProfileOtherInformationActivity}
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent profileOtherInformation(Context context) {
            return new Intent(context, MyProfileOtherInformationActivity.class);
        }

        public static Intent phoneNumbersShare(ArrayList<ContactNumber> contactNumbers) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", contactNumbers);
            return intent;
        }

        /**
         * Creates an intent to insert or edit a contact with the number and
         * display name of the given uri
         */
        public static Intent insertOrEditContact(URI uri) {
            // The number comes from the URI's username and the alias from its display name;
            // insertContactIntent then filters both.
            return insertOrEditContact(uri.getUsername(), ChatUtils.getDisplayName(uri));
        }

        /**
         * Creates an intent to insert or edit a contact.
         */
        private static Intent insertOrEditContact2(String number, String alias) {
            return insertContactIntent(Intent.ACTION_INSERT_OR_EDIT, "vnd.android.cursor.item/contact",
                    number, alias);
        }

        /**
         * Create an intent to create a new contact
         */
        public static Intent insertContact(Context context) {
            // ACTION_INSERT with the directory type opens a blank new-contact editor and never
            // offers an existing contact.
            return insertContactDirectory();
        }

        /**
         * Creates an intent to start {@link MyProfileActivity}
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent myProfile(Context context) {
            return new Intent(context, MyProfileActivity.class);
        }

        /**
         * Creates an intent to create a new contact
         */
        private static Intent insertContactDirectory() {
            Intent contactIntent = new Intent(Intent.ACTION_INSERT);
            contactIntent.setType("vnd.android.cursor.dir/contact");
            contactIntent.putExtra("finishActivityOnSaveCompleted", true);
            return contactIntent;
        }

        public static Intent emailsShare(ArrayList<EmailAddress> emails) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.EMAILS", emails);
            return intent;
        }

        /**
         * Creates an intent to edit a contact.
         */
        public static Intent editContact(Context context, Contact contact) {
            return editContact(contact);
        }

        /**
         * Creates an intent to insert or edit a contact with the number and
         * display name of the given uri
         */
        public static Intent contactInsert(Context context, URI uri) {
            return insertOrEditContact(context, uri.getUsername(), ChatUtils.getDisplayName(uri));
        }

        /**
         * Creates an intent to insert a new contact with the number and
         * display name of the given uri
         */
        public static Intent contactInsert(URI uri) {
            // Uses ACTION_INSERT, unlike contactInsert(Context, URI), which allows editing an
            // existing contact.
            return insertContactDirectory(uri.getUsername(), ChatUtils.getDisplayName(uri));
        }

        /**
         * Creates an intent to insert or edit a contact with the given number
         */
        public static Intent contactInsert(Context context, String number) {
            return insertOrEditContact(context, number, null);
        }

        private static Intent insertOrEditContact(Context context, String number, String alias) {
            return insertOrEditContact2(number, alias);
        }

        /**
         * Creates an intent to create a new contact with the number / alias tuple
         */
        private static Intent insertContactDirectory(String number, String alias) {
            return insertContactIntent(Intent.ACTION_INSERT,
                    "vnd.android.cursor.dir/contact", number, alias);
        }

        /**
         * Creates a generic intent to insert a new contact.
         *
         * @param action action to be used
         * @param contactType prescribed content type
         * @param number number for the default service
         * @param alias alias for the default service
         * @return creates the intent can be used to insert a new contact
         */
        private static Intent insertContactIntent(String action, String contactType, String number,
                String alias) {
            Intent intent = new Intent(action);
            intent.setType(contactType);
            intent.putExtra("finishActivityOnSaveCompleted", true);

            // The number is added only when UriUtils accepts it as a phone number. The alias is
            // added only when it is non-empty and is not itself a phone number, so a display name
            // that is just the number never becomes the contact name.
            if (UriUtils.isValidPhoneNumber(number)) {
                intent.putExtra("phone", number);
            }

            if (!TextUtils.isEmpty(alias) && !UriUtils.isValidPhoneNumber(alias)) {
                intent.putExtra("name", alias);
            }
            return intent;
        }

        public static Intent phoneNumberShare(ContactNumber contactNumber) {
            Intent intent = new Intent();
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", contactNumber);
            return intent;
        }

        public static Intent phoneNumbersSubject(ArrayList<ContactNumber> contactNumbers,
                                                 String subject) {
            Intent intent = phoneNumbersShare(contactNumbers);
            intent.putExtra("com.galsavik.join.intent.extra.SUBJECT", subject);
            return intent;
        }

        /**
         * Share contact intent
         *
         * @param contact contact to share
         */
        public static Intent contactShare(Contact contact) {
            Intent intent = new Intent();
            intent.putExtra("com.galsavik.join.intent.extra.CONTACT", contact);
            return intent;
        }

        /**
         * Share contacts intent
         *
         * @param contacts contacts to share
         */
        public static Intent contactsShare(ArrayList<Contact> contacts) {
            Intent intent = new Intent();
            intent.putExtra("com.galsavik.join.intent.extra.CONTACTS", contacts);
            return intent;
        }

        /**
         * Intent to open FCD dialog
         *
         * @param context context
         * @param contacts contacts
         */
        public static Intent fcdDialog(Context context, ArrayList<Contact> contacts) {
            Intent intent = new Intent(context, HomeActivity.class);
            // HomeActivity is reused through onNewIntent if running, and anything above it is
            // finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putParcelableArrayListExtra("com.galsavik.join.intent.extra.CONTACTS", contacts);
            intent.setAction("com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG");
            IntentCreator.addTimestamp(intent);
            return intent;
        }

    }

    public static class HomeIntents {

        /**
         * Create an intent to start splash screen
         *
         * @param context Context
         * @param ignoreRoot Ignore root extra
         * @return intent
         */
        public static Intent splashScreen(Context context, boolean ignoreRoot) {
            final Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.putExtra("intent.extra.EXTRA_IGNORE_ROOT", ignoreRoot);
            return intent;
        }

        /**
         * Creates an intent to go to Home.
         *
         * @param context context
         * @return A new Intent
         */
        @SuppressLint("InlinedApi")
        public static Intent goHome(Context context) {
            Intent splashIntent = new Intent(context, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK finishes every activity in the task before
            // HomeActivity starts, so it becomes the only one.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splashIntent.setAction("com.galsavik.join.intent.action.GO_APP_HOME");
            IntentCreator.addTimestamp(splashIntent);
            return splashIntent;
        }

        /**
         * Creates an intent to flag the recent tab as selected
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent recentTab(Context context) {
            Intent recent = new Intent(context, HomeActivity.class);
            recent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            recent.setAction("com.galsavik.join.intent.action.ACTION_GO_RECENT_TAB");
            IntentCreator.addTimestamp(recent);
            return recent;
        }

        /**
         * Creates an intent to go to SplashScreen.
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent splash(Context context) {
            return splashScreen(context, false);
        }

        /**
         * Creates an intent to go to WelcomeWizard.
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent welcomeWizard(Context context) {
            Intent welcomeWizard = new Intent(context, WelcomeWizardActivity.class);
            // No CLEAR_TASK, so activities below the wizard in the task stay.
            welcomeWizard.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            return welcomeWizard;
        }

        /**
         * Creates an intent to go to WhatsNew screen.
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent whatsNew(Context context) {
            Intent whatsNew = new Intent(context, WhatsNewActivity.class);
            whatsNew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            return whatsNew;
        }

        /**
         * Creates an intent to uninstall the launcher shortcut of the
         * SplashScreen with the Intent.CATEGORY_LAUNCHER category.
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent launcherShortcut(Context context) {
            // The launcher matches the shortcut to remove by its launch intent and name. Action,
            // category and flags here must equal those used when the shortcut was installed.
            Intent splashIntent = new Intent(context, SplashScreenActivity.class);
            splashIntent.setAction(Intent.ACTION_MAIN);
            splashIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            return uninstallShortcut(context, splashIntent);
        }

        /**
         * Creates an intent to uninstall the shortcut of the SplashScreen
         * with the intent Intent.ACTION_MAIN
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent mainSplash(Context context) {
            // Same as launcherShortcut but without the launcher category and flag, so it matches a
            // shortcut installed with that plainer intent.
            Intent splashIntent = new Intent(context, SplashScreenActivity.class);
            splashIntent.setAction(Intent.ACTION_MAIN);
            return uninstallShortcut(context, splashIntent);
        }

        /**
         * Creates an intent to HomeActivity flagging contacts tab as selected
         *
         * @param context context
         * @return A new Intent
         */
        public static Intent contactsTab(Context context) {
            Intent contacts = new Intent(context, HomeActivity.class);
            contacts.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contacts.setAction("com.galsavik.join.intent.action.ACTION_GO_CONTACTS_TAB");
            return contacts;
        }

        /**
         * Create an intent to open App's Settings
         *
         * @param packageName package name
         */
        public static Intent appSettings(String packageName) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }

        /**
         * Creates an intent with a uninstalling shortcut
         *
         * @param context context
         * @param launchIntent as launch intent
         * @return A new Intent
         */
        private static Intent uninstallShortcut(Context context, Intent launchIntent) {
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
            // This is a broadcast action for launchers, so the result is meant for sendBroadcast,
            // not startActivity. "duplicate" is false.
            shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcutIntent.putExtra("duplicate", false);
            return shortcutIntent;
        }

        /**
         * Creates an intent to WebviewActivity
         *
         * @param context context
         * @param url url
         * @param toolbarTitle toolbar title
         * @param showToolbar when false the activity starts without animation
         * @return A new Intent
         */
        public static Intent webView(Context context, String url, String toolbarTitle,
                                     boolean showToolbar) {
            Intent webViewIntent = new Intent(context, WebviewActivity.class);

            // Hiding the toolbar also suppresses the start animation; showing it changes nothing
            // else.
            if (!showToolbar) {
                webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            webViewIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_URL", url);
            webViewIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE", toolbarTitle);
            return webViewIntent;
        }
    }

    /**
     * Names some callers use for the groups above; they hold no intents of their own.
     */
    public static class ComposeIntents extends ComposerIntents {
    }

    public static class ChatbotDetailIntents extends ChatbotIntents {
    }

    public static class ShareIntents extends DropboxIntents {
    }

    public static class Images extends ChatIntents {
    }
}
