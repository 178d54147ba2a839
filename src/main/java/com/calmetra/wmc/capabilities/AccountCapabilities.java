/*
 * Answers yes/no questions about which features an account may use. It combines the capability
 * config from getConfig(), the registration state in AccountManager, stored preferences, network
 * state from NetworkObserver and device checks. Many methods only forward to another check, so
 * changing a core check such as isFullyEnabled, isChatAvailable or isCallAvailable changes every
 * method built on it. No fields are held here and every call reads current state, so two calls can
 * give different answers.
 */
package com.calmetra.wmc.capabilities;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.NetworkObserver;

public class AccountCapabilities extends BaseAccountCapabilities {

    public AccountCapabilities(Account account) {
        super(account);
    }

    public boolean isPortraitMode() {
        // Same result as DeviceUtils.isPortrait().
        if (!DeviceUtils.isPortrait()) {
            return false;
        }
        return true;
    }

    public boolean isChatAvailable() {
        // Either condition is enough: a connected network makes chat available even when the
        // config capability is off.
        return isNetworkAllowed() || isEnabledInCapabilities();
    }

    public boolean isCallAvailable() {
        // True when the network is connected or the config capability is on; e.g. offline with the
        // capability on still gives true.
        return isNetworkOnly() || isAnyCapabilityEnabled();
    }

    public boolean isAnyCapabilityEnabled() {
        return isEnabledInCapabilities();
    }

    public boolean isFullyEnabledForCall() {
        return isFullyEnabled();
    }

    public boolean isAvailableOrFullyEnabled() {
        // Like isChatAvailable, but the fallback is the stricter isFullyEnabled rather than the
        // bare config flag.
        return isNetworkAllowed() || isFullyEnabled();
    }

    /** RCS usable now: capability on, registered (or offline allowed) and service enabled. */
    public boolean isRcsCapable() {
        return isFullyEnabled();
    }

    public boolean isCallOrChatAvailable() {
        return isCallAvailable() || isChatAvailable();
    }

    public boolean isEnabledInCapabilities() {
        return getConfig().isCapabilityEnabled();
    }

    public boolean isFullyEnabled() {
        // All three must hold, and offline-allowed stands in for registration; e.g. capability on,
        // not registered, offline allowed and service enabled gives true.
        return isEnabledInCapabilities() && (AccountManager.getInstance().isRegistered() || getConfig().isOfflineAllowed())
                && PreferencesProvider.getDefaultPreferences().isServiceEnabled();
    }

    public boolean isGroupChatCapable() {
        return getConfig().isGroupChatEnabled();
    }

    public boolean isFileTransferCapable() {
        return getConfig().isFileTransferEnabled();
    }

    public boolean hasAnyServiceEnabled() {
        // True as soon as any one of the eight service checks is true; all of them read the config
        // except those that add their own conditions.
        return isPresenceCapable() || isChatCapable() || isPostCallCapable() || isCallComposerCapable()
                || isVideoShareCapable() || isFileTransferCapable() || isGroupChatCapable() || isStandaloneMessagingCapable();
    }

    @NonNull
    public String getDefaultInternetTelephonyMode() {
        // A fixed value, not read from config.
        return "DISABLE";
    }

    public boolean isGroupChatOrFileTransferCapable() {
        return isFileTransferCapable() || isGroupChatCapable();
    }

    @NonNull
    public String getChatFilterMode() {
        // Both tests compare two fixed, different literals, so neither branch is taken and the
        // result is "DISABLE".
        if (TextUtils.equals("DISABLE", "WHITELIST")) {
            return "WHITELIST";
        }
        if (TextUtils.equals("DISABLE", "ALL")) {
            return "ALL";
        }
        return "DISABLE";
    }

    public boolean isAccountConfigured() {
        // Needs a username, a password and the default account marked active in the default
        // preferences; missing any one gives false.
        return hasUserName() && hasPassword()
                && PreferencesProvider.getDefaultPreferences().isAccountActive(AccountManager.getInstance().getDefaultAccount());
    }

    public boolean isPresenceCapable() {
        return getConfig().isPresenceEnabled();
    }

    public boolean isSingleChatAllowed() {
        // ChatType.SINGLE_CHAT.name() is "SINGLE_CHAT", which the fixed list contains, so this is
        // true.
        return "SINGLE_CHAT|GROUP_CHAT".contains(ChatType.SINGLE_CHAT.name());
    }

