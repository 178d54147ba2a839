/*
 * Starts the app's screens. Each static method gets an intent from one of IntentCreator's nested
 * builders, using the fragment's host activity or the activity itself as context. It then passes
 * that intent to startActivity or startActivityForResult on the caller. Nearly every method
 * returns without doing anything when the caller is null; openAccount and openAccountOverview have
 * no such check. Results of the ForResult launches come back to the onActivityResult of whichever
 * fragment or activity started them. A few methods only forward to another one with fixed
 * arguments, and the class keeps no state.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.wmc.provisioning.ui.ProvisioningOptionsAdapter;
import com.calmetra.wmc.utils.IntentCreator.AcsProvisioningIntents;
import com.calmetra.wmc.utils.IntentCreator.ChatIntents;
import com.calmetra.wmc.utils.IntentCreator.ChatbotIntents;
import com.calmetra.wmc.utils.IntentCreator.ContactIntents;
import com.calmetra.wmc.utils.IntentCreator.GoogleImagesIntents;
import com.calmetra.wmc.utils.IntentCreator.HomeIntents;
import com.calmetra.wmc.utils.IntentCreator.LocationIntents;
import com.calmetra.wmc.utils.IntentCreator.MediaIntents;
import com.calmetra.wmc.utils.IntentCreator.ProvisioningIntents;
import com.calmetra.wmc.utils.IntentCreator.SettingsIntents;
import com.calmetra.wmc.utils.IntentCreator.SpamIntents;
import com.calmetra.wmc.utils.IntentCreator.StoreIntents;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashSet;
import java.util.List;

/**
 * This class serves as a bridge between the application's activities and support fragments. It starts
 * the application's screens, with different methods to call depending on the caller type: fragment or
 * activity.
 */
public final class ActivityLauncher {

    /**
     * Only the fragment is checked for null; getActivity() is passed to the builder as it is, and
     * it is null while the fragment is not attached.
     */
    public static void openZones(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(StoreIntents.store(fragment.getActivity()));
    }

    /**
     * Starts a ready-made intent unchanged; the null check is all this adds over calling
     * startActivity directly.
     */
    public static void startIntent(Fragment fragment, Intent intent) {
        if (fragment == null) return;

        fragment.startActivity(intent);
    }

    /**
     * Same as startIntent, but for callers that hold an activity instead of a fragment.
     */
    public static void startIntentFromActivity(FragmentActivity activity, Intent intent) {
        if (activity == null) return;

        activity.startActivity(intent);
    }

    public static void openWithAddress(Fragment fragment, String address) {
        if (fragment == null) return;

        fragment.startActivity(SettingsIntents.settingsListScreen(fragment.getActivity(), address));
    }

    /**
     * Opens the provisioning options screen. When cancelable is false the screen appears with no
     * transition animation; a cancelable one keeps the default animation.
     */
    public static void openUnanimated(Activity activity, boolean cancelable) {
        if (activity == null) return;

        activity.startActivity(AcsProvisioningIntents.acsProvisioningOptions(activity));
        if (!cancelable) {
            // Zero for both the enter and exit resources turns the animations off. Android only
            // honours this when it is called right after startActivity, so it must stay after that
            // call.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the same screen as openUnanimated with cancelable false, so the screen always appears
     * with no animation.
     */
    public static void openWithoutAnimation(Activity activity) {
        if (activity == null) return;

        activity.startActivity(AcsProvisioningIntents.acsProvisioningOptions(activity));
        activity.overridePendingTransition(0, 0);
    }

    public static void openById(Fragment fragment, int listType) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.newGroupChatScreen(fragment.getActivity(), listType));
    }

