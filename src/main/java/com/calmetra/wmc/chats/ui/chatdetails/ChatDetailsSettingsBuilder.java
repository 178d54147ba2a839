package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ClickableOption;
import unnamed.CloseListener;
import unnamed.CustomPopupBuilder;
import unnamed.PreferenceItem;
import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * Chat details settings builder
 *
 * <p>Builder simply provides the means to create preference items related to chat details.
 * These items represent the available actions in chat details.
 */
public final class ChatDetailsSettingsBuilder {

    /**
     * Chat details action flags
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsFlag {
    }

    /**
     * Create an item for setting the mute status for one to one chats
     *
     * @param uri     chat URI
     * @param handler callback
     * @return prepared item
     */
    public static PreferenceItem muteItem(@NonNull URI uri, @Nullable UiCallback handler) {
        // The URI is required, while the handler may be null; both are passed on to the mute
        // action.
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("mute_notification");
        item.setDuration(R.string.chat_more_option_mute_single_chat);
        item.setContent(new MuteSettingAction(uri, handler));
        return item;
    }

    /**
     * Create typing notification item
     *
     * @param uri chat URI
     * @return prepared item
     */
    static PreferenceItem typingItem(URI uri) {
        // This is the only item built as a ClickableOption. CheckedChangeListener takes that type,
        // while ItemClickListener casts its item to CustomPopupBuilder.
        ClickableOption item = new ClickableOption();
        item.withLabel("send_is_typing");
        item.withDepth(R.string.setting_send_typing_notification);
        item.withHandler(new TypingNotificationToggle(uri));
        return item;
    }

    /**
     * Create notifications item
     *
     * @param uri chat URI
     * @return prepared item
     */
    public static PreferenceItem notificationItem(URI uri) {
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("set_notifications");
        item.setDuration(R.string.chat_details_set_notifications);
        item.setContent(new OpenUriAction(uri));
        return item;
    }

    /**
     * Create block item
     *
     * @param uri chat URI
     * @return prepared item
     */
    public static PreferenceItem blockItem(URI uri) {
        // Unlike the other items, no string resource is passed to setDuration here.
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("block_peer");
        item.setContent(new BlockAction(uri));
        return item;
    }

    /**
     * Create report contact item
     *
     * @param uri contact URI
     * @return prepared item
     */
    public static PreferenceItem reportItem(URI uri) {
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("report");
        item.setDuration(R.string.report_contact);
        item.setContent(new OpenConversationAction(uri));
        return item;
    }

    /**
     * Create an item for opening a chat background configuration dialog.
     *
     * @param listener on select action
     * @return prepared item
     */
    public static PreferenceItem changeBackgroundItem(unnamed.ClickAction listener) {
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("change_background");
        item.setDuration(R.string.chat_more_option_change_background);
        item.setContent(new ClickAction(listener));
        return item;
    }

    /**
     * Create an item for opening a media exchanged activity view
     *
     * @param uri chat URI
     * @return prepared item
     */
    public static PreferenceItem mediaExchangeItem(URI uri) {
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("media_exchange");
        item.setDuration(R.string.recent_media_exchanged);
        item.setContent(new OpenContactAction(uri));
        return item;
    }

    /**
     * Creates the contact website item.
     *
     * @param url website link
     * @return preference item
     */
    public static PreferenceItem websiteItem(@NonNull String url) {
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("peer_website");
        // The same URL is used both as the tag and as the target of the open action.
        item.setTag(url);
        item.setGravity(R.attr.chatDetailsWebsiteIcon);
        item.setContent(new OpenPageAction(url));
        return item;
    }

    /**
     * Creates the contact email item.
     *
     * @param email email address
     * @return preference item
     */
    public static PreferenceItem emailItem(@NonNull String email) {
        // The address is used both as the tag and as the target of the open action.
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("peer_email");
        item.setTag(email);
        item.setGravity(R.attr.chatDetailsEmailIcon);
        item.setContent(new OpenLinkAction(email));
        return item;
    }

    /**
     * Create an item for opening a specific chatbot terms and conditions.
     *
     * @param url terms and conditions web page to open
     * @return prepared item
     */
    public static PreferenceItem termsItem(@NonNull String url) {
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("peer_terms_and_conditions");
        item.setDuration(R.string.provisioning_terms_and_conditions);
        item.setGravity(R.attr.chatDetailsTermsAndConditionsIcon);
        item.setContent(new OpenTermsAction(url));
        return item;
    }

    /**
     * Creates an item for opening a location.
     *
     * @param locationString location string
     * @param latLng         location to be displayed
     * @return prepared item
     */
    public static PreferenceItem locationItem(@NonNull String locationString, @NonNull LatLng latLng) {
        // No tag or string resource is set, and both values are passed on unchanged to the map
        // action.
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("peer_location");
        item.setGravity(R.attr.chatDetailsLocationIcon);
        item.setContent(new OpenMapAction(locationString, latLng));
        return item;
    }

    /**
     * Creates an item for the contact number
     *
     * @param username contact URI
     * @return prepared item
     */
    public static PreferenceItem peerNumberItem(@NonNull URI username) {
        CustomPopupBuilder item = new CustomPopupBuilder();
        item.setTitle("peer_number");
        // The tag holds the original username text, while the call action gets the whole URI. The
        // URI must be non-null because it is dereferenced here.
        item.setTag(username.getUsernameOriginal());
        item.setGravity(R.attr.chatDetailsPhoneIcon);
        item.setContent(new CallAction(username));
        return item;
    }

    /**
     * Notify fragment that a value has changed so that it can force the rebuild of the UI if necessary.
     *
     * @param fragment UI fragment
     */
    private static void notifyFragmentChanged(androidx.fragment.app.Fragment fragment) {
        // The fragment must be both a BaseFragment and a CloseListener. Anything else, including
        // null, is only logged and no refresh is scheduled.
        if (!(fragment instanceof BaseFragment) || !(fragment instanceof CloseListener)) {
            UiLog.warnMessage("ChatDetailsSettingsBuilder", "notifyChange: Invalid fragment!");
            return;
        }
        BaseFragment baseFragment = (BaseFragment) fragment;
        // The action is handed to runWhenReady instead of running at once. The same fragment is
        // passed both as BaseFragment and under its original type.
        baseFragment.runWhenReady(new CloseRunnable(baseFragment, fragment));
    }

    /**
     * Notify fragment that a value has changed so that it can force the rebuild of the UI if necessary.
     *
     * @param fragment UI fragment
     * @param value    changed value
     */
    static void notifyFragmentChangedTo(androidx.fragment.app.Fragment fragment, String value) {
        // Same type check as notifyFragmentChanged. On a mismatch the value is dropped after the
        // warning.
        if (!(fragment instanceof BaseFragment) || !(fragment instanceof CloseListener)) {
            UiLog.warnMessage("ChatDetailsSettingsBuilder", "notifyChange: Invalid fragment!");
            return;
        }
        BaseFragment baseFragment = (BaseFragment) fragment;
        baseFragment.runWhenReady(new MessageRunnable(baseFragment, fragment, value));
    }

    /**
     * Request to reload the UI.
     *
     * @param fragment fragment
     */
    static void refreshSettings(androidx.fragment.app.Fragment fragment) {
        // Delegates to notifyFragmentChanged, so the same fragment type rules apply.
        notifyFragmentChanged(fragment);
    }
}