    public boolean hasUserName() {
        // isCredentialsSupported is true in this class, so the check only blocks when a subclass
        // overrides it.
        if (!isCredentialsSupported()) {
            return false;
        }
        Account account = AccountManager.getInstance().getDefaultAccount();
        // A null default account or an empty stored username gives false.
        return account != null && !TextUtils.isEmpty(account.getPreferences().getLoginUsername());
    }

    public boolean isOfflineAllowed() {
        return getConfig().isOfflineAllowed();
    }

    public boolean isUserNameEditable() {
        return hasUserName();
    }

    public boolean isStandaloneMessagingSupported() {
        return isStandaloneMessagingCapable();
    }

    public boolean isUserNameVisible() {
        return hasUserName();
    }

    public boolean hasPassword() {
        if (!isCredentialsSupported()) {
            return false;
        }
        Account account = AccountManager.getInstance().getDefaultAccount();
        // Same rule as hasUserName, applied to the stored password.
        return account != null && !TextUtils.isEmpty(account.getPreferences().getLoginPassword());
    }

    public boolean hasAllowedChatTypes() {
        // "NONE" is not in the fixed list, so this is true.
        return !"SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT".contains(ChatType.NONE.name());
    }

    public boolean isAccountActive() {
        return PreferencesProvider.getDefaultPreferences().isAccountActive(AccountManager.getInstance().getDefaultAccount());
    }

    public boolean isAccountReady() {
        // Same test as isAccountActive.
        return PreferencesProvider.getDefaultPreferences().isAccountActive(AccountManager.getInstance().getDefaultAccount());
    }

    public boolean isVideoShareCapable() {
        // isVideoShareAllowed is true in this class, so the config flag alone decides here.
        return getConfig().isVideoShareEnabled() && isVideoShareAllowed();
    }

    public boolean isVideoCallAvailable() {
        // Needs chat availability (network or chat capability) plus the config video-call flag.
        return isChatAvailable() && getConfig().isVideoCallEnabled();
    }

    public boolean isAnyVideoCallAvailable() {
        return isNativeVideoCallAvailable() || isVideoCallAvailable();
    }

    public boolean isStandaloneMessagingCapable() {
        return getConfig().isStandaloneMessagingEnabled();
    }

    public boolean isNativeVideoCallAvailable() {
        WmcApplication.getInstance().getContext();
        // True unless the device reports video disabled; the config is not consulted.
        return !DeviceUtils.isVideoFeatureDisabled();
    }

    public boolean isMmsCapable() {
        // The user's MMS preference must be on; isMmsSupported is true in this class.
        return PreferencesProvider.getDefaultPreferences().isMmsEnabled() && isMmsSupported();
    }

    public boolean isChatCapable() {
        return getConfig().isChatEnabled();
    }

    public boolean hasConferenceFactory() {
        // Any non-empty conference factory URI counts; isConferenceCallCapable applies the same
        // test.
        return !TextUtils.isEmpty(getConfig().getConferenceFactoryUri());
    }

    public boolean isChatSupported() {
        return isChatCapable();
    }

    public boolean isConferenceCallCapable() {
        return !TextUtils.isEmpty(getConfig().getConferenceFactoryUri());
    }

    public boolean isGroupChatAllowed() {
        // The list check always passes, since "GROUP_CHAT" is in it, so chat capability decides.
        return isChatCapable() && "SINGLE_CHAT|GROUP_CHAT".contains(ChatType.GROUP_CHAT.name());
    }

    public boolean isGroupStandaloneMessagingCapable() {
        // Needs all three config flags: chat, group messaging and standalone messaging.
        return isChatCapable() && getConfig().isGroupMessagingEnabled() && getConfig().isStandaloneMessagingEnabled();
    }

    public boolean isGroupStandaloneMessagingAllowed() {
        return isChatCapable() && isGroupStandaloneMessagingCapable()
                && "SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT".contains(ChatType.GROUP_CHAT.name());
    }

    public boolean isHomeNetwork() {
        // Roaming means not home; the answer follows NetworkObserver.
        return !NetworkObserver.get().isRoaming();
    }

    public boolean isAudioMessagingCapable() {
        // Builds on a chain: standalone messaging, then large messages, then audio messaging, each
        // adding one more config flag.
        return isLargeMessageCapable() && getConfig().isAudioMessagingEnabled();
    }

    public boolean isLargeMessageCapable() {
        return isStandaloneMessagingCapable() && getConfig().isLargeMessageEnabled();
    }