    public static void openChatList(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.composerWithChatbot(fragment.getActivity()));
    }

    public static void openContacts(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(ChatbotIntents.chatbotPicker(fragment.getActivity()));
    }

    /**
     * Forwards to openWithRequestCode with resultCode -1, which resolves to request code 22, and
     * givenURI true.
     */
    public static void openForNumber(Fragment fragment, String number) {
        ActivityLauncher.openWithRequestCode(fragment, number, -1, true);
    }

    public static void openSearch(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(SettingsIntents.aboutScreen(fragment.getActivity()));
    }

    public static void openChatUri(FragmentActivity activity, URI uri) {
        if (activity == null) return;

        activity.startActivity(SpamIntents.spamChat(activity, uri));
    }

    public static void openMediaPicker(Fragment fragment) {
        if (fragment == null) return;

        // Request code 32 lets the fragment's onActivityResult tell this picker's result apart
        // from the 33 used by openMediaForResult.
        fragment.startActivityForResult(GoogleImagesIntents.googleImagesPicker(fragment.getActivity()), 32);
    }

    public static void openTerms(Fragment fragment, String terms) {
        if (fragment == null) return;

        fragment.startActivity(MediaIntents.audioPlayer(fragment.getActivity(), terms));
    }

    /**
     * Despite its name, resultCode is only packed into the intent; startActivity is used, so no
     * result comes back to the fragment.
     */
    public static void openAttachmentById(Fragment fragment, int resultCode, String contactId, FileStorePath resourceId) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.newGroupChatWithAvatar(fragment.getActivity(), resultCode, contactId, resourceId));
    }

    /**
     * Here resultCode is the URI handed to the builder and text is an int; neither is a request
     * code.
     */
    public static void openGroupConversation(Fragment fragment, URI resultCode, int text) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.newGroupChatWithUri(fragment.getActivity(), resultCode, text));
    }

    public static void openConversation(Fragment fragment, URI resultCode, int text) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.groupComposer(fragment.getActivity(), resultCode, text));
    }

    public static void openGroupUri(Fragment fragment, URI uri) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.groupChatDetails(fragment.getActivity(), uri));
    }

    public static void openFileAttachment(Fragment fragment, String term, FileStorePath fileStorePath, int timestamp) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.groupChatComposerWithAvatar(fragment.getActivity(), term, fileStorePath, timestamp));
    }

    /**
     * Forwards to openSettingsWithFlag with the flag fixed to false.
     */
    public static void openIntentById(Activity activity, int serviceId) {
        openSettingsWithFlag(activity, serviceId, false);
    }

    /**
     * Forwards to openZoneDetail with a null impId.
     */
    public static void openWithDefaults(Fragment fragment, String terms) {
        openZoneDetail(fragment, terms, null);
    }

    public static void openSettingsDefault(Activity activity) {
        if (activity == null) return;

        activity.startActivity(ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(activity));
    }

    /**
     * Opens the settings screen of the given setting.
     */
    public static void openSetting(Fragment fragment, unnamed.SettingItem setting) {
        // Unlike most methods here, this one also returns when the fragment is detached
        // (getActivity() is null) or setting is null. Without that check, setting.getKey() would
        // throw.
        if (fragment == null || fragment.getActivity() == null || setting == null) return;

        fragment.startActivity(SettingsIntents.settingsListScreen(fragment.getActivity(), setting.getKey()));
    }

    public static void openSettingsItem(Activity activity, int serviceId) {
        if (activity == null) return;

        activity.startActivity(ProvisioningIntents.resumeRegistering(activity, serviceId));
    }

    public static void openSettingsWithFlag(Activity activity, int serviceId, boolean flag) {
        if (activity == null) return;

        activity.startActivity(ProvisioningIntents.registeringScreen(activity, serviceId, flag));
    }

    public static void openSettingsHome(Activity activity) {
        if (activity == null) return;

        activity.startActivity(ProvisioningIntents.provisioningOtpIntent(activity));
    }

    public static void openProvisioned(Activity activity, @ProvisioningOptionsAdapter.OptionType int type) {
        if (activity == null) return;

        activity.startActivity(AcsProvisioningIntents.acsProvisioningOptions(activity, type));
    }

    public static void startIntentForResult(Fragment fragment, Intent intent, int code) {
        if (fragment == null) return;

        fragment.startActivityForResult(intent, code);
    }

    /**
     * Behaves exactly like startIntentForResult: the caller chooses the request code.
     */
    public static void startIntentResult(Fragment fragment, Intent intent, int code) {
        if (fragment == null) return;

        fragment.startActivityForResult(intent, code);
    }

    /**
     * Uses the fixed request code 6, the same code startIntentFromActivitySix uses when launching
     * from an activity.
     */
    public static void startIntentForSix(Fragment fragment, Intent intent) {
        if (fragment == null) return;

        fragment.startActivityForResult(intent, 6);
    }

    public static void openGroupChat(Fragment fragment, URI uri) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.participantsScreen(fragment.getActivity(), uri));
    }

    /**
     * There is no null check here, so a null activity throws NullPointerException; callers must
     * pass a live activity.
     */
    public static void openAccount(FragmentActivity activity) {
        activity.startActivity(HomeIntents.whatsNew(activity));
    }

    public static void openProfile(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(ContactIntents.myProfile(fragment.getActivity()));
    }

    public static void openSettings(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(ContactIntents.profileOtherInformation(fragment.getActivity()));
    }

    /**
     * The result goes to this activity's own onActivityResult, not to one of its fragments.
     */
    public static void startIntentFromActivitySix(FragmentActivity activity, Intent intent) {
        if (activity == null) return;

        activity.startActivityForResult(intent, 6);
    }

    public static void openTermsFromActivity(FragmentActivity activity, String terms) {
        if (activity == null) return;

        activity.startActivity(MediaIntents.audioPlayer(activity, terms));
    }

    public static void openWithRequestCode(Fragment fragment, String contactId, int resultCode, boolean givenURI) {
        if (fragment == null) return;

        // Only a resultCode of exactly 20 is kept; every other value, -1 included, becomes 22. So
        // openForNumber (-1) launches with 22, while a caller passing 20 shares the code that
        // openZonesForResult uses.
        int requestCode = ((resultCode == -1) || (resultCode != 20)) ? 22 : resultCode;
        fragment.startActivityForResult(StoreIntents.stickerPicker(fragment.getActivity(), contactId, givenURI), requestCode);
    }

    public static void startIntentResultFromActivity(FragmentActivity activity, Intent intent, int code) {
        if (activity == null) return;

        activity.startActivityForResult(intent, code);
    }

    /**
     * resultCode is put into the intent, while requestCode is the value onActivityResult later
     * receives.
     */
    public static void openConversationForResult(Fragment fragment, URI currentUri, HashSet<URI> newUris, int resultCode, int requestCode) {
        if (fragment == null) return;

        fragment.startActivityForResult(ChatIntents.groupChatComposer(fragment.getActivity(), currentUri, newUris, resultCode), requestCode);
    }

    public static void openBroadcasts(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(SpamIntents.spamFolder(fragment.getActivity()));
    }

    public static void openZoneDetail(Fragment fragment, String resourceId, String impId) {
        if (fragment == null) return;

        fragment.startActivity(StoreIntents.packageDetails(fragment.getActivity(), resourceId, impId));
    }

    public static void openRequestCode(Fragment fragment, int requestCode, boolean restrictBounds) {
        if (fragment == null) return;

        // The caller's request code is passed straight through; restrictBounds only shapes the
        // location picker intent.
        fragment.startActivityForResult(LocationIntents.locationPickerDone(fragment.getActivity(), restrictBounds), requestCode);
    }

    public static void openMediaForResult(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivityForResult(GoogleImagesIntents.youtubePicker(fragment.getActivity()), 33);
    }

    public static void openBroadcastHome(Fragment fragment) {
        if (fragment == null) return;

        fragment.startActivity(SpamIntents.blockedScreen(fragment.getActivity()));
    }

    public static void openConversationsForResult(Fragment fragment, List<URI> resourceId, int resultCode, int timestamp) {
        if (fragment == null) return;

        // The list is copied into an array of its own size, so resourceId must not be null, and an
        // empty list gives an empty array. Despite its name, timestamp serves as the request code.
        fragment.startActivityForResult(ChatIntents.groupChatComposerForUris(fragment.getActivity(), resourceId.toArray(new URI[resourceId.size()]), resultCode), timestamp);
    }

    public static void openZonesForResult(Fragment fragment) {
        if (fragment == null) return;

        // 20 is also the one resultCode that openWithRequestCode keeps as its request code.
        fragment.startActivityForResult(StoreIntents.stickerPackagesList(fragment.getActivity()), 20);
    }

    /**
     * Unlike openConversationForResult, this starts the same kind of screen without waiting for a
     * result.
     */
    public static void openConversationWithSet(Fragment fragment, URI currentUri, HashSet<URI> newUris, int resultCode) {
        if (fragment == null) return;

        fragment.startActivity(ChatIntents.newGroupChatWithParticipants(fragment.getActivity(), currentUri, newUris, resultCode));
    }

    public static void openShareIntent(Activity activity, boolean externalShare) {
        if (activity == null) return;

        final Intent intent = HomeIntents.recentTab(activity);
        if (externalShare) {
            // Sets the boolean extra the receiving screen can read. FLAG_ACTIVITY_NEW_TASK starts
            // the screen as a new task; plain launches get neither the extra nor the flag.
            intent.putExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_SHARE", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openUriShare(Activity activity, URI uri, boolean externalShare) {
        if (activity == null) return;

        final Intent intent;
        // A group chat URI opens the group conversation with no prefilled message (null); any
        // other URI opens a one-to-one chat.
        if (GroupChatUtils.isGroupChatURI(uri)) {
            intent = ChatIntents.groupChatWithMessage(activity, uri, null);
        } else {
            intent = ChatIntents.openChat(activity, uri);
        }
        // Applies the same extra and flag as openShareIntent to whichever intent was chosen above.
        if (externalShare) {
            intent.putExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_SHARE", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openAccountSettings(Activity activity) {
        if (activity == null) return;

        activity.startActivity(HomeIntents.goHome(activity));
    }

    /**
     * Like openAccount, this has no null check, so the activity must not be null.
     */
    public static void openAccountOverview(FragmentActivity activity) {
        activity.startActivity(HomeIntents.welcomeWizard(activity));
    }
}
