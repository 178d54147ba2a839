package unnamed;

import com.calmetra.wmc.calls.RestrictNumberManager;

import android.annotation.SuppressLint;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to determine the correct tech for some services for one to one and group conversations
 * It receives a service, a list of URIs and it tries to find an appropriate tech depending
 * on the dynamic state of all accounts, features, module states
 */
public class TechResolver {

    /**
     * Splits the given URIs into blacklisted and non blacklisted ones and, when blacklisted
     * URIs are present, asks for them to be unblocked before invoking the callback
     * @param uris URIs to check
     * @param callback invoked with the resulting URIs and whether the operation succeeded
     */
    public static void filterBlacklisted(List<URI> uris, UriListListener callback) {
        // A null or empty input skips the blacklist lookup. The callback then gets the input
        // unchanged, possibly null, with success false.
        if(uris != null && !uris.isEmpty()){
            List<URI> blacklistedUris = new ArrayList<>();
            List<URI> nonBlacklistedUris = new ArrayList<>();
            // Each URI goes into exactly one list, and duplicates are kept.
            for (URI uri : uris) {
                if (BlackListManager.getInstance().isBlocked(uri)) {
                    blacklistedUris.add(uri);
                } else {
                    nonBlacklistedUris.add(uri);
                }
            }

            if (blacklistedUris.isEmpty()) {
                // no need to execute further handling when no blacklisted items are present
                callback.onUrisChanged(nonBlacklistedUris, true);
            } else if (blacklistedUris.size() == 1) {
                // singular removal from uris
                BlackListUtils.showBlockedContactDialog(blacklistedUris.get(0), (uri, success) -> {
                    // Only a URI that was actually unblocked is appended. On refusal, the callback
                    // still gets the non-blacklisted URIs with success false.
                    if (success) {
                        nonBlacklistedUris.add(uri);
                    }

                    callback.onUrisChanged(nonBlacklistedUris, success);
                });
            } else {
                // removal of more than one blacklisted items
                BlackListUtils.showMultipleBlockedDialog(blacklistedUris, (uris1, success) -> {
                    // Unblocked URIs are appended after the non-blacklisted ones, so the input
                    // order is not kept.
                    if (success) {
                        nonBlacklistedUris.addAll(uris1);
                    }

                    callback.onUrisChanged(nonBlacklistedUris, success);
                });
            }

        }else{
            callback.onUrisChanged(uris, false);
        }
    }

    /**
     * Get the technology to be used in one to one file transfer messages
     *
     * @param uri the uri to get the tech
     * @return one of TechNone, TechIm, TechSMS
     */
    public static ChatMessage.Tech getOneToOneTech(URI uri) {
        // 1. check if account feature is enabled
        if (!AccountManager.getInstance().getFeatureConfig().isFileTransferEnabled()) {
            // Checks run in order, and the first that fails returns TECH_NONE.
            return ChatMessage.Tech.TECH_NONE;
        }

        // 2. check if is possible to read/write data in the storage
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 3. check if the URI is blocked by a filter
        if ((uri != null && RestrictNumberManager.INSTANCE.isRestricted(uri.getUsername()))) {
            // Restriction is checked before capabilities, so a restricted URI never gets IM here.
            return ChatMessage.Tech.TECH_NONE;
        }

        // get uri capabilities
        PeerCapabilities peerCapabilities = CapabilitiesManager.getDefault().getCapabilities(uri);

        // 4. check if custom capabilities (FT, IM, RCS)
        if (peerCapabilities != null
                && ((peerCapabilities.getHasFileTransfer() && peerCapabilities.getIsOnline())
                || (peerCapabilities.getHasFileTransfer() && !peerCapabilities.getIsOnline()
                && AccountManager.getInstance().getRcsConfig().isFileTransferOfflineEnabled()
                && AccountManager.getInstance().getRcsConfig().isFileTransferStoreAndForwardEnabled())
                || (peerCapabilities.getIsRcs()
                && AccountManager.getInstance().getRcsConfig().isFileTransferToRcsEnabled()))) {
            // IM applies in three cases: the peer has file transfer and is online; it has file
            // transfer while offline and both offline and store-and-forward are enabled; or it is
            // RCS and file transfer to RCS is enabled. Missing capabilities skip this step.
            return ChatMessage.Tech.TECH_IM;
        }

        // 5. check if feature SMS is enabled for account and SMS media is available
        if (AccountManager.getInstance().getFeatureConfig().isFileTransferXmsFallbackEnabled()
                && AccountManager.getInstance().getFeatureConfig().isXmsAvailable()) {
            // XMS needs both the fallback flag and XMS availability.
            return TechUtils.getXmsTech();
        }

        // Neither IM nor XMS applies.
        return ChatMessage.Tech.TECH_NONE;
    }

