/*
 * Binds settings keys to handler objects in SettingsManager and provides the helpers those
 * handlers share. A single lazily created instance, guarded by a static lock, is passed as `this`
 * to each handler. postTask schedules a SettingsInitializerTask with that instance and a
 * SettingsChangeListener through TaskExecutors.executeSingle. Each bind method calls
 * registerListener once for its own key, and many also call addSettingListener to place an object,
 * built with the dependent key, under a key the row depends on. removeAllSettingListeners
 * unregisters by key string, so a bound key is released only if the same string appears there. The
 * remaining methods open the ringtone picker, edit the quick share selection, post adapter
 * refreshes to the UI thread and decide whether call and ringtone rows apply.
 */
package com.calmetra.wmc.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.settings.ui.SettingsListFragment;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator.MediaIntents;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.DefaultPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.DialogManager;
import unnamed.FeatureFlags;
import unnamed.InstanceProvider;
import unnamed.ListItemConfig;
import unnamed.QuickShareSettings;
import unnamed.CallReceiverUtils;
import unnamed.SettingItem;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Has no instance fields. Its only state is the static singleton, and the behaviour for each key
 * lives in the handler objects that the bind methods create with this instance as their first
 * argument.
 */
public class SettingsInitializer {
    /**
     * Private monitor used only by getInstance, so the singleton check does not compete with the
     * instance lock that the synchronized postTask takes.
     */
    private static final Object LOCK = new Object();
    /**
     * Set on the first getInstance call and never cleared in this class, so every later caller
     * gets the same object.
     */
    private static SettingsInitializer instance;

