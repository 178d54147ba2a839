package com.calmetra.wmc.capabilities;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;
import com.calmetra.wmc.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.CallInfo;
import unnamed.ConferenceCallData;
import unnamed.DefaultSmsAppController;
import unnamed.ShareItem;

/**
 * This class is responsible to filter the list of participants based on their capabilities.
 *
 */
public class CapabilityFilter {

    /**
     * A null group info counts as lacking the feature.
     */
    public static boolean hasGroupFeature(GroupChatInfo entry, int feature) {
        return entry != null && hasAnyFeature(entry.getSupportedFeatures(), feature);
    }
    /**
     * A null feature set yields false. The feature code is matched through each of its aliases, so
     * the set needs to contain only one alias to match.
     */
    public static boolean hasAnyFeature(Set<String> features, int rcsFeature) {
        if (features == null) {
            return false;
        }
        String[] alias = CapabilityServicesManager.getCapabilityService(rcsFeature).getFeatureNames();
        for (String key : alias) {
            if (features.contains(key)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Filters out emergency numbers
     *
     * @param recipients list of recipients
     * @return a list of the recipients that are not emergency numbers
     */
    private static List<URI> filterNonBlocked(List<URI> recipients) {
        // Unlike the capability loops, this keeps duplicate recipients and never consults peer
        // capabilities; only emergency numbers are dropped. Input order is preserved.
        List<URI> list = new ArrayList<>();
        for (URI recipient : recipients) {
            if (!CallInfo.isEmergencyNumber(recipient)) {
                list.add(recipient);
            }
        }

        return list;
    }

    /**
     * Filters recipients capable of image share, provided there is storage available
     *
     * @param recipients list of recipients
     * @return list of participants capable of images
     */
    private static List<URI> filterStorageUris(List<URI> recipients) {
        List<URI> list = new ArrayList<>();

        // Without an active account or free storage the result is an empty list, never null.
        if (AccountManager.getInstance().hasActiveAccount() && StorageManager.getInstance().hasAvailableStorage()) {
            for (URI recipient : recipients) {
                if (CallInfo.isEmergencyNumber(recipient)) {
                    continue;
                }

                // Duplicates are dropped by the contains check, keeping the first occurrence. It
                // is a linear scan per recipient, so cost grows quadratically with list size.
                if (!list.contains(recipient)) {
                    PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                    // Peers with no capability entry are excluded.
                    if (entry != null && entry.getHasImageShare()) {
                        list.add(recipient);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same rules as filterStorageUris, but keeps peers with video share capability.
     * filterAudioCalls and filterVideoCalls both use it behind different rollout flags.
     */
    private static List<URI> filterShareable(List<URI> recipients) {
        List<URI> list = new ArrayList<>();

        if (AccountManager.getInstance().hasActiveAccount() && StorageManager.getInstance().hasAvailableStorage()) {
            for (URI recipient : recipients) {
                if (CallInfo.isEmergencyNumber(recipient)) {
                    continue;
                }

                if (!list.contains(recipient)) {
                    PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                    if (entry != null && entry.getHasVideoShare()) {
                        list.add(recipient);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Since this methods depend upon some rollout bar flags it has been overloaded to
     * filter by those flags and also filter by storage capacity
     *
     * @param recipients list of recipients
     * @return list of participants capable of transferring files
     */
    public static List<URI> filterChatAll(List<URI> recipients) {
        // The all-recipients shortcut applies only when both this flag and the XMS API are on.
        // Otherwise each recipient is checked for file transfer.
        return filterByFileCapability(recipients,
                AccountManager.getInstance().getRolloutBar().isAllChatRecipientsAllowed() && AccountManager.getInstance().getRolloutBar().getXmsApi());
    }

    /**
     * Since this methods depend upon some rollout bar flags it has been overloaded to
     * filter by those flags and also filter by storage capacity
     *
     * @param recipients list of recipients
     * @return list of participants capable of transferring files
     */
    public static List<URI> filterChatEnabled(List<URI> recipients) {
        // Differs from filterChatAll only in using the broadcast-recipients flag instead of the
        // chat-recipients flag.
        return filterByFileCapability(recipients,
                AccountManager.getInstance().getRolloutBar().isAllBroadcastRecipientsAllowed() && AccountManager.getInstance().getRolloutBar().getXmsApi());
    }

    private static List<URI> filterByFileCapability(
            List<URI> recipients, boolean allowNonBlockedUris) {
        // Null, not an empty list, signals that file transfer is unavailable. This check comes
        // before the shortcut, so the flag gates it too.
        if (!AccountManager.getInstance().getRolloutBar().getFileTransferApi()) {
            return null;
        }

        // The shortcut bypasses the storage check, the duplicate removal and every capability
        // check.
        if (allowNonBlockedUris) {
            return filterNonBlocked(recipients);
        }

        List<URI> list = new ArrayList<>();
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return list;
        }

        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                // A recipient is kept when any of three cases holds: it has file transfer and is
                // online; it is a non-bot with file transfer that is offline, and both offline
                // file transfer and store-and-forward are enabled; or it is a non-bot RCS contact
                // and file transfer fallback is enabled. The condition below is the negation of
                // those cases, so it skips everyone else, including peers with no entry. For
                // example, an offline non-bot with file transfer is kept while both offline
                // settings are on. With store-and-forward off, it is kept only if it is RCS and
                // fallback is on.
                if (entry == null
                        || (!entry.getHasFileTransfer() || !entry.getIsOnline()) &&
                        (entry.getIsBot()
                                || !entry.getHasFileTransfer()
                                || entry.getIsOnline()
                                || !AccountManager.getInstance()
                                .getSettings()
                                .isOfflineFileTransferEnabled()
                                || !AccountManager.getInstance()
                                .getSettings()
                                .isStoreAndForwardEnabled()) &&
                        (entry.getIsBot()
                                || !entry.getIsRcs()
                                || !AccountManager.getInstance().getSettings().isFileTransferFallbackEnabled())) {
                    continue;
                }
                list.add(recipient);
            }
        }
        return list;
    }

    /**
     * Filters recipients that are RCS contacts
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterFileShare(List<URI> recipients) {
        // Check whether group chat is set to enabled
        if (!AccountManager.getInstance().getRolloutBar().getGroupChatApi()) {
            // Null when group chat is off; otherwise this is exactly filterWithCapability, which
            // keeps RCS contacts regardless of any file share capability.
            return null;
        }

        // Keep only RCS contacts
        return filterWithCapability(recipients);
    }

    /**
     * Filters recipients supported by the Message Recipients related rollout bars
     *
     * @param recipients list of recipients
     */
    public static List<URI> filterMessageRecipients(List<URI> recipients) {
        // Set to filter group chat features
        if (!AccountManager.getInstance().getRolloutBar().getGroupChatApi()) {
            return null;
        }

        List<URI> list = new ArrayList<>();
        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                // For an RCS contact check if it has group chat capability
                if (entry != null && entry.getIsRcs()) {
                    // An RCS contact is decided only by group IM support; the continue below keeps
                    // it out of the allow-list path.
                    if (entry.getHasGroupIm()) {
                        list.add(recipient);
                    }
                    continue;
                }

                // For other contacts the group chat mode must be 1 or 2 and the number must
                // match the allow-list, unless the allow-list is empty
                int manageGroupChat = AccountManager.getInstance()
                        .getSettings()
                        .getGroupChatMode();
                // Contacts with no capability entry also reach this point, so peers with unknown
                // capabilities can still be admitted by the mode and allow-list.
                if (manageGroupChat == 1 || manageGroupChat == 2) {
                    List<String> subscribedNumbers = AccountManager.getInstance()
                            .getSettings()
                            .getGroupChatAllowList();

                    if (subscribedNumbers.isEmpty()) {
                        list.add(recipient);
                    } else {
                        for (String prefix : subscribedNumbers) {
                            // Matching is a plain prefix test on the URI username: prefix "12"
                            // admits "12345" but not "012345". The first matching prefix adds the
                            // recipient once.
                            if (recipient.getUsername().startsWith(prefix)) {
                                list.add(recipient);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Filters recipients capable of geo-location
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterStorageTransfer(List<URI> recipients) {
        // checking if geolocation chat capability is set to enabled
        if (!AccountManager.getInstance().getRolloutBar().getGeolocationApi()) {
            return null;
        }

        List<URI> list = new ArrayList<>();
        // Without free storage the feature still counts as available, with an empty list.
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return list;
        }
        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                // Kept when the peer has both geolocation push and IM, or, while
                // geolocation-to-all is enabled, when it is any non-bot with a known entry.
                if (entry != null &&
                        ((entry.getHasGeoLocationPush() && entry.getHasIm()) ||
                                (!entry.getIsBot() && AccountManager.getInstance()
                                        .getRolloutBar()
                                        .isGeolocationToAllEnabled()))) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    /**
     * Filters URIs keeping only the contacts known to be RCS
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterWithCapability(List<URI> recipients) {
        List<URI> list = new ArrayList<>();
        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                // Peers without a capability entry are treated as non-RCS and dropped.
                if (entry != null && entry.getIsRcs()) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    /**
     * This method filters the participants based on the following priorities:
     * 1 - Participants capable of transferring files
     * 2 - Participants capable of GEOLOCATION
     * 3 - Default chat filter
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterBestAvailable(List<URI> recipients) {
        // Result convention used throughout: null means the feature is unavailable, and an empty
        // list means it is available but nobody qualifies. The steps run in order and the first
        // non-empty list wins.
        List<URI> withIMCapabilities = filterChatAll(recipients);
        if (withIMCapabilities != null && withIMCapabilities.size() > 0) {
            return withIMCapabilities;
        }

        List<URI> withStorageCapabilities = filterStorageTransfer(recipients);
        if (withStorageCapabilities != null && withStorageCapabilities.size() > 0) {
            return withStorageCapabilities;
        }

        // filterDefaultChat delegates to filterChatAll, so this step applies the same rules as the
        // first one.
        List<URI> defaultFilteredList = filterDefaultChat(recipients);
        if (defaultFilteredList != null && defaultFilteredList.size() > 0) {
            return defaultFilteredList;
        }

        // Null only when every step returned null. If any step was available but empty, the caller
        // gets an empty list.
        if (withIMCapabilities == null &&
                withStorageCapabilities == null &&
                defaultFilteredList == null) {
            return null;
        }

        return new ArrayList<>();
    }

    public static List<URI> filterDefaultChat(List<URI> recipients) {
        return filterChatAll(recipients);
    }

    /**
     * Filters all video share capable contacts and ignores emergency numbers
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterAudioCalls(List<URI> recipients) {
        // Gated by the broadcast API flag, yet it filters by video share capability, exactly like
        // filterVideoCalls.
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getBroadcastApi()) {
            return null;
        }

        return filterShareable(recipients);
    }

    /**
     * Filters all video share capable contacts and ignores emergency numbers
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterVideoCalls(List<URI> recipients) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getReportApi()) {
            return null;
        }

        return filterShareable(recipients);
    }

    /**
     * Filters recipients depending on the messaging capabilities of account 0
     *
     * @param recipients list of recipients
     * @return list of participants with messaging capabilities
     */
    public static List<URI> filterDefaultAccount(List<URI> recipients) {
        return filterMessagingForAccountId(0, recipients);
    }

    /**
     * Filters recipient list depending on the availability of the account's messaging feature
     *
     * @param accountType account type
     * @param recipients  list of recipients
     * @return list of participants with messaging capabilities
     */
    public static List<URI> filterMessagingForAccountId(@AccountType int accountType,
            List<URI> recipients) {
        return filterForAccountMessaging(AccountManager.getInstance().getAccount(accountType), recipients);
    }

    /**
     * Filters chat capabilities of the current account.
     *
     * @param recipients list of recipients
     * @return list of participants with chat capabilities
     */
    public static List<URI> filterCurrentAccount(List<URI> recipients) {
        return filterForAccountChat(AccountManager.getInstance().getCurrentAccount(), recipients);
    }

    /**
     * Filters recipients depending on the call capabilities of the current account
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterAccountHandle(List<URI> recipients) {
        return filterForAccountCalls(AccountManager.getInstance().getCurrentAccount(), recipients);
    }

    /**
     * Filters recipients depending on the video capabilities of account 0
     *
     * @param recipients list of recipients
     * @return list of participants with video capabilities
     */
    public static List<URI> filterPrimaryAccount(List<URI> recipients) {
        return filterVideoForAccountId(0, recipients);
    }

    /**
     * Filters recipients based on the account index
     *
     * @param accountId  account id of the account that will be used for filtering
     * @param recipients list of recipients
     * @return list of participants with video capabilities
     */
    public static List<URI> filterVideoForAccountId(@AccountType int accountId, List<URI> recipients) {
        return filterForAccountVideo(AccountManager.getInstance().getAccount(accountId), recipients);
    }

    /**
     * Null when there is no current account.
     */
    @Nullable
    public static List<URI> filterForActiveAccount(List<URI> recipients) {
        return filterForAccountCapabilities(AccountManager.getInstance().getCurrentAccount(), recipients);
    }

    @Nullable
    public static List<URI> filterForAccountCapabilities(Account account, List<URI> recipients) {
        if (account == null) {
            return null;
        }

        AccountCapabilities accountCaps = account.getCapabilitiesHelper();
        if (accountCaps == null) {
            return null;
        }

        // For supported devices, we just allow to send to anyone
        if (accountCaps.isSupportedDevice()) {
            return filterNonBlocked(recipients);
        }

        // Messaging, video, chat and calls are tried in that order for the same account, and the
        // first non-empty result wins. Null is returned only when all four are unavailable.
        List<URI> messaging = filterForAccountMessaging(account, recipients);
        if (messaging != null && messaging.size() > 0) {
            return messaging;
        }

        List<URI> video = filterForAccountVideo(account, recipients);
        if (video != null && video.size() > 0) {
            return video;
        }

        List<URI> chat = filterForAccountChat(account, recipients);
        if (chat != null && chat.size() > 0) {
            return chat;
        }

        List<URI> call = filterForAccountCalls(account, recipients);
        if (call != null && call.size() > 0) {
            return call;
        }

        if (messaging == null && video == null  && chat == null && call == null) {
            return null;
        }

        return new ArrayList<>();
    }

    /**
     * Null when there is no account or helper, or when the account supports neither video nor
     * open-to-all. Past that, an enabled account with video registered yields every non-emergency
     * recipient only when it is open to all. Otherwise only recipients with a known entry and
     * VoIP call capability are kept.
     */
    public static List<URI> filterForAccountCalls(Account account, List<URI> recipients) {
        if (account == null) {
            return null;
        }

        // check capability first
        AccountCapabilities accountCaps =  account.getCapabilitiesHelper();
        if (accountCaps == null) {
            return null;
        }

        if (!accountCaps.isVideoSupported() && !accountCaps.isOpenToAll()) {
            return null;
        }

        List<URI> list = new ArrayList<>();

        // check whether the account is enabled or not
        if (!AccountManager.getInstance().isAccountEnabled(account)) {
            return list;
        }

        // if the API has not been registered, fallback to nothing
        if (!accountCaps.isVideoRegistered()) {
            // Registration is required even for open-to-all accounts.
            return list;
        }

        if (accountCaps.isOpenToAll()) {
            return filterNonBlocked(recipients);
        }

        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                if (entry != null && entry.getHasVoIPCall()) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    /**
     * Null marks messaging as unsupported; an empty list marks a disabled account or unregistered
     * messaging.
     */
    public static List<URI> filterForAccountMessaging(Account account, List<URI> recipients) {
        if (account == null) {
            return null;
        }

        // Check capability first
        AccountCapabilities accountCaps =  account.getCapabilitiesHelper();
        if (accountCaps == null) {
            return null;
        }

        if (!accountCaps.isMessagingSupported()) {
            return null;
        }

        List<URI> list = new ArrayList<>();

        // check whether the account is enabled or not
        if (!AccountManager.getInstance().isAccountEnabled(account)) {
            return list;
        }

        // if the API has not been registered, fallback to nothing
        if (!accountCaps.isMessagingRegistered()) {
            return list;
        }

        // if both RCS and non-RCS contacts are allowed
        if (accountCaps.isRcsAllowed() && accountCaps.isNonRcsAllowed()) {
            return filterNonBlocked(recipients);
        }

        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                // isMessagingSupported is known to be true here, so any peer with VoIP call
                // capability qualifies whatever its RCS state. Peers with no entry are excluded
                // even when non-RCS contacts are allowed.
                if (entry != null &&
                        ((entry.getIsRcs() && accountCaps.isRcsAllowed()) ||
                                (entry.getHasVoIPCall() && accountCaps.isMessagingSupported()) ||
                                (!entry.getIsRcs() && accountCaps.isNonRcsAllowed()))) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    /**
     * Unlike filterForAccountMessaging, the gate passes when any of messaging support, RCS or
     * non-RCS is allowed. Registration is still checked through isMessagingRegistered.
     */
    public static List<URI> filterForAccountChat(Account account, List<URI> recipients) {
        if (account == null) {
            return null;
        }

        AccountCapabilities accountCaps =  account.getCapabilitiesHelper();
        if (accountCaps == null) {
            return null;
        }

        if (!accountCaps.isMessagingSupported() && !accountCaps.isRcsAllowed()
                && !accountCaps.isNonRcsAllowed()) {
            return null;
        }

        List<URI> list = new ArrayList<>();

        if (!AccountManager.getInstance().isAccountEnabled(account)) {
            return list;
        }

        // if the API has not been registered, fallback to nothing
        if (!accountCaps.isMessagingRegistered()) {
            return list;
        }

        // if both RCS and non-RCS contacts are allowed
        if (accountCaps.isRcsAllowed() && accountCaps.isNonRcsAllowed()) {
            return filterNonBlocked(recipients);
        }

        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                // No entry means excluded, even when non-RCS contacts are allowed, since the RCS
                // state is unknown.
                if (entry != null && ((entry.getIsRcs() && accountCaps.isRcsAllowed()) ||
                        (!entry.getIsRcs() && accountCaps.isNonRcsAllowed()))) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    public static List<URI> filterForAccountVideo(Account account, List<URI> recipients) {
        if (account == null) {
            return null;
        }

        // check capability first
        AccountCapabilities accountCaps =  account.getCapabilitiesHelper();
        if (accountCaps == null) {
            return null;
        }

        // if local doesn't support video then no recipient is able
        if (!accountCaps.isVideoSupported()) {
            return null;
        }

        List<URI> list = new ArrayList<>();

        // check whether the account is enabled or not
        if (!AccountManager.getInstance().isAccountEnabled(account)) {
            return list;
        }

        // if the API has not been registered, fallback to nothing
        if (!accountCaps.isVideoRegistered()) {
            return list;
        }

        // Every non-emergency recipient, with duplicates kept.
        if (accountCaps.isOpenToAll()) {
            return filterNonBlocked(recipients);
        }

        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                // Both account checks here are already settled by the returns above: open-to-all
                // has returned early and video support is required. So a peer qualifies only by
                // having a known entry with VoIP video call.
                if (accountCaps.isOpenToAll() || (entry != null &&
                        entry.getHasVoIPVideoCall() && accountCaps.isVideoSupported())) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    /**
     * Null from the rollout flag or from filterGroupChatBroadcast is passed through. Any active
     * call, pending call or active conference turns the result into an empty list.
     */
    public static List<URI> filterCallConference(List<URI> recipients, GroupChatInfo groupChatInfo) {
        // checking if conference calls capability is set to enabled
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getConferenceApi()) {
            return null;
        }

        // filter by default group chat capabilities (might return null if it is not supported)
        List<URI> broadcastList = filterGroupChatBroadcast(recipients, groupChatInfo);
        if (broadcastList == null) {
            return null;
        }

        // Not available while a call or conference is in progress
        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Same rules as filterCallConference.
     */
    public static List<URI> filterGroupChatAll(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getConferenceApi()) {
            return null;
        }

        // filter by default group chat capabilities (might return null if it is not supported)
        List<URI> broadcastList = filterGroupChatBroadcast(recipients, groupChatInfo);
        if (broadcastList == null) {
            return null;
        }

        // Not available while a call or conference is in progress
        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Same rules as filterCallConference.
     */
    public static List<URI> filterWithSharing(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getConferenceApi()) {
            return null;
        }

        // filter by default group chat capabilities (might return null if it is not supported)
        List<URI> broadcastList = filterGroupChatBroadcast(recipients, groupChatInfo);
        if (broadcastList == null) {
            return null;
        }

        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Unlike filterCallConference, a call or conference in progress blocks only when it is a video
     * call, or when an outgoing video share exists.
     */
    public static List<URI> filterGroupVideoShare(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getConferenceApi()) {
            return null;
        }

        // filter by default group chat capabilities (might return null if it is not supported)
        List<URI> broadcastList = filterGroupChatBroadcast(recipients, groupChatInfo);
        if (broadcastList == null) {
            return null;
        }

        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        // A single video call among the three is enough to block.
        if ((currentCall != null && currentCall.isVideoCall()) ||
                (pendingCall != null && pendingCall.isVideoCall()) ||
                (pendingConference != null && pendingConference.isVideoCall())) {
            return new ArrayList<>();
        }

        // Not available while an outgoing video share exists
        ContentShareFilter contentShareFilter = new ContentShareFilter();
        contentShareFilter.setIncoming(false);
        contentShareFilter.setType(ShareItem.ShareType.VIDEO_SHARE);
        // Only outgoing video shares block; incoming ones are filtered out by the share query.
        return !ContentShareManager.getInstance().getShares(contentShareFilter).isEmpty()
                ? new ArrayList<>() : broadcastList;
    }

    /**
     * Applies the broadcast group chat UCE filter.
     *
     * @param recipients    list of recipients
     * @param groupChatInfo group chat information (if available)
     * @return list of participants
     */
    @SuppressLint("WrongConstant")
    public static List<URI> filterBroadcastGroup(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        // checking if broadcast capabilities are set to enabled
        if (!AccountManager.getInstance()
                .getSettings()
                .isBroadcastEnabled() ||
                !AccountManager.getInstance()
                        .getSettings()
                        .isBroadcastMessagingEnabled()) {
            // Both broadcast settings must be on, otherwise the result is null.
            return null;
        }

        List<URI> list = new ArrayList<>();
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return list;
        }

        // checking if file transfer http capability is set to enabled
        boolean manageFileTransfer = AccountManager.getInstance()
                .getSettings()
                .isFileTransferHttpEnabled();
        boolean manageChatMessages = AccountManager.getInstance()
                .getSettings()
                .isXmsEnabled();
        // checking if file transfer or XMS is set to enabled
        if ((manageFileTransfer || manageChatMessages) &&
                AccountManager.getInstance()
                        .getSettings()
                        .isBroadcastMessagingEnabled()) {
            // A null group info admits every non-emergency recipient. Otherwise group feature 8 is
            // checked through hasAnyFeature. A group without it still qualifies when it is a
            // broadcast-type group and all broadcast recipients are allowed.
            if (groupChatInfo == null || hasGroupFeature(groupChatInfo, 8)) {
                return filterNonBlocked(recipients);
            } else if (groupChatInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
                    && AccountManager.getInstance()
                    .getRolloutBar()
                    .isAllBroadcastRecipientsAllowed()) {
                return filterNonBlocked(recipients);
            }
        }

        // Reached when neither HTTP file transfer nor XMS is on, or when the group fails both
        // tests above.
        return new ArrayList<>();
    }

    /**
     * Same call handling as filterCallConference, but based on filterBroadcastGroup.
     */
    public static List<URI> filterConferenceCapable(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        // checking if conference calls capability is set to enabled
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getConferenceApi()) {
            return null;
        }

        // filter by broadcast group chat capabilities (might return null if it is not supported)
        List<URI> broadcastList = filterBroadcastGroup(recipients, groupChatInfo);
        if (broadcastList == null) {
            return null;
        }

        // Not available while a call or conference is in progress
        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Filter by default group chat capabilities
     *
     * @param recipients    list of recipients
     * @param groupChatInfo group chat information (if available)
     * @return list of participants
     */
    public static List<URI> filterGroupChatCapable(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        // Filter first by rcs with chat capability
        List<URI> chatList = filterGroupChatBroadcast(recipients, groupChatInfo);
        if (chatList != null && chatList.size() > 0) {
            // If at least one contact is a chat capable use it
            return chatList;
        }

        // Filter by supported features
        List<URI> featureList = filterGroupFeatures(recipients, groupChatInfo);
        if (featureList != null && featureList.size() > 0) {
            return featureList;
        }

        // If no CHAT and FEATURES capable contacts are available, Filter by broadcast
        // capability
        List<URI> broadcastList = filterBroadcastGroup(recipients, groupChatInfo);
        if (broadcastList != null && broadcastList.size() > 0) {
            return broadcastList;
        }

        // Null only when all three steps returned null; if any of them was available, the result
        // is an empty list.
        if (chatList == null && broadcastList == null && featureList == null) {
            // If chat, feature and broadcast filtering are not supported
            // return null
            return null;
        }
        return new ArrayList<>();
    }

    /**
     * Applies the group chat UCE filter.
     *
     * @param recipients    list of recipients
     * @param groupChatInfo group chat information (if available)
     * @return list of participants
     */
    @SuppressLint("WrongConstant")
    public static List<URI> filterGroupChatBroadcast(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        // checking if group chat capabilities are set to enabled
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getGroupChatApi() ||
                !AccountManager.getInstance()
                        .getRolloutBar()
                        .getGroupChatCapabilityApi()) {
            // Both the group chat API and the group chat capability API must be on.
            return null;
        }

        List<URI> list = new ArrayList<>();
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return list;
        }

        // checking if file transfer http capability is set to enabled
        boolean manageFileTransfer = AccountManager.getInstance()
                .getSettings()
                .isFileTransferHttpEnabled();
        boolean manageChatMessages = AccountManager.getInstance()
                .getSettings()
                .isXmsEnabled();
        // checking if file transfer or XMS is set to enabled
        if ((manageFileTransfer || manageChatMessages) &&
                AccountManager.getInstance()
                        .getSettings()
                        .isGroupChatEnabled()) {
            // Group feature 7 is matched through its aliases. Broadcast-type groups also qualify
            // when either the chat-recipients or the group-recipients flag allows all.
            if (groupChatInfo == null || hasGroupFeature(groupChatInfo, 7)) {
                return filterNonBlocked(recipients);
            } else if (groupChatInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST &&
                    (AccountManager.getInstance()
                            .getRolloutBar()
                            .isAllChatRecipientsAllowed() ||
                            AccountManager.getInstance()
                                    .getRolloutBar()
                                    .isAllGroupRecipientsAllowed())) {
                return filterNonBlocked(recipients);
            }
        }

        return new ArrayList<>();
    }

    /**
     * Filters group chat participants based on their RCS SUPPORTED FEATURES
     *
     * @param recipients    list of recipients
     * @param groupChatInfo group chat information (if available)
     * @return list of participants
     */
    @SuppressLint("WrongConstant")
    public static List<URI> filterGroupFeatures(List<URI> recipients,
            GroupChatInfo groupChatInfo) {
        // Set to filter group chat features
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getGroupChatApi() ||
                !AccountManager.getInstance()
                        .getRolloutBar()
                        .getGroupFeaturesApi()) {
            return null;
        }

        List<URI> list = new ArrayList<>();
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return list;
        }

        // checking if file transfer http capability is set to enabled
        boolean manageFileTransfer = AccountManager.getInstance()
                .getSettings()
                .isFileTransferHttpEnabled();
        boolean manageChatMessages = AccountManager.getInstance()
                .getSettings()
                .isXmsEnabled();
        // checking if file transfer or XMS is set to enabled
        if ((manageFileTransfer || manageChatMessages) &&
                AccountManager.getInstance()
                        .getSettings()
                        .isGroupChatEnabled()) {
            // No broadcast fallback here: a group info lacking feature 7 yields an empty list.
            if (groupChatInfo == null || hasGroupFeature(groupChatInfo, 7)) {
                return filterNonBlocked(recipients);
            }
        }

        return new ArrayList<>();
    }

    /**
     * checkAll selects filterChatEnabled, which uses the broadcast-recipients flag; otherwise
     * filterChatAll is used. Any call, pending call or active conference turns the result into an
     * empty list.
     */
    public static List<URI> filterByFlag(List<URI> recipients, boolean checkAll) {
        if (!AccountManager.getInstance().getRolloutBar().getConferenceApi()) {
            return null;
        }

        List<URI> broadcastList = checkAll
                ? filterChatEnabled(recipients)
                : filterChatAll(recipients);
        if (broadcastList == null) {
            return null;
        }

        // Not available while a call or conference is in progress
        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Same rules as filterByFlag.
     */
    public static List<URI> filterByFlagEnriched(List<URI> recipients, boolean checkAll) {
        if (!AccountManager.getInstance().getRolloutBar().getConferenceApi()) {
            return null;
        }

        List<URI> broadcastList;
        if (checkAll) {
            broadcastList = filterChatEnabled(recipients);
        } else {
            broadcastList = filterChatAll(recipients);
        }
        if (broadcastList == null) {
            return null;
        }

        // Not available while a call or conference is in progress
        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Tries the enriched, storage and plain variants in that order and returns the first non-empty
     * list; null only when all three were null. All three share the conference gate and the same
     * base filter. They differ only in how a call in progress is handled: the storage variant
     * still allows a non-video call when no outgoing video share exists.
     */
    public static List<URI> filterByFlagCombined(List<URI> recipients, boolean checkAll) {
        List<URI> enriched = CapabilityFilter.filterByFlagEnriched(recipients, checkAll);
        if (enriched != null && enriched.size() > 0) {
            return enriched;
        }

        List<URI> storage = CapabilityFilter.filterByFlagStorage(recipients, checkAll);
        if (storage != null && storage.size() > 0) {
            return storage;
        }

        List<URI> messaging = CapabilityFilter.filterByFlag(recipients, checkAll);
        if (messaging != null && messaging.size() > 0) {
            return messaging;
        }

        if (enriched == null && storage == null && messaging == null) {
            return null;
        }

        return new ArrayList<>();
    }

    /**
     * exclude yields an empty list, not null, once the conference flag is on, so callers see the
     * feature as available.
     */
    public static List<URI> filterByFlagExclusive(List<URI> recipients, boolean exclude) {
        if (!AccountManager.getInstance().getRolloutBar().getConferenceApi()) {
            return null;
        }

        if (exclude) {
            return new ArrayList<>();
        }

        List<URI> broadcastList = filterChatAll(recipients);
        if (broadcastList == null) {
            return null;
        }

        // Not available while a call or conference is in progress
        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Same call handling as filterGroupVideoShare, but built on filterChatEnabled or filterChatAll
     * instead of the group chat filter.
     */
    public static List<URI> filterByFlagStorage(List<URI> recipients, boolean checkAll) {
        if (!AccountManager.getInstance().getRolloutBar().getConferenceApi()) {
            return null;
        }

        List<URI> broadcastList;
        if (checkAll) {
            broadcastList = filterChatEnabled(recipients);
        } else {
            broadcastList = filterChatAll(recipients);
        }
        if (broadcastList == null) {
            return null;
        }

        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        if ((currentCall != null && currentCall.isVideoCall()) ||
                (pendingCall != null && pendingCall.isVideoCall()) ||
                (pendingConference != null && pendingConference.isVideoCall())) {
            return new ArrayList<>();
        }

        // Not available while an outgoing video share exists
        ContentShareFilter contentShareFilter = new ContentShareFilter();
        contentShareFilter.setIncoming(false);
        contentShareFilter.setType(ShareItem.ShareType.VIDEO_SHARE);
        return !ContentShareManager.getInstance().getShares(contentShareFilter).isEmpty()
                ? new ArrayList<>() : broadcastList;
    }

    /**
     * checkAll skips all recipient filtering and the call state checks, but only once the
     * conference flag is on.
     */
    public static List<URI> filterByFlagStorageSettings(List<URI> recipients, boolean checkAll) {
        if (!AccountManager.getInstance().getRolloutBar().getConferenceApi()) {
            return null;
        }

        if (checkAll) {
            if (!AccountManager.getInstance()
                    .getRolloutBar()
                    .isGeolocationToAllEnabled()) {
                return new ArrayList<>();
            }

            // The caller's own list instance is returned, so emergency numbers and duplicates are
            // kept, and a change to either list shows in the other.
            return recipients;
        }

        List<URI> broadcastList = filterStorageTransfer(recipients);
        if (broadcastList == null) {
            return null;
        }

        // Not available while a call or conference is in progress
        CallInfo currentCall = CallsManager.getInstance().getActiveCall();
        CallInfo pendingCall = CallHandlerHolder.getInstance().getCurrentCall();
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getActiveConference();
        if (currentCall == null && pendingCall == null && pendingConference == null) {
            return broadcastList;
        }

        return new ArrayList<>();
    }

    /**
     * Null only when the chat API is off and the app is not the default messaging app; either one
     * is enough to continue.
     */
    public static List<URI> filterChatAvailable(List<URI> recipients) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getChatApi() &&
                !DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {
            return null;
        }

        // With XMS, every non-emergency recipient qualifies, duplicates included.
        if (AccountManager.getInstance().getRolloutBar().getXmsApi()) {
            return filterNonBlocked(recipients);
        }

        return filterChatCapable(recipients);
    }

    /**
     * Gated by the video share API flag; the chat settings are read once, before the loop.
     */
    public static List<URI> filterChatCapable(List<URI> recipients) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getVideoShareApi()) {
            return null;
        }

        List<URI> list = new ArrayList<>();

        boolean chatEnabled = AccountManager.getInstance().isChatEnabled();
        boolean onlineChatEnabled = AccountManager.getInstance()
                .getSettings()
                .isOnlineChatEnabled();
        boolean offlineChatEnabled = AccountManager.getInstance()
                .getSettings()
                .isOfflineChatEnabled();
        boolean offlineOneToOneChatEnabled = AccountManager.getInstance()
                .getSettings()
                .isOfflineOneToOneChatEnabled();
        /* Filter contacts based on the user the UCE taking into consideration the
         rollout bars */
        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (list.contains(recipient)) {
                continue;
            }

            PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
            if (entry == null) {
                continue;
            }

            // If it is not a bot and it has offline chat enabled and at least any
            // chat is enabled
            if (!entry.getIsBot() && offlineChatEnabled && (chatEnabled || onlineChatEnabled)) {
                list.add(recipient);
                continue;
            }

            // Make sure it is RCS, since otherwise this combination is not supported
            if (!entry.getIsRcs()) {
                continue;
            }

            // Worked cases: a non-RCS peer can only pass through the rule above. An online RCS bot
            // with IM passes when chat is enabled but fails when it is not, since the other branch
            // ignores IM. An offline RCS peer passes in either branch when offline one-to-one chat
            // is on.
            if (chatEnabled) {
                // If chat is enabled, check IM support, online chat for non-bots and
                // whether it is possible to add an offline contact
                if ((entry.getHasIm() ||
                        (!entry.getIsBot() && onlineChatEnabled) ||
                        (!entry.getIsOnline() && offlineOneToOneChatEnabled))) {
                    list.add(recipient);
                }
            } else if (!entry.getIsBot() && onlineChatEnabled ||
                    !entry.getIsOnline() && offlineOneToOneChatEnabled) {
                list.add(recipient);
            }
        }

        return list;
    }

    /**
     * Filters messaging (messaging or chat) taking into consideration the capabilities
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterMessaging(List<URI> recipients) {
        // Both the capabilities manager flag and the video share flag must be on.
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getCapabilitiesManager() ||
                !AccountManager.getInstance()
                        .getRolloutBar()
                        .getVideoShareApi()) {
            return null;
        }

        // If XMS is supported do not use common chat capabilities in this case
        if (AccountManager.getInstance().getRolloutBar().getXmsApi()) {
            return filterNonBlocked(recipients);
        }

        return filterChatCapable(recipients);
    }

    /**
     * Filter used to filter the contacts that have shared map
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterSharingCapable(List<URI> recipients) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getSharedMapApi()) {
            return null;
        }

        // At least one of these three rollout flags must be on, else null. The map and call
        // composer filters use the same gate.
        if (!AccountManager.getInstance().getRolloutBar().getFlashMessageApi() &&
                !AccountManager.getInstance().getRolloutBar().getPaniApi() &&
                !AccountManager.getInstance().getRolloutBar().getType()) {
            return null;
        }

        List<URI> list = new ArrayList<>();

        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                if (entry != null && entry.getHasSharedMap()) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    /**
     * Filter used to filter the contacts that have shared sketch
     *
     * @param recipients list of recipients
     * @return list of participants
     */
    public static List<URI> filterMapCapable(List<URI> recipients) {
        if (!AccountManager.getInstance()
                .getRolloutBar()
                .getSharedSketchApi()) {
            return null;
        }

        if (!AccountManager.getInstance().getRolloutBar().getFlashMessageApi() &&
                !AccountManager.getInstance().getRolloutBar().getPaniApi() &&
                !AccountManager.getInstance().getRolloutBar().getType()) {
            return null;
        }

        List<URI> list = new ArrayList<>();

        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (!list.contains(recipient)) {
                PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
                if (entry != null && entry.getHasSharedSketch()) {
                    list.add(recipient);
                }
            }
        }

        return list;
    }

    /**
     * Filters the contacts that have any call composer mode
     *
     * @param recipients list of recipients
     * @return a list of contacts or null if the feature is not available
     */
    public static List<URI> filterEnrichedCallCapable(List<URI> recipients) {
        // Block if there is no call composer API available
        if (!AccountManager.getInstance().getRolloutBar().getCallComposerApi()) {
            return null;
        }

        if (!AccountManager.getInstance().getRolloutBar().getFlashMessageApi() &&
                !AccountManager.getInstance().getRolloutBar().getPaniApi() &&
                !AccountManager.getInstance().getRolloutBar().getType()) {
            return null;
        }

        List<URI> list = new ArrayList<>();
        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (list.contains(recipient)) {
                continue;
            }

            PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
            if (entry == null) {
                continue;
            }

            // Keep the contacts whose composer mode is not 0
            int composerMode = EnrichedCallUtils.getCallComposerMode(entry);
            // The composer mode comes from EnrichedCallUtils, and any value other than 0
            // qualifies.
            if (composerMode != 0) {
                list.add(recipient);
            }
        }

        return list;
    }

    /**
     * Filters the contacts whose call composer mode is 1
     *
     * @param recipients list of recipients
     * @return a list of contacts or null if the feature is not available
     */
    public static List<URI> filterEnrichedCallVideo(List<URI> recipients) {
        // Block if there is no call composer API available
        if (!AccountManager.getInstance().getRolloutBar().getCallComposerApi()) {
            return null;
        }

        if (!AccountManager.getInstance().getRolloutBar().getFlashMessageApi() &&
                !AccountManager.getInstance().getRolloutBar().getPaniApi() &&
                !AccountManager.getInstance().getRolloutBar().getType()) {
            return null;
        }

        List<URI> list = new ArrayList<>();
        for (URI recipient : recipients) {
            if (CallInfo.isEmergencyNumber(recipient)) {
                continue;
            }

            if (list.contains(recipient)) {
                continue;
            }

            PeerCapabilities entry = CapabilitiesManager.getDefault().getCapabilities(recipient);
            if (entry == null) {
                continue;
            }

            // Keep the contacts whose composer mode is 1
            int composerMode = EnrichedCallUtils.getCallComposerMode(entry);
            // Only mode 1 qualifies, so under the same flags this result is a subset of what
            // filterEnrichedCallCapable returns.
            if (composerMode == 1) {
                list.add(recipient);
            }
        }

        return list;
    }

    /**
     * Filters the contacts capable of image share
     *
     * @param recipients list of recipients
     * @return a list of contacts or null if the feature is not available
     */
    public static List<URI> filterStorageCapable(List<URI> recipients) {
        // Gated by enriched calling. filterStorageUris also needs an active account and free
        // storage, and returns an empty list without them.
        if (!AccountManager.getInstance().getRolloutBar().getEnrichedCallingApi()) {
            return null;
        }

        return filterStorageUris(recipients);
    }

    // ---- Names the callers use for the filters above ----

    /** Voice call capable peers of the current account; see filterAccountHandle. */
    public static List<URI> filterVoiceCallCapable(List<URI> recipients) {
        return filterAccountHandle(recipients);
    }

    /** Video call capable peers of account 0; see filterPrimaryAccount. */
    public static List<URI> filterVideoCallCapable(List<URI> recipients) {
        return filterPrimaryAccount(recipients);
    }

    /** Voice call capable peers of the account of the given type. */
    public static List<URI> filterHomeVoiceCapable(@AccountType int accountType, List<URI> recipients) {
        return filterForAccountCalls(AccountManager.getInstance().getAccount(accountType), recipients);
    }

    /** Video call capable peers of the account of the given type. */
    public static List<URI> filterHomeVideoCapable(@AccountType int accountType, List<URI> recipients) {
        return filterVideoForAccountId(accountType, recipients);
    }

    /** Call capable peers for the given account. */
    public static List<URI> getCallCapableUris(Account account, List<URI> recipients) {
        return filterForAccountCalls(account, recipients);
    }

    /** Call capable peers of the current account. */
    public static List<URI> filterCallCapable(List<URI> recipients) {
        return filterAccountHandle(recipients);
    }

    /** Share menu filter: file transfer, then geolocation, then default chat. */
    public static List<URI> getShareCapability(List<URI> recipients) {
        return filterBestAvailable(recipients);
    }

    /** Quick share filter: first non-empty of the enriched, storage and plain variants. */
    public static List<URI> getQuickShareCapability(List<URI> recipients, boolean checkAll) {
        return filterByFlagCombined(recipients, checkAll);
    }

    public static List<URI> getChatCapablePeers(List<URI> recipients) {
        return filterChatCapable(recipients);
    }

    public static List<URI> filterMessageCenterCapable(List<URI> recipients) {
        return filterMessaging(recipients);
    }

    public static List<URI> filterVideoShare(List<URI> recipients) {
        return filterVideoCalls(recipients);
    }

    public static List<URI> filterByFlagNegated(List<URI> recipients, boolean exclude) {
        return filterByFlagExclusive(recipients, exclude);
    }

    /** Group photo share; same call handling as filterByFlagStorage for one peer. */
    public static List<URI> filterWithContentShare(List<URI> recipients, GroupChatInfo groupChatInfo) {
        return filterGroupVideoShare(recipients, groupChatInfo);
    }

    public static List<URI> filterGroupMessaging(List<URI> recipients, GroupChatInfo groupChatInfo) {
        return filterGroupChatCapable(recipients, groupChatInfo);
    }
}