    /**
     * Get the technology (one to many) to be used in group messages
     *
     * @param groupUri the group chat uri to get the tech
     * @return one of TechNone, TechIm, TechSMS
     */
    @SuppressLint("WrongConstant")
    static ChatMessage.Tech getGroupTech(URI groupUri) {
        // 1. check if account feature is enabled
        if (!AccountManager.getInstance().getFeatureConfig().isGroupChatEnabled()) {
            // Unlike the file transfer resolvers, this one does not check storage.
            return ChatMessage.Tech.TECH_NONE;
        }

        // 2. check if the URI is blocked by a filter
        if ((groupUri != null && RestrictNumberManager.INSTANCE.isRestricted(groupUri.getUsername()))) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 3. check if the group chat is open and supports the service
        GroupChatInfo groupChatInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(groupUri);
        // A group missing from the cache is treated the same as a closed group or one lacking
        // feature 2.
        if (groupChatInfo == null
                || groupChatInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED
                || !CapabilityFilter.hasGroupFeature(groupChatInfo, 2)) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 4. check if broadcast group and if SMS media is enabled for account
        if (groupChatInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
                && AccountManager.getInstance().getFeatureConfig().isXmsAvailable()) {
            // Only a broadcast group with XMS available uses the current tech. Every other open
            // group gets IM.
            return TechUtils.getCurrentTech();
        }

        return ChatMessage.Tech.TECH_IM;
    }

    /**
     * Get the technology (one to many) to be used in group file transfer messages
     *
     * @param groupUri the group chat uri to get the tech
     * @return one of TechNone, TechIm, TechSMS
     */
    @SuppressLint("WrongConstant")
    static ChatMessage.Tech getGroupFileTransferTech(URI groupUri) {
        // 1. check if account feature is enabled
        if (!AccountManager.getInstance().getFeatureConfig().isGroupChatEnabled()
                || !AccountManager.getInstance().getFeatureConfig().isGroupFileTransferEnabled()) {
            // Both group chat and group file transfer must be enabled.
            return ChatMessage.Tech.TECH_NONE;
        }

        // 2. check if is possible to read/write data in the storage
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 3. check if the group chat is open and supports the service
        GroupChatInfo groupChatInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(groupUri);
        if (groupChatInfo == null
                || groupChatInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED
                || !CapabilityFilter.hasGroupFeature(groupChatInfo, 7)) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 4. check if broadcast group and if SMS media is enabled for account
        if (groupChatInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
                && (AccountManager.getInstance().getFeatureConfig().isBroadcastFileTransferXmsEnabled()
                || (AccountManager.getInstance().getFeatureConfig().isFileTransferXmsFallbackEnabled()
                && AccountManager.getInstance().getFeatureConfig().isXmsAvailable()))) {
            // A broadcast group uses XMS in either case: broadcast XMS is enabled, or fallback is
            // enabled and XMS is available.
            return TechUtils.getXmsTech();
        }

        // Non-broadcast groups always get IM once the checks above pass.
        return ChatMessage.Tech.TECH_IM;
    }

