/*
 * Runnable that fills in the settings screen by calling each bind method of the settings
 * initializer in a fixed order. The calls run one after another on whatever thread runs this task.
 * The optional change listener is called once at the end, after every bind call has returned.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class SettingsInitializerTask extends BaseRunnable {
    /**
     * May be null, in which case everything is bound and completion is not reported.
     */
    final SettingsChangeListener loadCallback;
    final SettingsInitializer settings;

    SettingsInitializerTask(SettingsInitializer settingsInitializer, SettingsChangeListener settingsChangeListener) {
        this.settings = settingsInitializer;
        this.loadCallback = settingsChangeListener;
    }

    @Override
    public void run() {
        UiLog.debug("SettingsInitializer", "setSettings | setup app settings");
        // Messaging rows come first: the integrated messaging header, displayed chat
        // notifications, MMS retrieval at home and while roaming, the send mode, previews, and
        // delivery and read reports.
        this.settings.bindIntegratedMessagingHeader();
        this.settings.bindDisplayedChatNotification();
        this.settings.bindMmsAutoRetrieve();
        this.settings.bindRoamingMmsAutoRetrieve();
        this.settings.bindSendAsXms();
        this.settings.bindPreviewInNotification();
        this.settings.bindSmsDeliveryReportRequest();
        this.settings.bindMmsDeliveryReportRequest();
        this.settings.bindMmsReadReportRequest();
        this.settings.bindMmsReadReportResponse();
        this.settings.bindSmsInputMode();
        this.settings.bindDisplayFullScreenStickers();
        // File transfer auto-accept is bound as a general row followed by variants for Wi-Fi, the
        // mobile network and roaming.
        this.settings.bindFileTransferAutoAccept();
        this.settings.bindFileTransferAutoAcceptWifi();
        this.settings.bindFileTransferAutoAcceptNetwork();
        this.settings.bindFileTransferAutoAcceptRoaming();
        this.settings.bindAutoSaveMedia();
        this.settings.bindResizeSize();
        this.settings.bindVideoResizeSize();
        // Caller ID restriction rows, then image sharpening and the three video quality rows.
        this.settings.bindCallerIdRestriction();
        this.settings.bindTerminatingRestrictionId();
        this.settings.bindCallerIdTid();
        this.settings.bindImageSharpen();
        this.settings.bindVideoQualityCellular();
        this.settings.bindVideoQualityWideband();
        this.settings.bindVideoQuality();
        // Call waiting, caller ID display, call log messages, and the CS pre-call and post-call
        // toggles.
        this.settings.bindCallWaitingEnable();
        this.settings.bindShowMyCallerId();
        this.settings.bindCallLogMessages();
        this.settings.bindCsCallsPreCall();
        this.settings.bindCsCallsPostCall();
        // Call barring binds each enable row before its rules: incoming before unconditional and
        // roaming, and outgoing before unconditional, international and InternationalExhc.
        this.settings.bindCallBarringIncomingEnabled();
        this.settings.bindCallBarringIncomingUnconditional();
        this.settings.bindCallBarringIncomingRoaming();
        this.settings.bindCallBarringOutgoingEnabled();
        this.settings.bindCallBarringOutgoingUnconditional();
        this.settings.bindCallBarringOutgoingInternational();
        this.settings.bindCallBarringOutgoingInternationalExhc();
        // The forwarding master row and the no-reply timer come before the per-condition rows.
        this.settings.bindCallForwardingEnabled();
        this.settings.bindCallForwardingNoReplyTime();
        // Each voice forwarding condition is bound as a call, status and target set, in the order
        // unconditional, not reachable, not registered, busy, no answer.
        this.settings.bindVoiceCallUnconditional();
        this.settings.bindVoiceStatusUnconditional();
        this.settings.bindVoiceTargetUnconditional();
        this.settings.bindVoiceCallNotReachable();
        this.settings.bindVoiceStatusNotReachable();
        this.settings.bindVoiceTargetNotReachable();
        this.settings.bindVoiceCallNotRegistered();
        this.settings.bindVoiceStatusNotRegistered();
        this.settings.bindVoiceTargetNotRegistered();
        this.settings.bindVoiceCallBusy();
        this.settings.bindVoiceStatusBusy();
        this.settings.bindVoiceTargetBusy();
        this.settings.bindVoiceCallNoAnswer();
        this.settings.bindVoiceStatusNoAnswer();
        this.settings.bindVoiceTargetNoAnswer();
        // Video forwarding repeats the same five conditions and the same set pattern as voice.
        this.settings.bindVideoCallUnconditional();
        this.settings.bindVideoStatusUnconditional();
        this.settings.bindVideoTargetUnconditional();
        this.settings.bindVideoCallNotReachable();
        this.settings.bindVideoStatusNotReachable();
        this.settings.bindVideoTargetNotReachable();
        this.settings.bindVideoCallNotRegistered();
        this.settings.bindVideoStatusNotRegistered();
        this.settings.bindVideoTargetNotRegistered();
        this.settings.bindVideoCallBusy();
        this.settings.bindVideoStatusBusy();
        this.settings.bindVideoTargetBusy();
        this.settings.bindVideoCallNoAnswer();
        this.settings.bindVideoStatusNoAnswer();
        this.settings.bindVideoTargetNoAnswer();
        // Contact sorting and display, passcode, blocklist, spam folder and last-active rows.
        this.settings.bindSortContacts();
        this.settings.bindViewContactsAs();
        this.settings.bindRawContactsEnabled();
        this.settings.bindPasscodeProtection();
        this.settings.bindChangePasscode();
        this.settings.bindBlocklist();
        this.settings.bindSpamFolder();
        this.settings.bindShowLastActive();
        // The default call app, its availability row and rich smart call are bound together; their
        // factories show them under different conditions.
        this.settings.bindDefaultCallApp();
        this.settings.bindDefaultCallAppAvailability();
        this.settings.bindRichSmartCall();
        this.settings.bindDefaultCallImage();
        this.settings.bindApplicationLanguage();
        this.settings.bindFontSize();
        this.settings.bindDefaultBackground();
        // The default account is passed with index 0 and the gateway account with index 1, each
        // with its own row key.
        this.settings.bindAccountSetting("setting_rcse_service_default", AccountManager.getInstance().getDefaultAccount(), 0);
        this.settings.bindAccountSetting("setting_rcse_service_gateway", AccountManager.getInstance().getGatewayAccount(), 1);
        // My-number rows for the same two accounts, followed by account actions and the chat
        // header.
        this.settings.bindMyNumberDefault();
        this.settings.bindMyNumberGateway();
        this.settings.bindRegisterSticky();
        this.settings.bindAlias();
        this.settings.bindChangeConfiguration();
        this.settings.bindRemoveMobileUser();
        this.settings.bindChatMessagingHeader();
        this.settings.bindRcseServiceWhileRoaming();
        // Notification rows: the general, background and foreground rows, then chat and group
        // chat, then light, vibration, sound and ringtones.
        this.settings.bindAppearanceNotificationsHeader();
        this.settings.bindGeneralNotification();
        this.settings.bindBackgroundNotification();
        this.settings.bindForegroundNotification();
        this.settings.bindChatNotification();
        this.settings.bindGroupChatNotification();
        this.settings.bindMuteGroupChat();
        this.settings.bindPulseLight();
        this.settings.bindVibrateNotification();
        this.settings.bindPlaySound();
        this.settings.bindInChatPlaySound();
        this.settings.bindRingtoneNotification();
        this.settings.bindCallRingtone();
        this.settings.bindDialtones();
        this.settings.bindUndeliveredNotification();
        // Code target rows. Neither set has a not-registered entry: no provider, id or dialog
        // backs one (the voice call here had nothing to call).
        this.settings.bindVoiceCodeTargetUnconditional();
        this.settings.bindVoiceCodeTargetNotReachable();
        this.settings.bindVoiceCodeTargetBusy();
        this.settings.bindVoiceCodeTargetNoAnswer();
        this.settings.bindVideoCodeTargetUnconditional();
        this.settings.bindVideoCodeTargetNotReachable();
        this.settings.bindVideoCodeTargetBusy();
        this.settings.bindVideoCodeTargetNoAnswer();
        // Store, help and about rows.
        this.settings.bindInAppStore();
        this.settings.bindAbout();
        this.settings.bindWelcomeWizard();
        this.settings.bindFaqs();
        this.settings.bindAbout();
        this.settings.bindAppGuide();
        this.settings.bindUsageReport();
        // Home phone rows.
        this.settings.bindHomePhoneHeader();
        this.settings.bindManageHomeNetworks();
        this.settings.bindUseAvailableAccountForCalls();
        // Chatbot rows.
        this.settings.bindChatbotShareIdentity();
        this.settings.bindChatbotShareLocation();
        this.settings.bindChatbotRingtone();
        this.settings.bindChatbotReadNotification();
        this.settings.bindChatbotsStore();
        // Quick share rows and favourite stickers end the list.
        this.settings.bindQuickShareSettings();
        this.settings.bindQuickSharePhoto();
        this.settings.bindQuickShareVideo();
        this.settings.bindSelectQuickSharePhotoCamera();
        this.settings.bindQuickShareAudio();
        this.settings.bindQuickShareLocation();
        this.settings.bindQuickShareStickers();
        this.settings.bindSelectFavouriteStickers();
        // Completion is reported only after the last bind, and only when a listener was supplied.
        if (this.loadCallback != null) {
            this.loadCallback.onSettingsChanged();
        }
    }
}