    /**
     * The null check and the creation happen inside one synchronized block, so two threads calling
     * at the same moment cannot build two instances. The price is taking the lock on every call,
     * not only the first.
     */
    public static SettingsInitializer getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SettingsInitializer();
            }
            return instance;
        }
    }

    /**
     * Only submits the task and returns. The synchronized modifier serialises submissions on this
     * instance but does not wait for the task, which runs on whatever thread executeSingle uses.
     * The observer is passed to the task as given, null included, because nothing here checks it.
     */
    public synchronized void postTask(final SettingsChangeListener observer) {
        TaskExecutors.executeSingle(new SettingsInitializerTask(this, observer));
    }

    /**
     * Releases handlers by key only, following the keys used by the bind methods. A key that is
     * bound but missing from this list is never passed to unregisterListener, so a new bind method
     * needs its key added here too. What a repeated key or a key that was never bound does depends
     * on SettingsManager, since this method only passes the string on.
     */
    public void removeAllSettingListeners() {
        // Contact list keys; the first three match bindSortContacts, bindViewContactsAs and
        // bindRawContactsEnabled.
        SettingsManager.getInstance().unregisterListener("setting_sort_contacts");
        SettingsManager.getInstance().unregisterListener("setting_view_contacts_as");
        SettingsManager.getInstance().unregisterListener("setting_raw_contacts_enabled");
        SettingsManager.getInstance().unregisterListener("setting_filtered_nab_primary");

        // Chatbot keys, matching the five bindChatbot methods further down.
        SettingsManager.getInstance().unregisterListener("setting_chatbot_share_my_identity");
        SettingsManager.getInstance().unregisterListener("setting_chatbot_share_my_location");
        SettingsManager.getInstance().unregisterListener("setting_chatbot_notification_ringtone");
        SettingsManager.getInstance().unregisterListener("setting_chatbot_send_read_notification");
        SettingsManager.getInstance().unregisterListener("setting_chatbots_store");

        // Caller identity, image, video quality and call handling keys. The three video quality
        // keys match bindVideoQuality, bindVideoQualityCellular and bindVideoQualityWideband.
        SettingsManager.getInstance().unregisterListener("setting_caller_id_restriction");
        SettingsManager.getInstance().unregisterListener("setting_terminating_restriction_id");
        SettingsManager.getInstance().unregisterListener("setting_caller_id_tid");
        SettingsManager.getInstance().unregisterListener("setting_image_sharpen");
        SettingsManager.getInstance().unregisterListener("video_quality_cellular");
        SettingsManager.getInstance().unregisterListener("video_quality_wideband");
        SettingsManager.getInstance().unregisterListener("video_quality");
        SettingsManager.getInstance().unregisterListener("setting_default_call_app");
        SettingsManager.getInstance().unregisterListener("setting_rich_smart_call");
        SettingsManager.getInstance().unregisterListener("setting_call_waiting_enable");
        SettingsManager.getInstance().unregisterListener("setting_show_my_caller_id");
        SettingsManager.getInstance().unregisterListener("setting_call_log_messages");
        SettingsManager.getInstance().unregisterListener("setting_cs_calls_pre_call");
        SettingsManager.getInstance().unregisterListener("setting_cs_calls_post_call");
        SettingsManager.getInstance().unregisterListener("setting_notification_ringtone_calls");
        SettingsManager.getInstance().unregisterListener("setting_notification_dialtones");
        // The seven call barring keys, one for each bindCallBarring method.
        SettingsManager.getInstance().unregisterListener("settings_call_barring_incoming_enabled");
        SettingsManager.getInstance().unregisterListener("settings_call_barring_incoming_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_barring_incoming_roaming");
        SettingsManager.getInstance().unregisterListener("settings_call_barring_outgoing_enabled");
        SettingsManager.getInstance().unregisterListener("settings_call_barring_outgoing_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_barring_outgoing_international");
        SettingsManager.getInstance().unregisterListener("settings_call_barring_outgoing_international_exhc");
        // Master forwarding switch and no-reply time, matching bindCallForwardingEnabled and
        // bindCallForwardingNoReplyTime.
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_enabled");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_no_reply_time");
        SettingsManager.getInstance().unregisterListener("setting_default_call_app_availability");
        SettingsManager.getInstance().unregisterListener("home_phone_header");
        // Call row keys for voice forwarding, one per condition: unconditional, not reachable, not
        // registered, busy and no answer. The video call rows for the same five conditions follow.
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_call_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_call_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_call_not_registered");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_call_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_call_no_answer");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_call_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_call_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_call_not_registered");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_call_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_call_no_answer");
        // Status and target keys alternate for each condition, in the same order as the
        // bindVoiceStatus and bindVoiceTarget methods.
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_status_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_target_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_status_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_target_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_status_not_registered");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_target_not_registered");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_status_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_target_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_status_no_answer");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_voice_target_no_answer");
        // Code target keys cover four conditions for voice and four for video, with no
        // not-registered entry. This matches the bindVoiceCodeTarget and bindVideoCodeTarget
        // methods.
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_voice_target_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_voice_target_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_voice_target_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_voice_target_no_answer");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_video_target_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_video_target_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_video_target_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_code_video_target_no_answer");
        // Video status and target pairs, in the same alternating order as the voice pairs above.
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_status_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_target_unconditional");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_status_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_target_not_reachable");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_status_not_registered");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_target_not_registered");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_status_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_target_busy");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_status_no_answer");
        SettingsManager.getInstance().unregisterListener("settings_call_forwarding_video_target_no_answer");

        // Messaging keys: SMS and MMS retrieval and reports, input mode, presence and the chat
        // notification rows.
        SettingsManager.getInstance().unregisterListener("setting_notification_displayed_chat");
        SettingsManager.getInstance().unregisterListener("setting_mms_auto_retrieve");
        SettingsManager.getInstance().unregisterListener("setting_roaming_mms_auto_retrieve");
        SettingsManager.getInstance().unregisterListener("setting_send_as_xms");
        SettingsManager.getInstance().unregisterListener("setting_sms_delivery_report_req");
        SettingsManager.getInstance().unregisterListener("setting_mms_delivery_report_req");
        SettingsManager.getInstance().unregisterListener("setting_mms_read_report_req");
        SettingsManager.getInstance().unregisterListener("setting_mms_read_report_res");
        SettingsManager.getInstance().unregisterListener("setting_sms_inputmode");
        SettingsManager.getInstance().unregisterListener("setting_show_last_active");
        SettingsManager.getInstance().unregisterListener("setting_notification_chat");
        SettingsManager.getInstance().unregisterListener("setting_notification_group_chat");
        SettingsManager.getInstance().unregisterListener("setting_notification_mute_group_chat");
        SettingsManager.getInstance().unregisterListener("setting_notification_in_chat_play_sound");
        SettingsManager.getInstance().unregisterListener("setting_notifications_show_undelivered_notification");
        // Application and account keys. setting_rcse_service_default also appears as the key under
        // which bindRcseServiceWhileRoaming adds its dependent object.
        SettingsManager.getInstance().unregisterListener("about");
        SettingsManager.getInstance().unregisterListener("setting_change_configuration");
        SettingsManager.getInstance().unregisterListener("setting_remove_mobile_user");
        SettingsManager.getInstance().unregisterListener("setting_font_size");
        SettingsManager.getInstance().unregisterListener("setting_default_background");
        SettingsManager.getInstance().unregisterListener("setting_default_call_image");
        SettingsManager.getInstance().unregisterListener("setting_application_language");
        SettingsManager.getInstance().unregisterListener("setting_rcse_service_default");
        SettingsManager.getInstance().unregisterListener("setting_rcse_service_gateway");
        SettingsManager.getInstance().unregisterListener("setting_my_number_default");
        SettingsManager.getInstance().unregisterListener("setting_my_number_gateway");
        SettingsManager.getInstance().unregisterListener("setting_alias");
        SettingsManager.getInstance().unregisterListener("setting_inapp_store");
        SettingsManager.getInstance().unregisterListener("setting_rcse_service_while_roaming");
        // Notification keys. General, background and foreground are also the keys under which most
        // notification rows add dependent objects in the bind methods below.
        SettingsManager.getInstance().unregisterListener("setting_notification_general");
        SettingsManager.getInstance().unregisterListener("setting_notification_background");
        SettingsManager.getInstance().unregisterListener("setting_notification_foreground");
        SettingsManager.getInstance().unregisterListener("setting_notification_vibrate");
        SettingsManager.getInstance().unregisterListener("setting_notification_pulse_light");
        SettingsManager.getInstance().unregisterListener("setting_display_preview_in_notification");
        SettingsManager.getInstance().unregisterListener("setting_notification_register_sticky");
        SettingsManager.getInstance().unregisterListener("setting_notification_play_sound");
        SettingsManager.getInstance().unregisterListener("setting_notification_ringtone");
        SettingsManager.getInstance().unregisterListener("setting_show_last_active");
        // Privacy, help, reporting and account-routing keys, each matched by one bind method with
        // no dependency links.
        SettingsManager.getInstance().unregisterListener("setting_passcode_protection");
        SettingsManager.getInstance().unregisterListener("setting_change_passcode");
        SettingsManager.getInstance().unregisterListener("setting_blocklist");
        SettingsManager.getInstance().unregisterListener("setting_spam_folder");
        SettingsManager.getInstance().unregisterListener("setting_faqs");
        SettingsManager.getInstance().unregisterListener("setting_remote_faqs");
        SettingsManager.getInstance().unregisterListener("setting_show_welcome_wizard");
        SettingsManager.getInstance().unregisterListener("setting_app_guide");
        SettingsManager.getInstance().unregisterListener("setting_usage_report");
        SettingsManager.getInstance().unregisterListener("manage_home_networks");
        SettingsManager.getInstance().unregisterListener("setting_use_available_account_for_calls");

        // CHATBOTS
        SettingsManager.getInstance().unregisterListener("setting_chatbot_share_my_identity");
        SettingsManager.getInstance().unregisterListener("setting_chatbot_share_my_location");
        SettingsManager.getInstance().unregisterListener("setting_chatbot_notification_ringtone");
        SettingsManager.getInstance().unregisterListener("setting_chatbot_send_read_notification");
        SettingsManager.getInstance().unregisterListener("setting_chatbots_store");

        // QUICK SHARE
        SettingsManager.getInstance().unregisterListener("setting_quick_share_photo");
        // Quick share keys, including the quick_share_settings entry bound by
        // bindQuickShareSettings.
        SettingsManager.getInstance().unregisterListener("setting_quick_share_video");
        SettingsManager.getInstance().unregisterListener("setting_select_quick_share_photo_camera");
        SettingsManager.getInstance().unregisterListener("setting_quick_share_audio");
        SettingsManager.getInstance().unregisterListener("setting_quick_share_current_location");
        SettingsManager.getInstance().unregisterListener("setting_quick_share_favourite_stickers");
        SettingsManager.getInstance().unregisterListener("setting_select_favourite_stickers");
        SettingsManager.getInstance().unregisterListener("quick_share_settings");

        // AUTO DOWNLOAD AND AUTO RESIZE
        SettingsManager.getInstance().unregisterListener("setting_ft_auto_accept");
        // The first four keys here are also used as addSettingListener keys among the file
        // transfer auto accept bind methods.
        SettingsManager.getInstance().unregisterListener("setting_ft_auto_accept_wifi");
        SettingsManager.getInstance().unregisterListener("setting_ft_auto_accept_network");
        SettingsManager.getInstance().unregisterListener("setting_ft_auto_accept_roaming");
        SettingsManager.getInstance().unregisterListener("setting_auto_save_media");
        SettingsManager.getInstance().unregisterListener("setting_resize_size");
        SettingsManager.getInstance().unregisterListener("setting_video_resize_size");
        SettingsManager.getInstance().unregisterListener("setting_display_full_screen_stickers");

        // HEADERS
        SettingsManager.getInstance().unregisterListener("appearance_notifications_header");
        // The remaining header keys; the appearance header is bound by
        // bindAppearanceNotificationsHeader.
        SettingsManager.getInstance().unregisterListener("integrated_messaging_header");
        SettingsManager.getInstance().unregisterListener("chat_messaging_header");
    }

    /**
     * Registers one account toggle row under a key the caller chooses. The enabled flag is
     * computed once here and stored in the AccountToggleItemFactory, so a later change in the
     * preferences it reads reaches that row only when this method runs again. Unlike most bind
     * methods it is not final.
     */
    void bindAccountSetting(String settingKey,
                                    Account account,
                                    int simSlot) {

        // Slot 1 depends on support, the external feature flag and the tab not being hidden. Any
        // other slot, including 0 or a negative value, depends only on the pending count. For
        // example, slot 0 with a pending count of 2 gives true, and with a count of 0 gives false.
        boolean enabled;
        if (simSlot == 1) {
            // The && chain stops at the first false term, so the external preferences are not read
            // when AccountStateHelper.isSupported() is false.
            enabled = AccountStateHelper.isSupported() && PreferencesProvider.getExtPreferences().isFeatureActive()
                    && !PreferencesProvider.getExtPreferences().isTabHidden();
        } else {
            enabled = PreferencesProvider.getInstance().getPendingCount() > 0;
        }

        // The account and slot are passed through as given, so a null account reaches the factory
        // unchanged.
        SettingsManager.getInstance().registerListener(settingKey, new AccountToggleItemFactory(this,
                settingKey, account, enabled, simSlot));
    }

    /**
     * Binds the master notification key. Many notification bind methods below use this key for
     * addSettingListener, which ties their rows to this one.
     */
    final void bindGeneralNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_general",
                new NotificationGeneralSetting(this));
    }

    final void bindAbout() {
        SettingsManager.getInstance().registerListener("about", new AboutRowFactory(this));
    }

    final void bindFontSize() {
        SettingsManager.getInstance().registerListener("setting_font_size",
                new FontSizeItemFactory(this));
    }

    /**
     * Returns true for any build that is not debuggable. Only debuggable builds go on to require a
     * supported device or a positive pending count. For example, a debuggable build on an
     * unsupported device with a pending count of 0 returns false, and the same build with a count
     * of 1 returns true.
     */
    final boolean isFeatureAllowed() {
        if (!WmcApplication.getInstance().isDebuggable()) {
            return true;
        }

        if (AccountManager.getInstance().getCapabilities().isSupportedDevice()) {
            return true;
        }

        if (PreferencesProvider.getInstance().getPendingCount() > 0) {
            return true;
        }

        return false;
    }

    /**
     * A new, empty map is created on each call and handed only to this factory, so the map it gets
     * is not shared with any other row's handler.
     */
    final void bindSelectFavouriteStickers() {
        final HashMap quickShareSettings = new HashMap<>();
        SettingsManager.getInstance().registerListener("setting_select_favourite_stickers",
                new FavouriteStickersRowFactory(this, quickShareSettings));
    }

    /**
     * The annotation only silences a lint check and has no effect at run time.
     */
    @SuppressLint("SwitchIntDef")
    final void bindDefaultBackground() {
        SettingsManager.getInstance().registerListener("setting_default_background",
                new DefaultBackgroundRowFactory(this));
    }

    final void bindDefaultCallImage() {
        SettingsManager.getInstance().registerListener("setting_default_call_image",
                new DefaultCallImageSettingProvider(this));
    }

    /**
     * Binds the appearance header key, which removeAllSettingListeners releases in its header
     * group.
     */
    final void bindAppearanceNotificationsHeader() {
        SettingsManager.getInstance().registerListener("appearance_notifications_header",
                new AutoAcceptFileTransferSetting(this));
    }

    final void bindApplicationLanguage() {
        SettingsManager.getInstance().registerListener("setting_application_language",
                new LanguageItemFactory(this));
    }

    /**
     * Reads the primary account once at bind time and stores it in the provider, so a later change
     * of primary account reaches this row only after rebinding.
     */
    final void bindRcseServiceWhileRoaming() {
        Account primaryAccount = AccountManager.getInstance().getPrimaryAccount();
        SettingsManager.getInstance().registerListener("setting_rcse_service_while_roaming",
                new RcsRoamingProvider(this, primaryAccount));

        // Placed under the default service key but built with the roaming key, which links the
        // roaming row to changes of the default service row.
        SettingsManager.getInstance().addSettingListener("setting_rcse_service_default",
                new SettingsRefreshItem(this, "setting_rcse_service_while_roaming"));
    }

    final void bindMyNumberDefault() {
        SettingsManager.getInstance().registerListener("setting_my_number_default",
                new MyNumberItemFactory(this));
    }

    /**
     * Both the support check and a secondary account are needed. For example, with support present
     * but getSecondaryAccount() returning null, the flag is false. If support is missing, the
     * account is never looked up. The flag is fixed at bind time.
     */
    final void bindMyNumberGateway() {
        boolean enabled = AccountStateHelper.isSupported()
                && AccountManager.getInstance().getSecondaryAccount() != null;

        SettingsManager.getInstance().registerListener("setting_my_number_gateway",
                new MyNumberGatewayProvider(this, enabled));
    }

    final void bindAlias() {
        SettingsManager.getInstance().registerListener("setting_alias",
                new AliasSettingFactory(this));
    }

    final void bindInAppStore() {
        SettingsManager.getInstance().registerListener("setting_inapp_store",
                new InAppStoreItemFactory(this));
    }

    final void bindRemoveMobileUser() {
        SettingsManager.getInstance().registerListener("setting_remove_mobile_user",
                new RemoveMobileUserProvider(this));
    }

    final void bindChangeConfiguration() {
        SettingsManager.getInstance().registerListener("setting_change_configuration",
                new ConfigurationItemFactory(this));
    }

    /**
     * The vibrate row gets one provider under its own key plus three dependent objects, one under
     * each of the general, background and foreground keys. Each is built with the vibrate key as
     * its target and is a separate object.
     */
    final void bindVibrateNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_vibrate",
                new VibrateNotificationProvider(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new RefreshAdapterSettingB(this, "setting_notification_vibrate"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new RefreshAdapterSettingC(this, "setting_notification_vibrate"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new RefreshAdapterSettingD(this, "setting_notification_vibrate"));
    }

    /**
     * Unlike vibrate, the pulse light row is linked only to the general and background keys.
     * Nothing here is added under the foreground key for it.
     */
    final void bindPulseLight() {
        SettingsManager.getInstance().registerListener("setting_notification_pulse_light",
                new PulseLightFactory(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new MessageRefreshSetting(this, "setting_notification_pulse_light"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new SmsRefreshSetting(this, "setting_notification_pulse_light"));
    }

    /**
     * The foreground row, which several other rows watch, itself watches only the general key.
     */
    final void bindForegroundNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_foreground",
                new NotificationForegroundItemProvider(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new ContactRefreshSetting(this, "setting_notification_foreground"));
    }

    /**
     * The background row, which several other rows watch, also watches only the general key.
     */
    final void bindBackgroundNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_background",
                new NotificationBackgroundItemProvider(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new SettingRefreshItemOne(this, "setting_notification_background"));
    }

    /**
     * Play sound is linked to all three notification keys. bindRingtoneNotification adds a further
     * link under the play sound key itself.
     */
    final void bindPlaySound() {
        SettingsManager.getInstance().registerListener("setting_notification_play_sound",
                new PlaySoundSettingProvider(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new CallBarringRefreshAdapter(this, "setting_notification_play_sound"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new CallForwardingRefreshAdapter(this, "setting_notification_play_sound"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new CallForwardingNotReachableRefreshAdapter(this, "setting_notification_play_sound"));
    }

    final void bindRegisterSticky() {
        SettingsManager.getInstance().registerListener("setting_notification_register_sticky",
                new StickyNotificationItemFactory(this));
    }

    final void bindPreviewInNotification() {
        SettingsManager.getInstance().registerListener("setting_display_preview_in_notification",
                new PreviewInNotificationItemProvider(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new SettingRefreshItemTwo(this, "setting_display_preview_in_notification"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new SettingRefreshItemThree(this, "setting_display_preview_in_notification"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new SettingRefreshItemFour(this, "setting_display_preview_in_notification"));
    }

    /**
     * The ringtone row has four dependency links: the play sound key plus the general, background
     * and foreground keys. Each link has its own object targeting the ringtone key.
     */
    final void bindRingtoneNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_ringtone",
                new RingtoneSettingFactory(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_play_sound",
                new AdapterNotifyListener(this, "setting_notification_ringtone"));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new CallSettingItem(this, "setting_notification_ringtone"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new SettingItemBinder(this, "setting_notification_ringtone"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new DataSetChangedItem(this, "setting_notification_ringtone"));
    }

    /**
     * The chat row is linked to the general, background and foreground keys, each through a
     * different class built with the chat key.
     */
    final void bindChatNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_chat",
                new ChatNotificationFactory(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new GroupRefreshSetting(this, "setting_notification_chat"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new PrivacyRefreshSetting(this, "setting_notification_chat"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new RefreshAdapterSettingA(this, "setting_notification_chat"));
    }

    /**
     * All three links use the SettingsRefreshItem class, but a new instance is made for each key,
     * so each registration holds its own object.
     */
    final void bindGroupChatNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_group_chat",
                new GroupChatNotificationProvider(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new SettingsRefreshItem(this, "setting_notification_group_chat"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new SettingsRefreshItem(this, "setting_notification_group_chat"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new SettingsRefreshItem(this, "setting_notification_group_chat"));
    }

    /**
     * The displayed-chat row has no dependency links; it is only registered under its own key.
     */
    final void bindDisplayedChatNotification() {
        SettingsManager.getInstance().registerListener("setting_notification_displayed_chat",
                new DisplayedChatNotificationSettingProvider(this));
    }

    /**
     * The mute row is linked to all three notification keys, each through a separate object built
     * with the mute key.
     */
    final void bindMuteGroupChat() {
        SettingsManager.getInstance().registerListener("setting_notification_mute_group_chat",
                new GroupChatMuteRowFactory(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new MuteRefreshKeyedRow(this, "setting_notification_mute_group_chat"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new CallInterceptRefreshKeyedRow(this, "setting_notification_mute_group_chat"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new SettingRowRefreshAction(this, "setting_notification_mute_group_chat"));
    }

    /**
     * In-chat sound is linked to the general and foreground keys only, not to background.
     */
    final void bindInChatPlaySound() {
        SettingsManager.getInstance().registerListener("setting_notification_in_chat_play_sound",
                new ChatSoundNotificationSetting(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new SettingsRefreshItem(this, "setting_notification_in_chat_play_sound"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new SettingsRefreshItem(this, "setting_notification_in_chat_play_sound"));
    }

    /**
     * The undelivered-notification row is linked to all three notification keys, each through a
     * different class.
     */
    final void bindUndeliveredNotification() {
        SettingsManager.getInstance().registerListener("setting_notifications_show_undelivered_notification",
                new UndeliveredNotificationSettingProvider(this));

        SettingsManager.getInstance().addSettingListener("setting_notification_general",
                new SettingsAdapterRefresher(this, "setting_notifications_show_undelivered_notification"));

        SettingsManager.getInstance().addSettingListener("setting_notification_background",
                new NotifyingSettingItem(this, "setting_notifications_show_undelivered_notification"));

        SettingsManager.getInstance().addSettingListener("setting_notification_foreground",
                new RefreshingSettingItem(this, "setting_notifications_show_undelivered_notification"));
    }

    final void bindSortContacts() {
        SettingsManager.getInstance().registerListener("setting_sort_contacts",
                new SortContactsItemProvider(this));
    }

    final void bindViewContactsAs() {
        SettingsManager.getInstance().registerListener("setting_view_contacts_as",
                new ContactViewModeFactory(this));
    }

    final void bindRawContactsEnabled() {
        SettingsManager.getInstance().registerListener("setting_raw_contacts_enabled",
                new RawContactsFactory(this));
    }

    final void bindMmsAutoRetrieve() {
        SettingsManager.getInstance().registerListener("setting_mms_auto_retrieve",
                new MmsAutoRetrieveProvider(this));
    }

    /**
     * Besides its own factory, the roaming MMS row watches the plain auto retrieve key through an
     * object built with the roaming key as its target.
     */
    final void bindRoamingMmsAutoRetrieve() {
        SettingsManager.getInstance().registerListener("setting_roaming_mms_auto_retrieve",
                new RoamingMmsRetrieveFactory(this));

        SettingsManager.getInstance().addSettingListener("setting_mms_auto_retrieve",
                new SmartCallingRefreshKeyedRow(this, "setting_roaming_mms_auto_retrieve"));
    }

    final void bindSendAsXms() {
        SettingsManager.getInstance().registerListener("setting_send_as_xms",
                new SendAsSmsModeProvider(this));
    }

    final void bindSmsDeliveryReportRequest() {
        SettingsManager.getInstance().registerListener("setting_sms_delivery_report_req",
                new SmsDeliveryReportRowFactory(this));
    }

    final void bindMmsDeliveryReportRequest() {
        SettingsManager.getInstance().registerListener("setting_mms_delivery_report_req",
                new MmsDeliveryReportItemFactory(this));
    }

    final void bindMmsReadReportRequest() {
        SettingsManager.getInstance().registerListener("setting_mms_read_report_req",
                new MmsReadReportRequestSettingProvider(this));
    }

    final void bindMmsReadReportResponse() {
        SettingsManager.getInstance().registerListener("setting_mms_read_report_res",
                new MmsReadReportResponseSettingProvider(this));
    }

    final void bindSmsInputMode() {
        SettingsManager.getInstance().registerListener("setting_sms_inputmode",
                new SmsInputModeItemFactory(this));
    }

    final void bindShowLastActive() {
        SettingsManager.getInstance().registerListener("setting_show_last_active",
                new LastActiveToggleProvider(this));
    }

    final void bindIntegratedMessagingHeader() {
        SettingsManager.getInstance().registerListener("integrated_messaging_header",
                new IntegratedMessagingHeaderProvider(this));
    }

    final void bindChatMessagingHeader() {
        SettingsManager.getInstance().registerListener("chat_messaging_header",
                new MessagingHeaderProvider(this));
    }

    final void bindChangePasscode() {
        SettingsManager.getInstance().registerListener("setting_change_passcode",
                new PasscodeChangeItemProvider(this));
    }

    final void bindPasscodeProtection() {
        SettingsManager.getInstance().registerListener("setting_passcode_protection",
                new PasscodeProtectionFactory(this));
    }

    final void bindBlocklist() {
        SettingsManager.getInstance().registerListener("setting_blocklist",
                new BlocklistSettingProvider(this));
    }

    final void bindSpamFolder() {
        SettingsManager.getInstance().registerListener("setting_spam_folder",
                new SpamFolderProvider(this));
    }

    final void bindFaqs() {
        SettingsManager.getInstance().registerListener("setting_faqs",
                new FaqRowFactory(this));
    }

    final void bindRemoteFaqs() {
        SettingsManager.getInstance().registerListener("setting_remote_faqs",
                new RemoteFaqsItemFactory(this));
    }

    final void bindWelcomeWizard() {
        SettingsManager.getInstance().registerListener("setting_show_welcome_wizard",
                new WelcomeWizardSettingProvider(this));
    }

    final void bindAppGuide() {
        SettingsManager.getInstance().registerListener("setting_app_guide",
                new AppGuideItemFactory(this));
    }

    final void bindUsageReport() {
        SettingsManager.getInstance().registerListener("setting_usage_report",
                new UsageReportProvider(this));
    }

    /**
     * Needs support and an enabled primary manager, and then either the external feature or auto
     * switch. For example, supported and enabled with the feature inactive but auto switch on
     * gives true. If the manager is disabled, the result is false whatever the other two values
     * are.
     */
    final void bindManageHomeNetworks() {
        boolean homeNetworksEnabled = AccountStateHelper.isSupported()
                && AccountLoginManager.getPrimaryManager().isEnabled() &&
                (PreferencesProvider.getExtPreferences().isFeatureActive() || PreferencesProvider.getExtPreferences().isAutoSwitchEnabled());

        // The flag is fixed in the factory at bind time, like the other enabled flags in this
        // class.
        SettingsManager.getInstance().registerListener("manage_home_networks",
                new HomeNetworksSettingFactory(this, homeNetworksEnabled));
    }

    final void bindUseAvailableAccountForCalls() {
        SettingsManager.getInstance().registerListener("setting_use_available_account_for_calls",
                new AvailableAccountSettingFactory(this));
    }

    final void bindSelectQuickSharePhotoCamera() {
        SettingsManager.getInstance().registerListener("setting_select_quick_share_photo_camera",
                new QuickSharePhotoCameraProvider(this));
    }

    final void bindQuickSharePhoto() {
        SettingsManager.getInstance().registerListener("setting_quick_share_photo",
                new QuickSharePhotoFactory(this));
    }

    final void bindQuickShareVideo() {
        SettingsManager.getInstance().registerListener("setting_quick_share_video",
                new QuickShareVideoFactory(this));
    }

    final void bindQuickShareAudio() {
        SettingsManager.getInstance().registerListener("setting_quick_share_audio",
                new QuickShareAudioFactory(this));
    }

    final void bindQuickShareLocation() {
        SettingsManager.getInstance().registerListener("setting_quick_share_current_location",
                new QuickShareLocationProvider(this));
    }

    final void bindQuickShareStickers() {
        SettingsManager.getInstance().registerListener("setting_quick_share_favourite_stickers",
                new QuickShareItemFactory(this));
    }

    final void bindQuickShareSettings() {
        SettingsManager.getInstance().registerListener("quick_share_settings",
                new QuickShareSettingsItemProvider(this));
    }

    /**
     * Reads the primary account once at bind time. The master auto accept row watches the wifi,
     * network and roaming keys. The wifi, network and roaming bind methods in turn each add a link
     * under the master key, so the links run in both directions.
     */
    final void bindFileTransferAutoAccept() {
        Account account = AccountManager.getInstance().getPrimaryAccount();
        SettingsManager.getInstance().registerListener("setting_ft_auto_accept",
                new FtAutoAcceptProvider(this, account));

        SettingsManager.getInstance().addSettingListener("setting_ft_auto_accept_wifi",
                new CallBarringUnconditionalRefreshAdapter(this, "setting_ft_auto_accept"));

        SettingsManager.getInstance().addSettingListener("setting_ft_auto_accept_network",
                new SettingsRefreshItem(this, "setting_ft_auto_accept"));

        SettingsManager.getInstance().addSettingListener("setting_ft_auto_accept_roaming",
                new SettingsRefreshItem(this, "setting_ft_auto_accept"));
    }

    /**
     * The wifi row watches only the master auto accept key, through an object targeting the wifi
     * key.
     */
    final void bindFileTransferAutoAcceptWifi() {
        Account account = AccountManager.getInstance().getPrimaryAccount();
        SettingsManager.getInstance().registerListener("setting_ft_auto_accept_wifi",
                new AutoAcceptSettingFactory(this, account));

        SettingsManager.getInstance().addSettingListener("setting_ft_auto_accept",
                new SettingItemNotifier(this, "setting_ft_auto_accept_wifi"));
    }

    /**
     * The network row watches only the master auto accept key.
     */
    final void bindFileTransferAutoAcceptNetwork() {
        Account account = AccountManager.getInstance().getPrimaryAccount();
        SettingsManager.getInstance().registerListener("setting_ft_auto_accept_network",
                new FileTransferAutoAcceptProvider(this, account));

        SettingsManager.getInstance().addSettingListener("setting_ft_auto_accept",
                new AdapterRefreshItem(this, "setting_ft_auto_accept_network"));
    }

    /**
     * The roaming row watches both the wifi key and the master key, so a change in either leads to
     * an object built with the roaming key.
     */
    final void bindFileTransferAutoAcceptRoaming() {
        Account account = AccountManager.getInstance().getPrimaryAccount();
        SettingsManager.getInstance().registerListener("setting_ft_auto_accept_roaming",
                new RoamingAutoAcceptSetting(this, account));

        SettingsManager.getInstance().addSettingListener("setting_ft_auto_accept_wifi",
                new SettingsRefreshItem(this, "setting_ft_auto_accept_roaming"));

        SettingsManager.getInstance().addSettingListener("setting_ft_auto_accept",
                new SettingsRefreshItem(this, "setting_ft_auto_accept_roaming"));
    }

    /**
     * The three video quality keys are bound separately with no links between them.
     */
    final void bindVideoQuality() {
        SettingsManager.getInstance().registerListener("video_quality",
                new VideoQualityItemFactory(this));
    }

    final void bindVideoQualityCellular() {
        SettingsManager.getInstance().registerListener("video_quality_cellular",
                new VideoQualityCellularItemFactory(this));
    }

    final void bindVideoQualityWideband() {
        SettingsManager.getInstance().registerListener("video_quality_wideband",
                new VideoQualityWidebandRowFactory(this));
    }

    final void bindAutoSaveMedia() {
        SettingsManager.getInstance().registerListener("setting_auto_save_media",
                new AutoSaveMediaItemProvider(this));
    }

    final void bindResizeSize() {
        SettingsManager.getInstance().registerListener("setting_resize_size",
                new ResizeSizeItemProvider(this));
    }

    final void bindVideoResizeSize() {
        SettingsManager.getInstance().registerListener("setting_video_resize_size",
                new VideoResizeSizeItemProvider(this));
    }

    final void bindDisplayFullScreenStickers() {
        SettingsManager.getInstance().registerListener("setting_display_full_screen_stickers",
                new FullScreenStickersItemFactory(this));
    }


    /**
     * Dialtones and the call ringtone below are single-key bindings with no dependency links.
     */
    final void bindDialtones() {
        SettingsManager.getInstance().registerListener("setting_notification_dialtones",
                new NotificationDialtonesItemFactory(this));
    }

    final void bindCallRingtone() {
        SettingsManager.getInstance().registerListener("setting_notification_ringtone_calls",
                new RingtoneCallsSetting(this));
    }

    /**
     * The five chatbot rows are each bound under one key with no links.
     */
    final void bindChatbotShareIdentity() {
        SettingsManager.getInstance().registerListener("setting_chatbot_share_my_identity",
                new ShareIdentityProvider(this));
    }

    final void bindChatbotShareLocation() {
        SettingsManager.getInstance().registerListener("setting_chatbot_share_my_location",
                new ChatbotShareLocationSetting(this));
    }

    final void bindChatbotRingtone() {
        SettingsManager.getInstance().registerListener("setting_chatbot_notification_ringtone",
                new ChatbotRingtoneSetting(this));
    }

    final void bindChatbotReadNotification() {
        SettingsManager.getInstance().registerListener("setting_chatbot_send_read_notification",
                new ChatbotSendReadNotificationSetting(this));
    }

    final void bindChatbotsStore() {
        SettingsManager.getInstance().registerListener("setting_chatbots_store",
                new ChatbotsStoreItemProvider(this));
    }

    final void bindRichSmartCall() {
        SettingsManager.getInstance().registerListener("setting_rich_smart_call",
                new RichSmartCallItemFactory(this));
    }

    /**
     * Both accounts are read once at bind time and stored in the factory. The secondary may be
     * null, as the null check in bindMyNumberGateway allows for.
     */
    final void bindCallWaitingEnable() {

        Account primaryAccount = AccountManager.getInstance().getPrimaryAccount();
        Account secondaryAccount = AccountManager.getInstance().getSecondaryAccount();

        SettingsManager.getInstance().registerListener("setting_call_waiting_enable",
                new CallWaitingRowFactory(this, primaryAccount, secondaryAccount));
    }

    final void bindShowMyCallerId() {
        SettingsManager.getInstance().registerListener("setting_show_my_caller_id",
                new CallerIdItemFactory(this));
    }

    final void bindCallLogMessages() {
        SettingsManager.getInstance().registerListener("setting_call_log_messages",
                new CallLogMessagesItemFactory(this));
    }

    final void bindCsCallsPreCall() {
        SettingsManager.getInstance().registerListener("setting_cs_calls_pre_call",
                new CsPreCallSettingProvider(this));
    }

    final void bindCsCallsPostCall() {
        SettingsManager.getInstance().registerListener("setting_cs_calls_post_call",
                new CsPostCallSettingProvider(this));
    }

    final void bindDefaultCallApp() {
        SettingsManager.getInstance().registerListener("setting_default_call_app",
                new DefaultCallAppItemFactory(this));
    }

    final void bindDefaultCallAppAvailability() {
        SettingsManager.getInstance().registerListener("setting_default_call_app_availability",
                new DefaultCallAppAvailabilityItemFactory(this));
    }

    /**
     * From here through bindCallBarringOutgoingInternationalExhc, each call barring key gets
     * exactly one provider and no dependency link.
     */
    final void bindCallBarringIncomingEnabled() {
        SettingsManager.getInstance().registerListener("settings_call_barring_incoming_enabled",
                new CallBarringIncomingProvider(this));
    }

    final void bindCallBarringIncomingUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_barring_incoming_unconditional",
                new CallBarringSettingFactory(this));
    }

    final void bindCallBarringIncomingRoaming() {
        SettingsManager.getInstance().registerListener("settings_call_barring_incoming_roaming",
                new RoamingCallBarringProvider(this));
    }

    final void bindCallBarringOutgoingEnabled() {
        SettingsManager.getInstance().registerListener("settings_call_barring_outgoing_enabled",
                new OutgoingCallBarringSetting(this));
    }

    final void bindCallBarringOutgoingUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_barring_outgoing_unconditional",
                new CallBarringOutgoingUnconditionalItemProvider(this));
    }

    final void bindCallBarringOutgoingInternational() {
        SettingsManager.getInstance().registerListener("settings_call_barring_outgoing_international",
                new CallBarringOutgoingInternationalItemProvider(this));
    }

    final void bindCallBarringOutgoingInternationalExhc() {
        SettingsManager.getInstance().registerListener("settings_call_barring_outgoing_international_exhc",
                new OutgoingInternationalBarringFactory(this));
    }

    /**
     * The master forwarding switch is not linked to the forwarding rows below, and they add
     * nothing under its key.
     */
    final void bindCallForwardingEnabled() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_enabled",
                new CallForwardingEnabledProvider(this));
    }

    final void bindCallForwardingNoReplyTime() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_no_reply_time",
                new NoReplyTimeProvider(this));
    }

    /**
     * Voice forwarding rows come in threes for each condition: a call row, a status row and a
     * target row. Each is its own key with its own handler and no links.
     */
    final void bindVoiceCallUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_call_unconditional",
                new CallForwardingVoiceItemFactory(this));
    }

    final void bindVoiceStatusUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_status_unconditional",
                new CallForwardingItemFactory(this));
    }

    final void bindVoiceTargetUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_target_unconditional",
                new CallTargetUnconditionalRowFactory(this));
    }

    final void bindVoiceCallNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_call_not_reachable",
                new CallNotReachableSettingsRowFactory(this));
    }

    final void bindVoiceStatusNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_status_not_reachable",
                new CallNotReachableToggleRowFactory(this));
    }

    final void bindVoiceTargetNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_target_not_reachable",
                new CallTargetNotReachableRowFactory(this));
    }

    final void bindVoiceCallNotRegistered() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_call_not_registered",
                new CallForwardingNotRegisteredVoiceItemFactory(this));
    }

    final void bindVoiceStatusNotRegistered() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_status_not_registered",
                new CallForwardingNotRegisteredToggleItemFactory(this));
    }

    final void bindVoiceTargetNotRegistered() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_target_not_registered",
                new CallForwardingTargetDialogItemFactory(this));
    }

    final void bindVoiceCallBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_call_busy",
                new CallForwardingBusyItemFactory(this));
    }

    final void bindVoiceStatusBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_status_busy",
                new BusyCallForwardingSettingProvider(this));
    }

    final void bindVoiceTargetBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_target_busy",
                new VoiceTargetBusyDialogFactory(this));
    }

    final void bindVoiceCallNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_call_no_answer",
                new VoiceNoAnswerForwardingItemFactory(this));
    }

    final void bindVoiceStatusNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_status_no_answer",
                new VoiceNoAnswerToggleFactory(this));
    }

    final void bindVoiceTargetNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_voice_target_no_answer",
                new VoiceTargetNoAnswerDialogFactory(this));
    }

    /**
     * Code target rows exist for four conditions each for voice and video. Each is a single-key
     * binding.
     */
    final void bindVoiceCodeTargetUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_voice_target_unconditional",
                new UnconditionalForwardingVoiceSetting(this));
    }

    final void bindVoiceCodeTargetNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_voice_target_not_reachable",
                new CallForwardingNotReachableItemFactory(this));
    }

    final void bindVoiceCodeTargetBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_voice_target_busy",
                new CallForwardingBusyItemProvider(this));
    }

    final void bindVoiceCodeTargetNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_voice_target_no_answer",
                new VoiceNoAnswerSettingFactory(this));
    }

    final void bindVideoCodeTargetUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_video_target_unconditional",
                new VideoUnconditionalForwardingSettingProvider(this));
    }

    final void bindVideoCodeTargetNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_video_target_not_reachable",
                new VideoNotReachableItemFactory(this));
    }

    final void bindVideoCodeTargetBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_video_target_busy",
                new VideoBusyForwardingItemFactory(this));
    }

    final void bindVideoCodeTargetNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_code_video_target_no_answer",
                new CallForwardingVideoNoAnswerFactory(this));
    }

    /**
     * Video forwarding rows follow the same pattern of call, status and target for each of the
     * five conditions as the voice rows.
     */
    final void bindVideoCallUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_call_unconditional",
                new CallForwardingVideoUnconditionalProvider(this));
    }

    final void bindVideoStatusUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_status_unconditional",
                new CallForwardingVideoStatusProvider(this));
    }

    final void bindVideoTargetUnconditional() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_target_unconditional",
                new CallForwardingTargetProvider(this));
    }

    final void bindVideoCallNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_call_not_reachable",
                new CallForwardingNotReachableProvider(this));
    }

    final void bindVideoStatusNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_status_not_reachable",
                new CallForwardingVideoNotReachableSettingFactory(this));
    }

    final void bindVideoTargetNotReachable() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_target_not_reachable",
                new CallForwardingTargetSettingFactory(this));
    }

    final void bindVideoCallNotRegistered() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_call_not_registered",
                new CallForwardingNotRegisteredGroupProvider(this));
    }

    final void bindVideoStatusNotRegistered() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_status_not_registered",
                new VideoNotRegisteredForwardingToggleProvider(this));
    }

    final void bindVideoTargetNotRegistered() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_target_not_registered",
                new ForwardingTargetDialogProvider(this));
    }

    final void bindVideoCallBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_call_busy",
                new CallForwardingBusyProvider(this));
    }

    final void bindVideoStatusBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_status_busy",
                new CallForwardingVideoBusyStatusSetting(this));
    }

    final void bindVideoTargetBusy() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_target_busy",
                new CallForwardingVideoTargetBusySetting(this));
    }

    final void bindVideoCallNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_call_no_answer",
                new CallForwardingVideoNoAnswerSetting(this));
    }

    final void bindVideoStatusNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_status_no_answer",
                new CallForwardingVideoNoAnswerStatusSetting(this));
    }

    final void bindVideoTargetNoAnswer() {
        SettingsManager.getInstance().registerListener("settings_call_forwarding_video_target_no_answer",
                new CallForwardingVideoTargetNoAnswerSetting(this));
    }

    /**
     * Binds the home phone header key, which removeAllSettingListeners releases among the call
     * keys.
     */
    final void bindHomePhoneHeader() {
        SettingsManager.getInstance().registerListener("home_phone_header",
                new HomePhoneProvider(this));
    }

    /**
     * The caller ID rows below are single-key bindings with no links.
     */
    final void bindTerminatingRestrictionId() {
        SettingsManager.getInstance().registerListener("setting_terminating_restriction_id",
                new TerminatingIdRestrictionFactory(this));
    }

    final void bindCallerIdRestriction() {
        SettingsManager.getInstance().registerListener("setting_caller_id_restriction",
                new CallerIdRestrictionFactory(this));
    }

    final void bindCallerIdTid() {
        SettingsManager.getInstance().registerListener("setting_caller_id_tid",
                new CallerIdProvider(this));
    }

    final void bindImageSharpen() {
        SettingsManager.getInstance().registerListener("setting_image_sharpen",
                new ImageSharpenProvider(this));
    }

    /**
     * ringtoneActivityType picks the URI that seeds the picker and the first argument passed to
     * ringtonePicker. 0 uses the notification sound with 2, 1 uses the call ringtone with 1, and
     * 2 uses the chatbot sound with 2.
     */
    void openRingtonePicker(Fragment fragment,
                                    final SettingItem settingItem,
                                    int ringtoneActivityType) {
        //Open ringtone activity
        final int slot = SettingsManager.getInstance().getIntValue(settingItem.getKey());
        // slot is the int value stored under the item's key. It is passed as the third argument of
        // each startFragmentForResultSafe call below.
        Intent ringtoneIntent;
        // Without write-settings permission, only the request dialog is shown. No picker opens and
        // nothing retries, so the user has to open the row again after granting.
        if (!PermissionUtils.canWriteSettings(COMLibApp.getContext())) {
            PermissionUtils.showRequestPermissionDialog(COMLibApp.getContext());
        } else {
            // Any type outside 0 to 2 falls to the default branch, which logs an error and shows
            // no toast.
            switch (ringtoneActivityType) {
                case 0:
                    ringtoneIntent = MediaIntents.ringtonePicker(2, InstanceProvider.getInstance().getRingtoneUri());
                    // A false return from startFragmentForResultSafe is the only failure handled.
                    // The intent is logged as a warning and a short toast is shown, and each case
                    // repeats the same handling.
                    if (!ActivityUtils.startFragmentForResultSafe(fragment, ringtoneIntent, slot)) {
                        UiLog.warnMessage("SettingsInitializer", "No application to handle intent. " + ringtoneIntent);
                        ToastUtils.showShortToastResId(R.string.action_cant_be_started);
                    }
                    break;
                case 1:
                    ringtoneIntent = MediaIntents.ringtonePicker(1, InstanceProvider.getInstance().getCallRingtoneUri());
                    if (!ActivityUtils.startFragmentForResultSafe(fragment, ringtoneIntent, slot)) {
                        UiLog.warnMessage("SettingsInitializer", "No application to handle intent. " + ringtoneIntent);
                        ToastUtils.showShortToastResId(R.string.action_cant_be_started);
                    }
                    break;
                case 2:
                    ringtoneIntent = MediaIntents.ringtonePicker(2, InstanceProvider.getInstance().getChatbotRingtoneUri());
                    if (!ActivityUtils.startFragmentForResultSafe(fragment, ringtoneIntent, slot)) {
                        UiLog.warnMessage("SettingsInitializer", "No application to handle intent. " + ringtoneIntent);
                        ToastUtils.showShortToastResId(R.string.action_cant_be_started);
                    }
                    break;
                default:
                    UiLog.errorMessage("SettingsInitializer", "Invalid ringtone type");
                    break;
            }
        }
    }

    /**
     * Adds or removes one key in the quick share selection, then writes the whole list back and
     * refreshes the toolbar subtitle when the fragment allows it.
     */
    void updateSelectionList(Fragment fragment, String key, boolean settingsOption) {
        final ArrayList < String > selectionList = QuickShareSettings.getQuickShareSettings();
        // Depending on toggle value add to or remove from selection list
        if (settingsOption) {
            // ArrayList.add appends even when the key is already present, and remove drops only
            // the first match and does nothing when the key is absent.
            selectionList.add(key);
        } else {
            selectionList.remove(key);
        }

        // Save new selection list
        final DefaultPreferences provider = PreferencesProvider.getInstance();
        // The full list is written in one call, so the stored selection becomes exactly what the
        // list holds after the edit.
        provider.setEnabledQuickShareSettingsIds(selectionList);

        // Update Quick Share Settings selected items subtitle
        if (fragment instanceof SettingsListFragment) {
            ((SettingsListFragment) fragment).updateToolbarSubtitle();
        }
    }

    /**
     * Returns without doing anything for a null fragment or adapter, a fragment with no activity,
     * or an activity that is finishing. In those cases there is no live UI to refresh.
     */
    final void runAdapterUpdate(Fragment fragment, BaseAdapter adapter) {
        if (fragment == null || fragment.getActivity() == null ||
                fragment.getActivity().isFinishing() || adapter == null) {
            return;
        }
        // runOnUiThread runs the runnable at once when called on the main thread and queues it
        // otherwise. Android views backed by an adapter must be updated on that thread.
        fragment.getActivity().runOnUiThread(new AdapterRefreshRunnable(this, adapter));
    }

    /**
     * Builds a one-button info dialog config and passes it to DialogManager. Title and button text
     * come from string resources, so they follow the app locale.
     */
    final void showCallInterceptUnsupported() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Call intercept not supported");
        builder.setSubject(WmcApplication.getInstance().getString(R.string.dialog_info));
        builder.setTitle(COMLibApp.getContext().getString(R.string.setting_default_call_not_supported));
        builder.addSecondary(COMLibApp.getContext().getString(R.string.settings_dismiss), 1);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    final boolean isAccountActive() {
        // Reports only the ready state of the primary manager; nothing else is checked.
        return AccountLoginManager.getPrimaryManager().isReady();
    }

    /**
     * Returns false unless the SIM mode is 1, the always-use setting is off, and it is not the
     * case that the primary is disabled while not roaming. For example, with SIM mode 1,
     * always-use off, primary disabled and roaming on, the first three checks pass, and a device
     * that is not multi-SIM gets true.
     */
    final boolean isCallSettingAllowed() {
        if (PreferencesProvider.getInstance().getSimMode() != 1) {
            return false;
        } else if (CallReceiverUtils.isAlwaysUseSetting()) {
            return false;
        } else if (PreferencesProvider.getInstance().isPrimaryDisabled() && !PreferencesProvider.getInstance().isRoaming()) {
            return false;
        }
        // Multi-SIM devices must also be out of single-SIM mode and report subscription mode 1.
        // Otherwise the result is false even after the checks above pass.
        if (FeatureFlags.isMultiSim()) {
            return !FeatureFlags.isSingleSimMode() && SimCardUtils.getSubscriptionMode() == 1;
        }
        return true;
    }

    /**
     * For SIM mode 1 with always-use off, this returns true exactly when the primary is disabled
     * and not roaming, which is the case where isCallSettingAllowed returns false at its third
     * check. It returns true outright for any other SIM mode or when always-use is on. The
     * multi-SIM check is not applied here.
     */
    final boolean isRingtoneSettingEnabled() {
        if (PreferencesProvider.getInstance().getSimMode() != 1) {
            return true;
        } else if (CallReceiverUtils.isAlwaysUseSetting()) {
            return true;
        }

        // Trace: primary enabled gives false. Primary disabled and roaming gives false. Primary
        // disabled and not roaming falls through to true.
        if ((!PreferencesProvider.getInstance().isPrimaryDisabled())) {
            return false;
        } else if (PreferencesProvider.getInstance().isRoaming()) {
            return false;
        }
        return true;
    }

    /**
     * The limit is the smaller of 3 and the number of enabled quick share settings, and the result
     * is whether the current selection is below it. With 5 enabled and 2 selected the limit is 3,
     * so the result is true. With 2 enabled and 2 selected the limit is 2, so it is false. With
     * none enabled the limit is 0, so the result is always false.
     */
    final boolean hasRoomForMoreFavourites() {
        final List < String > enabledQuickShareSettings = QuickShareSettings.filterEnabledSettings(QuickShareSettings.quickShareSettingKeys);
        int maxSelectionCount = 3;

        // Capping the limit at the enabled count keeps the check from allowing more selections
        // than there are settings to pick.
        if (maxSelectionCount > enabledQuickShareSettings.size()) {
            maxSelectionCount = enabledQuickShareSettings.size();
        }

        // Check number of items are in the list
        return (QuickShareSettings.getQuickShareSettings().size() < maxSelectionCount);
    }
}