    public boolean isNetworkAllowed() {
        // Connection state only; roaming does not matter here.
        return NetworkObserver.get().isConnected();
    }

    public boolean isNetworkOnly() {
        return isNetworkAllowed();
    }

    public boolean isPostCallCapable() {
        getConfig().isCallComposerEnabled();
        return false;
    }

    public boolean isCallComposerCapable() {
        return getConfig().isCallComposerEnabled();
    }

    public boolean isChatbotCapable() {
        return getConfig().isChatbotEnabled();
    }

    public boolean isCallHistorySupported() {
        // Fixed answers for this class; only a subclass override can change them.
        return true;
    }

    public boolean isSharedHistorySupported() {
        return true;
    }

    public boolean isContactsSyncSupported() {
        return true;
    }

    public boolean isNotificationsSupported() {
        return true;
    }

    public boolean isDebugMenuSupported() {
        return false;
    }

    public boolean isStickersSupported() {
        return true;
    }

    public boolean isEmojiSupported() {
        return true;
    }

    public boolean isSmsSupported() {
        return true;
    }

    public boolean isCredentialsSupported() {
        return true;
    }

    public boolean isVoicemailSupported() {
        return true;
    }

    public boolean isBlockingSupported() {
        return true;
    }

    public boolean isProfileSupported() {
        return true;
    }

    public boolean isVideoShareAllowed() {
        return true;
    }

    public boolean isBackupSupported() {
        return true;
    }

    public boolean isMmsSupported() {
        return true;
    }

    public boolean isTypingIndicatorSupported() {
        return true;
    }

    public boolean isReadReceiptSupported() {
        return true;
    }

    // The same checks under the names the call and settings screens use.

    public boolean isVideoCallEnabled() {
        return isVideoCallAvailable();
    }

    public boolean isVoiceCallEnabled() {
        return isCallAvailable();
    }

    public boolean isIpCallEnabled() {
        return isFullyEnabledForCall();
    }

    /** Supplementary services run on the operator network. */
    public boolean isCallForwardingEnabled() {
        // Forwarding and barring follow the same flag, so they are always on or off together.
        return !unnamed.FeatureFlags.isSuppServicesDisabled();
    }

    public boolean isCallBarringEnabled() {
        return !unnamed.FeatureFlags.isSuppServicesDisabled();
    }

    public boolean isCallComposerSupported() {
        return isCallComposerCapable();
    }

    public boolean isChatEnabled() {
        return isChatCapable();
    }

    public boolean isSmsEnabled() {
        return isSmsSupported();
    }

    // Callers' names for the checks above (see /work/tools/shrunk-map.txt).

    public boolean hasConferenceService() {
        // Returns hasConferenceFactory, so it is true for any non-empty conference factory URI.
        return hasConferenceFactory();
    }

    public boolean isPostCallSupported() {
        return isPostCallCapable();
    }

    public boolean isPresenceEnabled() {
        return isPresenceCapable();
    }

    public boolean isVideoCapable() {
        return isVideoCallAvailable();
    }

    public boolean isPostCallEnabled() {
        // Same result as isPostCallSupported; both forward to isPostCallCapable.
        return isPostCallCapable();
    }

    public boolean isCallComposerEnabled() {
        return isCallComposerCapable();
    }

    public boolean isFileTransferEnabled() {
        return isFileTransferCapable();
    }

    public boolean isAudioCallEnabled() {
        // Resolves through isVoiceCallEnabled to isCallAvailable: network connected or capability
        // on.
        return isVoiceCallEnabled();
    }

    public boolean isOneToOneChatSupported() {
        // Forwards to isSingleChatAllowed, which is true as shown there.
        return isSingleChatAllowed();
    }

    public boolean isGroupChatSupported() {
        return isGroupChatCapable();
    }

    public boolean isVideoCallSupported() {
        return isVideoCallAvailable();
    }

    public boolean isMessagingSupported() {
        // Resolves through isChatSupported to the config chat flag, with no network check, unlike
        // isChatAvailable.
        return isChatSupported();
    }

    public boolean isChatbotEnabled() {
        return isChatbotCapable();
    }

    public boolean isVideoShareSupported() {
        return isVideoShareCapable();
    }

    public boolean isConferenceCallAvailable() {
        return isConferenceCallCapable();
    }

    public boolean isConferenceSupported() {
        return isConferenceCallCapable();
    }

    public boolean isAudioCallSupported() {
        // Same chain as isAudioCallEnabled.
        return isVoiceCallEnabled();
    }
}