    /**
     * Get the technology (one to many) to be used in group file transfer messages of special content
     *
     * @param groupUri the group chat uri to get the tech
     * @return one of TechNone, TechIm, TechSMS
     */
    @SuppressLint("WrongConstant")
    static ChatMessage.Tech getGroupSpecialTech(URI groupUri) {
        // 1. check if account feature is enabled
        if (!AccountManager.getInstance().getRcsConfig().isGroupSpecialContentEnabled()
                || !AccountManager.getInstance().getRcsConfig().isGroupSpecialContentTransferEnabled()) {
            // These flags come from the RCS config, while the fallback flags below come from the
            // feature config.
            return ChatMessage.Tech.TECH_NONE;
        }

        // 2. check if is possible to read/write data in the storage
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 3. check if the group chat is open and supports the service
        GroupChatInfo groupChatInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(groupUri);
        // A group missing from the cache, closed, or lacking feature 8 gets TECH_NONE.
        if (groupChatInfo == null
                || groupChatInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED
                || !CapabilityFilter.hasGroupFeature(groupChatInfo, 8)) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 4. check if broadcast group and if SMS media is enabled for account
        if (groupChatInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
                && AccountManager.getInstance().getFeatureConfig().isSpecialContentXmsFallbackEnabled()
                && AccountManager.getInstance().getFeatureConfig().isXmsAvailable()) {
            // Broadcast fallback returns the current tech, not the XMS tech used for group file
            // transfer.
            return TechUtils.getCurrentTech();
        }

        return ChatMessage.Tech.TECH_IM;
    }

    /**
     * Get the technology (one to one) to be used in one to one file transfer messages of special content
     *
     * @param uri the uri to get the tech
     * @return one of TechNone, TechIm, TechSMS
     */
    static ChatMessage.Tech getOneToOneFileTech(URI uri) {
        // 1. check if account feature is enabled
        if (!AccountManager.getInstance().getFeatureConfig().isSpecialContentEnabled()) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 2. check if is possible to read/write data in the storage
        if (!StorageManager.getInstance().hasAvailableStorage()) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // 3. check if the URI is blocked by a filter
        if ((uri != null && RestrictNumberManager.INSTANCE.isRestricted(uri.getUsername()))) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // get uri capabilities
        PeerCapabilities peerCapabilities = CapabilitiesManager.getDefault().getCapabilities(uri);

        // 4. check if geo location push and IM (based on uri capabilities)
        if (peerCapabilities != null
                && peerCapabilities.getHasGeoLocationPush()
                && peerCapabilities.getHasIm()) {
            // Both geo location push and IM capability are needed. Online state is not checked, so
            // an offline peer still qualifies.
            return ChatMessage.Tech.TECH_IM;
        }

        // 5. check if feature SMS is enabled for account and SMS media is available
        if (AccountManager.getInstance().getFeatureConfig().isSpecialContentXmsFallbackEnabled()
                && AccountManager.getInstance().getFeatureConfig().isXmsAvailable()) {
            // The fallback returns the current tech rather than the XMS tech.
            return TechUtils.getCurrentTech();
        }

        // No capability match and no XMS fallback.
        return ChatMessage.Tech.TECH_NONE;
    }

    /**
     * Check if any URI supports a given service
     *
     * @param uris URIs list to check
     * @param service the service intended
     * @return true when the service is supported by any URI, false otherwise
     */
    public static boolean anySupportsService(List<URI> uris, int service) {
        if (uris != null && !uris.isEmpty()) {
            for (URI uri : uris) {
                ChatMessage.Tech tech = getTechForService(uri, service);
                // Stops at the first URI whose tech passes fromFileTransferTech. A null or empty
                // list gives false.
                if (TechUtils.isXmsCompatible(tech)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if any URI is not supported via SMS or MMS
     *
     * @param uris URIs list to check
     * @return true when any URI is not supported via SMS or MMS, false otherwise
     */
    static boolean anyUnsupported(List<URI> uris) {
        if (uris != null && !uris.isEmpty()) {
            for (URI uri : uris) {
                // True as soon as one URI fails isSmsOrMmsUri. A null or empty list gives false.
                if (!TechUtils.isSmsOrMmsUri(uri)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the technology to be used for a specific service/uri
     *
     * @param uri the URI to get the tech for
     * @param service the service wanted
     * @return one of TechNone, TechIm, TechSMS
     */
    public static ChatMessage.Tech getTechForService(URI uri, int service) {
        // Group chat URIs go to the group resolvers and all others to the one-to-one resolvers.
        // Services 2, 27, 24 and 25 share the same mapping, and unlisted services get TECH_NONE.
        switch (service) {
            case 2:
            case 27:
                return GroupChatUtils.isGroupChatURI(uri)
                        ? getGroupTech(uri) : resolveTech(uri);
            case 7:
                return GroupChatUtils.isGroupChatURI(uri)
                        ? getGroupFileTransferTech(uri) : getOneToOneTech(uri);
            // Service 8 uses the special content resolvers on both sides.
            case 8:
                return GroupChatUtils.isGroupChatURI(uri)
                        ? getGroupSpecialTech(uri) : getOneToOneFileTech(uri);
            case 24:
            case 25:
                return GroupChatUtils.isGroupChatURI(uri)
                        ? getGroupTech(uri) : resolveTech(uri);
        }

        return ChatMessage.Tech.TECH_NONE;
    }

    /**
     * Get the technology to be used in one to one messages
     *
     * @param uri the uri to get the tech
     * @return one of TechNone, TechIm, TechSMS
     */
    static ChatMessage.Tech resolveTech(URI uri) {
        // if chat capability is disabled
        if (!AccountManager.getInstance().getFeatureConfig().isChatEnabled()) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // flag to indicate  if the account state is active
        boolean isAccountStateActive = AccountManager.getInstance().isAccountActive();
        // flag to indicate if the allowRCSIfOffline option is enabled
        boolean allowRcsIfOffline = AccountManager.getInstance().getRcsConfig().isRcsIfOfflineAllowed();
        // flag to indicate if the chat media option is enabled
        boolean allowJabberChatMedia = AccountManager.getInstance().getRcsConfig().isChatMediaEnabled();
        // flag to indicate if the call media option is enabled
        boolean allowCallMedia = AccountManager.getInstance().getRcsConfig().isCallMediaEnabled();

        // if the chat media is enabled and the account is active or the allowRCSIfOffline is
        // enabled, then it will be used TechIm
        if (allowJabberChatMedia && (isAccountStateActive || allowRcsIfOffline)) {
            // This path returns before the restriction check below, so it depends only on account
            // state and config.
            return ChatMessage.Tech.TECH_IM;
        }

        // if uri is blocked by a filter
        if ((uri != null && RestrictNumberManager.INSTANCE.isRestricted(uri.getUsername()))) {
            return ChatMessage.Tech.TECH_NONE;
        }

        // get uri capabilities
        PeerCapabilities peerCapabilities = CapabilitiesManager.getDefault().getCapabilities(uri);
        // With an active account, an RCS peer qualifies through IM capability, RCS-if-offline, or
        // being offline with call media. With an inactive account, IM capability alone does not
        // qualify.
        if (isAccountStateActive) {
            if (peerCapabilities != null && peerCapabilities.getIsRcs()
                    && (peerCapabilities.getHasIm() || allowRcsIfOffline || (!peerCapabilities.getIsOnline() && allowCallMedia))) {
                return ChatMessage.Tech.TECH_IM;
            }
        } else {
            if (peerCapabilities != null && peerCapabilities.getIsRcs()
                    && (allowRcsIfOffline || (!peerCapabilities.getIsOnline() && allowCallMedia))) {
                return ChatMessage.Tech.TECH_IM;
            }
        }

        // A URI that passes the restriction check but doesn't resolve to IM gets the current tech,
        // never TECH_NONE.
        return TechUtils.getCurrentTech();
    }


}
