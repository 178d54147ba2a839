/*
 * Static helpers for enriched calls, in three groups. Predicates check whether a composer carries
 * content, whether a peer has the needed capabilities, whether a number qualifies and which
 * composer mode applies. Click handlers send the user either to the enriched call screen or to a
 * plain call, after blacklist, SIM mode, permission and account checks. Loaders put a composer
 * photo or a static map of its location into an image view. Photo loading runs from
 * loadEnrichedCallPhotoOrLocation through applyEnrichedCallImage into loadCallPhotoFromTransfer or
 * loadEnrichedCallLocation. The view tag R.id.enriched_call_data_id holds the id of the composer
 * last applied to a view.
 */
package com.calmetra.wmc.calls.enriched;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.RestrictNumberManager;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.SimCardUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.EnrichedCallData;
import unnamed.CallInfo;
import unnamed.CallUtils;
import unnamed.FeatureFlags;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.UiLog;

/**
 * Holds only static members and is declared final, so it is never instantiated or subclassed.
 */
public final class EnrichedCallUtils {

    /**
     * Lets startCallOrComposer report whether it went ahead with the call.
     */
    public interface ResultCallback2 {
        /**
         * Receives true after an activity was started and false when the SIM check stopped the
         * call.
         */
        void onResult(boolean success);
    }

    // region Methods & Utilities

    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Opens the enriched call screen, either with the composer's content or as a plain enriched
     * call when composer is null. The callback may be null, since each place that uses it checks
     * first.
     */
    public static void startCallOrComposer(Activity activity, Account account, URI peer, EnrichedCallingCallComposer composer, FileTransferInfo composerFt, EnrichedCallUtils.ResultCallback2 callback) {
        // The activity reaches the blocked-contact handler only through this WeakReference, so the
        // handler does not keep it strongly reachable.
        final WeakReference<Activity> contextWeakReference = new WeakReference<>(activity);

        // Blocked contact? Don't Allow.
        if (BlackListManager.getInstance().isBlocked(peer)) {
            // On a blocked peer the handler gets the callback and the composer data, and this
            // method returns without calling the callback itself.
            BlackListUtils.showBlockedContactDialog(peer, new EnrichedCallResultHandler(callback, contextWeakReference, composer, peer, composerFt));
            return;
        }

        // With RCS enabled, any subscription mode other than 1 stops the call here and reports
        // false.
        if (FeatureFlags.isRcsEnabled() && SimCardUtils.getSubscriptionMode() != 1) {
            SimCardUtils.showSimChangeVoiceDialog();
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // The call type comes from the account and is used by both intent variants below.
        CallDefinitions.CallType callType = CallUtils.CallActions.getVideoCallType(account);

        // Latitude and longitude are passed only when the composer's location is present and
        // valid, otherwise null.
        if (composer != null) {
            // Passes the composer's importance, subject, image path and coordinates. The image
            // path is taken only when composerFt is non-null.
            activity.startActivity(
                    IntentCreator.EnrichedCallIntents.enrichedCall(activity, peer,
                            new EnrichedCallFragment.CallTypeWrapper(callType),
                            composer.isImportant(), composer.getSubject(), composerFt != null ? composerFt.getFilePath().getPath() : null,
                            hasValidComposerLocation(composer) ? composer.getLocation().getLatitude() : null,
                            hasValidComposerLocation(composer) ? composer.getLocation().getLongitude() : null));
        } else {
            // Without a composer only the peer, the call type and the fixed value 3 go into the
            // intent.
            activity.startActivity(
                    IntentCreator.EnrichedCallIntents.enrichedCall(activity, peer, callType, 3));
        }

        // Reports success right after the activity is started, not after the call connects.
        if (callback != null) callback.onResult(true);
    }

    /**
     * True when the composer has at least one of these: the important flag, a non-empty subject, a
     * completed file transfer or a valid location. For example, an unimportant composer with
     * subject "Hi" and nothing else returns true.
     */
    public static boolean hasEnrichedContent(EnrichedCallingCallComposer composer, FileTransferInfo composerFt) {
        if (composer == null) {
            return false;
        }

        return composer.isImportant() ||
                !TextUtils.isEmpty(composer.getSubject()) ||
                hasValidFileTransfer(composerFt) ||
                (composer.getLocation() != null && composer.getLocation().isValid());
    }

    /**
     * Runs the same four tests as hasEnrichedContent, but takes the file transfer from the
     * composer object instead of a separate argument.
     */
    public static boolean hasEnrichedContentFt(EnrichedCallingCallComposerFT composer) {
        if (composer == null) {
            return false;
        }

        return composer.isImportant() ||
                !TextUtils.isEmpty(composer.getSubject()) ||
                hasValidFileTransfer(composer.getFileTransfer()) ||
                (composer.getLocation() != null && composer.getLocation().isValid());
    }

    /**
     * Method to check if a given Enriched Call contains photo information.
     *
     * @param data The call composer data.
     * @return True if contains photo information.
     */
    public static boolean hasEnrichedCallData(EnrichedCallData data) {
        // Only the file transfer counts here; subject, importance and location are ignored.
        return data != null && hasValidFileTransfer(data.getFileInfo());
    }

    /**
     * Check if the given file transfer has a valid file transfer.
     *
     * @param fileTransferInfo The file transfer information.
     * @return True if valid.
     */
    public static boolean hasValidFileTransfer(FileTransferInfo fileTransferInfo) {
        // An id of -1 is treated as no transfer, and a transfer must also be completed according
        // to FileTransferUtils to count.
        return fileTransferInfo != null &&
                fileTransferInfo.getId() != -1 &&
                FileTransferUtils.isCompleted(fileTransferInfo);
    }

    /**
     * Null data and data without a composer both give false.
     */
    public static boolean isImportantCall(EnrichedCallData enrichedCallData) {
        if (enrichedCallData == null) {
            return false;
        }

        EnrichedCallingCallComposer callComposer = enrichedCallData.getComposer();
        return callComposer != null && callComposer.isImportant();
    }

    /**
     * Used to decide whether coordinates are passed to intents and whether a location map can be
     * drawn.
     */
    public static boolean hasValidComposerLocation(EnrichedCallingCallComposer callComposer) {
        return callComposer != null &&
                callComposer.getLocation() != null &&
                callComposer.getLocation().isValid();
    }

    /**
     * Wraps the peer in a one-element list and checks that the capability filter keeps it. A null
     * filter result gives false.
     */
    public static boolean hasCallComposerCapability(URI peer) {
        if (peer == null) {
            return false;
        }

        // Filters with the enriched call video rule, unlike hasRichCallCapability below, which
        // uses the general enriched call capable rule.
        List<URI> result = CapabilityFilter.filterEnrichedCallVideo(CollectionUtils.newArrayList(new URI[]{peer}));
        return result != null && result.contains(peer);
    }

    /**
     * Runs the same single-peer filter check as hasCallComposerCapability, but with the general
     * enriched call filter.
     */
    public static boolean hasRichCallCapability(URI peer) {
        if (peer == null) {
            return false;
        }

        List<URI> result = CapabilityFilter.filterEnrichedCallCapable(CollectionUtils.newArrayList(new URI[]{peer}));
        return result != null && result.contains(peer);
    }

    /**
     * Delegates with hasComposer false and no composer data, so the outer condition in
     * processEntryClickWithComposer always takes its first branch and the composer screen is never
     * opened with content.
     */
    public static void processEntryClick(Activity context, int accountId, URI peer, Call.Tech techType, boolean shouldCheckLogin, boolean isVideo) {
        processEntryClickWithComposer(context, accountId, peer, techType, shouldCheckLogin, isVideo, false, null, null);
    }

    /**
     * Sends a call entry click down one of three routes: a direct VoIP call, a CS call or enriched
     * call screen, or the composer screen with content. Null context, peer or tech ends the click
     * with only a debug log.
     */
    public static void processEntryClickWithComposer(final Activity context, final int accountId, final URI peer,
                                                     final Call.Tech techType, boolean shouldCheckLogin, boolean isVideo,
                                                     final boolean hasComposer,
                                                     final EnrichedCallingCallComposer composer,
                                                     final FileTransferInfo composerFt) {
        if (context == null || peer == null || techType == null) {
            UiLog.debug("EnrichedCallUtils",
                    "processEntryClick | context="
                            + context
                            + " | peer="
                            + peer
                            + " | tech="
                            + techType);
            return;
        }

        // Restricted numbers end the click silently, before any permission prompt.
        if (peer != null && RestrictNumberManager.INSTANCE.isRestricted(peer.getUsername())) {
            return;
        }

        // The number validity result is computed once and used both for the permission gate below
        // and for choosing the branch.
        boolean isValidNumber = isValidCallNumber(peer.getUsername(false));

        // Permissions are checked up front only when the RCS mode is not 2 and the number is not a
        // valid enriched call number. Otherwise the branches below do their own checks.
        int rcsMode = FeatureFlags.getRcsMode();
        if (rcsMode != 2 && !isValidNumber) {
            // Request permissions (56 is the permission request code)
            if (isVideo) {
                // Permissions are requested when areAllPermissionsGrantedFor returns false. The click
                // then ends, and nothing here resumes it after the grant. Video needs both
                // microphone and camera.
                boolean hasPermissions =
                        PermissionUtils.areAllPermissionsGrantedFor(context,
                                new String[]{Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.CAMERA});
                if (!hasPermissions) {
                    PermissionUtils.requestPermissions(
                            56,
                            context,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA);
                    return;
                }

            } else {
                boolean hasPermissions =
                        PermissionUtils.areAllPermissionsGrantedFor(context,
                                new String[]{Manifest.permission.RECORD_AUDIO});
                if (!hasPermissions) {
                    PermissionUtils.requestPermissions(
                            56,
                            context,
                            Manifest.permission.RECORD_AUDIO);
                    return;
                }
            }
        }

        // The composer screen with content is opened only when all of these hold: hasComposer is
        // set, the number is valid, the composer is non-null, shouldCheckLogin is false and the
        // composer is allowed. Any other case goes through the tech-specific call paths.
        if (!hasComposer || !isValidNumber || composer == null || shouldCheckLogin || !isCallComposerAllowed()) {
            // The account is looked up by id only on this branch, and an unknown or invalid
            // account ends the click.
            Account account = AccountManager.getInstance().getAccount(accountId);
            if (account == null || !account.isValid()) {
                UiLog.debug("EnrichedCallUtils", "processEntryClick | Invalid account");
                return;
            }

            UiLog.debug("EnrichedCallUtils", "processEntryClick | tech=" + techType);

            // Only TECH_VOIP and TECH_CS are handled. Any other tech falls through the switch and
            // does nothing.
            switch (techType) {
                case TECH_VOIP: {
                    // Login counts as enabled when either the default or the primary login manager
                    // is enabled.
                    boolean loginEnabled = AccountLoginManager.getDefaultManager().isEnabled() || AccountLoginManager.getPrimaryManager().isEnabled();
                    // A direct call is made when no login is enabled, or when the account type is
                    // 0 and the default login is enabled. For example, with default login off,
                    // primary login on and type 0, loginEnabled is true and the second test is
                    // false, so the click goes on to the VoIP checks.
                    boolean shouldMakeDirectCall = !loginEnabled ||
                            (account.getType() == 0 && AccountLoginManager.getDefaultManager().isEnabled());
                    if (shouldMakeDirectCall) {
                        UiLog.debug("EnrichedCallUtils", "processEntryClick | Direct call");

                        // Request permissions
                        boolean hasPermissions =
                                PermissionUtils.areAllPermissionsGrantedFor(context,
                                        new String[]{Manifest.permission.RECORD_AUDIO});
                        if (!hasPermissions) {
                            PermissionUtils.requestPermissions(
                                    56, context,
                                    Manifest.permission.RECORD_AUDIO);
                            return;
                        }

                        // The second argument is false on every startVideoCall call in this class.
                        CallsManager.getInstance().startVideoCall(peer, false, account);
                        return;
                    }

                    // The non-direct path needs VoIP to be available and no account call warning
                    // before the same call start as the direct path.
                    if (!account.getCapabilitiesHelper().isVoipAvailable()) {
                        UiLog.warnMessage("EnrichedCallUtils",
                                "processEntryClick | VoIP calls are not available");
                        return;
                    } else if (CallUtils.AccountUtils.showAccountCallWarning(account.getAccountId(),
                            CallDefinitions.CallType.CALLTYPE_VOICE, peer)) {
                        UiLog.debug("EnrichedCallUtils",
                                "processEntryClick | account not capable of call");
                        return;
                    }

                    // Request permissions
                    boolean hasPermissions =
                            PermissionUtils.areAllPermissionsGrantedFor(context,
                                    new String[]{Manifest.permission.RECORD_AUDIO});
                    if (!hasPermissions) {
                        PermissionUtils.requestPermissions(
                                56, context,
                                Manifest.permission.RECORD_AUDIO);
                        return;
                    }

                    // Reached only after the availability, warning and permission checks have all
                    // passed.
                    CallsManager.getInstance().startVideoCall(peer, false, account);

                }
                break;

                case TECH_CS:

                    // Inside TECH_CS, the composer is allowed only when RCS is enabled and
                    // isCallComposerAllowed passes.
                    boolean isCallComposerAllowed = (FeatureFlags.isRcsEnabled() && isCallComposerAllowed());
                    URI destination = peer;
                    // A peer with the "call" scheme whose alias is a valid number is rewritten to
                    // a URI built from that alias. Any other peer is used as is.
                    if (TextUtils.equals("call", peer.getScheme())) {
                        if (PhoneNumberUtils.isValidNumber(peer.getAlias()))
                            destination = UriManager.getInstance().uriFromAlias(peer.getAlias());
                    }

                    // The enriched call screen is skipped in debuggable builds, so those builds
                    // always take the plain call path below.
                    if (!WmcApplication.getInstance().isDebuggable() && hasComposer && isValidNumber && isCallComposerAllowed) {
                        // Subscription mode 2 shows the SIM change dialog here, instead of the
                        // mode check against 1 used in startCallOrComposer.
                        if (FeatureFlags.isRcsEnabled() && SimCardUtils.getSubscriptionMode() == 2) {
                            SimCardUtils.showSimChangeVoiceDialog();
                            return;
                        }
                        // This intent carries only the destination, with no composer content.
                        context.startActivity(
                                IntentCreator.EnrichedCallIntents.enrichedCall(context, destination));
                    } else {
                        // Request permissions
                        boolean hasPermissions =
                                PermissionUtils.areAllPermissionsGrantedFor(context,
                                        new String[]{Manifest.permission.RECORD_AUDIO});
                        if (!hasPermissions) {
                            PermissionUtils.requestPermissions(
                                    56, context,
                                    Manifest.permission.RECORD_AUDIO);
                            return;
                        }

                        // The call type chosen here is used only by the another-account dialog.
                        // The direct call below does not use it.
                        CallDefinitions.CallType callType =
                                isVideo ? CallDefinitions.CallType.CALLTYPE_VIDEO
                                        : CallDefinitions.CallType.CALLTYPE_VOICE;
                        // Default login disabled and primary login enabled: the call goes through another account, so warn the user
                        boolean shouldMakeDirectCall = true;
                        // Default login off with primary login on makes the call go through the
                        // another-account dialog. Every other combination calls directly with the
                        // default account.
                        if (!AccountLoginManager.getDefaultManager().isEnabled() && AccountLoginManager.getPrimaryManager().isEnabled())
                            shouldMakeDirectCall = false;
                        if (shouldMakeDirectCall)
                            CallsManager.getInstance().startVideoCall(destination, false,
                                    AccountManager.getInstance().getDefaultAccount());
                        else
                            CallUtils.AccountUtils.showCallWithAnotherAccountDialog(destination, callType, 0);
                    }
                    break;
            }
        } else {
            // Composer is known to be non-null here because of the outer condition. Its location
            // may be null.
            if (FeatureFlags.isRcsEnabled() && SimCardUtils.getSubscriptionMode() == 2) {
                // On this branch the SIM dialog replaces opening the composer screen, and the
                // click ends.
                SimCardUtils.showSimChangeVoiceDialog();
            } else {
                // Unlike startCallOrComposer, the call type here comes from the tech and the video
                // flag, not from the account.
                context.startActivity(
                        IntentCreator.EnrichedCallIntents.enrichedCall(context, peer,
                                createCallTypeParam(techType, isVideo), composer.isImportant(),
                                composer.getSubject(),
                                composerFt != null ? composerFt.getFilePath().getPath() : null,
                                hasValidComposerLocation(composer) ? composer.getLocation().getLatitude() : null,
                                hasValidComposerLocation(composer) ? composer.getLocation().getLongitude() : null));
            }
        }
    }

    /**
     * CS tech always maps to the shared CS_CALL wrapper, whatever isVideo says. Other techs get a
     * new wrapper for video or voice.
     */
    private static EnrichedCallFragment.CallTypeWrapper createCallTypeParam(Call.Tech techType,
                                                                            boolean isVideo) {
        if (techType == Call.Tech.TECH_CS) {
            return EnrichedCallFragment.CallTypeWrapper.CS_CALL;
        } else {
            if (isVideo) {
                return new EnrichedCallFragment.CallTypeWrapper(
                        CallDefinitions.CallType.CALLTYPE_VIDEO);
            } else {
                return new EnrichedCallFragment.CallTypeWrapper(
                        CallDefinitions.CallType.CALLTYPE_VOICE);
            }
        }
    }

    /**
     * A number qualifies only when enriched calling is enabled in settings and the number is
     * non-empty, not an emergency number, not a short code and valid.
     */
    public static boolean isValidCallNumber(String number) {

        boolean isEmergencyNumber = false;
        boolean isshortCode = false;
        boolean isValid = false;
        // For an empty or null number all three flags stay false, so isValid is false and the
        // method returns false whatever the setting says.
        if (!TextUtils.isEmpty(number)) {
            isEmergencyNumber = CallUtils.isEmergencyNumber(number);
            isshortCode = PhoneNumberUtils.isShortCode(number);
            isValid = PhoneNumberUtils.isValidNumber(number);
        }
        return AccountManager.getInstance().getSettings().isEnrichedCallEnabled() &&
                !isEmergencyNumber && !isshortCode && isValid;
    }

    /**
     * Returns the call composer mode for the given peer capabilities, 0 when not supported.
     */
    public static int getCallComposerMode(PeerCapabilities peerRemoteCapabilities) {

        // Returns 0 when the account is not ready, 1 when the peer can use server mode, and 2 when
        // the composer is supported and enabled and the peer supports both the call composer and
        // enriched calls. It returns 3 when peer mode is enabled and either the capabilities are
        // unknown or the composer gate passed without full peer support.
        if (!AccountManager.getInstance().isAccountReady()) {
            return 0;
        }

        if (peerRemoteCapabilities == null) {
            // Peer mode can still give 3 when capabilities are null, without checking the composer
            // config.
            if (AccountManager.getInstance().getSettings().isPeerModeEnabled()) {
                return 3;
            }

            // Unknown capabilities
            return 0;
        }

        // Server mode capability wins before any composer config or settings are checked.
        if (peerRemoteCapabilities.isServerModeCapable()) {
            return 1;
        }

        // For example, with the config supported and the setting enabled, a peer that supports the
        // composer but not enriched calls skips 2, and with peer mode enabled the result is 3.
        if (AccountManager.getInstance().getConfig().isCallComposerSupported()
                && AccountManager.getInstance().getSettings().isCallComposerEnabled()) {
            if (peerRemoteCapabilities.supportsCallComposer() && peerRemoteCapabilities.supportsEnrichedCall()) {
                return 2;
            }

            if (AccountManager.getInstance().getSettings().isPeerModeEnabled()) {
                return 3;
            }
        }

        // When the composer config or setting is off, a non-server peer always gets 0, even with
        // peer mode enabled.
        return 0;
    }

    /**
     * The result depends on the RCS mode and the SIM subscription mode. Mode 2 needs a
     * subscription mode other than 0. Mode 1 needs a ready account or a subscription mode other
     * than 0. Any other RCS mode allows the composer.
     */
    private static boolean isCallComposerAllowed() {
        int multiSimMode = SimCardUtils.getSubscriptionMode();
        int rcsMode = FeatureFlags.getRcsMode();

        if (rcsMode == 2) {
            return multiSimMode != 0;
        } else if (rcsMode == 1) {
            return AccountManager.getInstance().isAccountReady() || multiSimMode != 0;
        }

        return true;
    }

    // ========================= Loading photo/location =========================

    /**
     * Loads the call composer photo into the destination {@link OverlayImageView}.
     *
     * @param target    The destination {@link OverlayImageView}.
     * @param scaleType The call composer photo {@link ImageView.ScaleType}.
     * @param animate   Animate loading operation.
     */
    public static void loadEnrichedCallPhoto(OverlayImageView target, ImageView.ScaleType scaleType, boolean animate, EnrichedCallData enrichedCallData) {
        // Passes hideIfNoPhoto as true, so the target is hidden when there is neither a photo nor
        // a location.
        loadEnrichedCallPhotoOrLocation(target, scaleType, animate, true, enrichedCallData);
    }

    /**
     * Loads the call composer photo or location into the destination {@link OverlayImageView}.
     *
     * @param target        The destination {@link OverlayImageView}.
     * @param scaleType     The call composer photo {@link ImageView.ScaleType}.
     * @param animate       Animate loading operation.
     * @param hideIfNoPhoto Hide target if no photo or location present.
     */
    public static void loadEnrichedCallPhotoOrLocation(final OverlayImageView target,
                                                       final ImageView.ScaleType scaleType,
                                                       final boolean animate, boolean hideIfNoPhoto,
                                                       final EnrichedCallData enrichedCallData) {
        // A null target only logs. The data is not examined.
        if (target == null) {
            UiLog.warnMessage("EnrichedCallUtils",
                    "loadEnrichedCallPhotoOrLocation | OverlayImageView is not valid.");
            return;
        }

        if (!hasPhotoOrLocation(enrichedCallData)) {
            UiLog.warnMessage("EnrichedCallUtils",
                    "loadEnrichedCallPhotoOrLocation | WmcEnrichedCallData is not valid.");
            // Clearing the tag here means the next valid data is always applied, because
            // applyEnrichedCallImage compares against this tag.
            target.setTag(R.id.enriched_call_data_id, null);
            target.setImageDrawable(null);
            if (hideIfNoPhoto) {
                target.setVisibility(View.GONE);
            }
            return;
        }

        // Reset target visibility and reset (if any) overlay images
        target.setVisibility(View.VISIBLE);
        // Clearing overlays before loading removes anything left from earlier data shown in this
        // view.
        target.clearOverlays();

        // The actual dimensions are needed to apply the enriched call image, so wait for the
        // view to be measured before loading it.
        if (target.getHeight() != 0 && target.getWidth() != 0) {

            // View already measured, apply enriched call image
            applyEnrichedCallImage(target, scaleType, animate, enrichedCallData);
        } else {

            // Apply enriched call image once the view tree has been laid out
            target.getViewTreeObserver().addOnGlobalLayoutListener(
                    new PhotoLayoutListener(target, scaleType, animate, enrichedCallData));
        }
    }

    /**
     * Needs a non-null composer. After that, either a completed file transfer or a valid composer
     * location is enough.
     */
    public static boolean hasPhotoOrLocation(EnrichedCallData enrichedCallData) {
        if (enrichedCallData == null || enrichedCallData.getComposer() == null) {
            UiLog.warnMessage("EnrichedCallUtils",
                    "hasPhotoOrLocation | WmcEnrichedCallData is not valid");
            return false;
        }

        return hasEnrichedCallData(enrichedCallData) ||
                hasValidComposerLocation(enrichedCallData.getComposer());
    }

    /**
     * Loads the call composer photo into the destination {@link ImageView}.
     *
     * @param target The destination {@link ImageView}.
     * @param path   The call composer photo's path.
     * @param rotate If the photo needs to be rotated or not.
     */
    public static void loadComposerPhoto(ImageView target, String path, boolean rotate,
                                         EnrichedCallUtils.PhotoCallback callback) {
        // Uses CENTER_CROP and no background.
        loadComposerPhotoWithOptions(target, path, rotate, ImageView.ScaleType.CENTER_CROP, false,
                callback);
    }

    /**
     * Loads the call composer photo into the destination {@link ImageView}.
     *
     * @param target    The destination {@link ImageView}.
     * @param path      The call composer photo's path.
     * @param rotate    If the photo needs to be rotated or not.
     * @param scaleType The {@link ImageView.ScaleType}.
     */
    public static void loadComposerPhotoWithOptions(ImageView target, String path, boolean rotate,
                                                    ImageView.ScaleType scaleType,
                                                    boolean showBackground,
                                                    EnrichedCallUtils.PhotoCallback callback) {
        // A null target only logs, and no decode task is created.
        if (target == null) {
            UiLog.errorMessage("EnrichedCallUtils",
                    "loadEnrichedCallPhoto | Null view, impossible to set call composer photo.");
            return;
        }

        // Initialize photo loading task and execute it
        new PhotoDecodeTask(target, path, rotate, showBackground, scaleType, callback).execute();
    }

    /**
     * Loads the call composer location into the destination {@link ImageView}.
     *
     * @param target The destination {@link ImageView}.
     * @param data   Enriched data with call composer location data.
     */
    private static void loadEnrichedCallLocation(ImageView target, EnrichedCallData data) {
        // Expects data with a non-null composer and a non-null location. Its only caller,
        // applyEnrichedCallImage, checks the location before calling.
        if (target == null) {
            UiLog.errorMessage("EnrichedCallUtils",
                    "loadEnrichedCallLocation | Null view, impossible to set call composer location.");
            return;
        }

        // The map size is taken from the target's current width and height, so the view needs to
        // be measured before this runs.
        GeoURI location = data.getComposer().getLocation();
        UiLog.debug("EnrichedCallUtils",
                "loadEnrichedCallLocation | Load enriched call location. | latitude="
                        + location.getLatitude() + " | longitude=" + location.getLongitude());

        // Static map image of the location
        RequestBuilder<android.graphics.drawable.Drawable> imageRequest = Glide.with(target.getContext()).load(
                LocationUtils.getStaticMapUrl(location.getLatitude(), location.getLongitude(),
                        target.getWidth(), target.getHeight()));
        // Asks Glide to skip both its memory cache and its disk cache for this map image.
        imageRequest.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        imageRequest.dontAnimate();
        imageRequest.into(target);
    }

    /**
     * Checks whether the given call composer file transfer carries only a subject.
     *
     * @param object The file transfer object.
     * @return {@code true} if it has a subject and is neither important nor has a photo or location.
     */
    public static boolean isSubjectOnlyFt(EnrichedCallingCallComposerFT object) {
        // True only for a composer with a subject and nothing else. For example, subject "Hi", not
        // important, pre-call file id -1 and a null location gives true. Any photo, location or
        // important flag makes it false.
        if (object == null) {
            return false;
        }

        return !TextUtils.isEmpty(object.getSubject()) &&
                !object.isImportant() &&
                !hasPreCallFileTransfer(object) &&
                !hasValidLocationFt(object);
    }

    /**
     * Same location test as hasValidComposerLocation, but for the file transfer composer type.
     */
    public static boolean hasValidLocationFt(EnrichedCallingCallComposerFT object) {
        return object != null && object.getLocation() != null && object.getLocation().isValid();
    }

    /**
     * Checks the pre-call file id first, then the attached transfer.
     */
    public static boolean hasPreCallFileTransfer(EnrichedCallingCallComposerFT object) {
        if (object == null) {
            return false;
        }

        // A pre-call file id of -1 means no photo, even if a transfer object is attached.
        if (object.getPreCallFileId() == -1) {
            return false;
        }

        // The attached transfer must also pass the id and completion checks in
        // hasValidFileTransfer.
        return hasValidFileTransfer(object.getFileTransfer());
    }

    /**
     * Apply the enriched call photo or location into the given view.
     */
    static void applyEnrichedCallImage(final ImageView target, final ImageView.ScaleType scaleType,
                                       final boolean animate, final EnrichedCallData enrichedCallData) {
        // The tag stores the composer id last applied to this view. A matching Integer means this
        // data is already shown or loading, so nothing is reloaded.
        final Object dataId = target.getTag(R.id.enriched_call_data_id);
        if (dataId != null && dataId instanceof Integer &&
                (int) dataId == enrichedCallData.getComposer().getId()) {

            // Already set, no need to refresh
            return;
        }

        // Update view tag
        target.setTag(R.id.enriched_call_data_id, enrichedCallData.getComposer().getId());

        // The photo has priority over the location. With neither present, only the tag is updated
        // and the view is left as it is.
        if (EnrichedCallUtils.hasEnrichedCallData(enrichedCallData)) {

            // The tag was set before this load starts, so a repeat call with the same composer
            // returns early even while the photo is still arriving.
            loadCallPhotoFromTransfer(target, scaleType, animate, enrichedCallData);
        } else if (enrichedCallData.getComposer().getLocation() != null
                && enrichedCallData.getComposer().getLocation().isValid()) {

            loadEnrichedCallLocation(target, enrichedCallData);
        }
    }

    public static void loadCallPhotoFromTransfer(ImageView target, final ImageView.ScaleType scaleType,
                                                 final boolean animate, final EnrichedCallData enrichedCallData) {

        UiLog.debug("EnrichedCallUtils", "loadEnrichedCallPhoto | Load enriched call photo. | currentFtInfo="
                + DebugStrings.fileTransferInfoToString(enrichedCallData.getFileInfo()));

        // A missing transfer or an id of -1 returns without showing anything and without clearing
        // the view.
        FileTransferInfo info = enrichedCallData.getFileInfo();
        if (info == null || info.getId() == -1) {
            return;
        }

        // Transfers that are sending or already transferred are treated as having a readable file.
        // They are loaded by their full FileStore path with rotation on and no callback.
        if (info.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                || info.getState() == FileTransferInfo.State.FT_STATE_SENDING) {

            // Enriched call photo file is available, load it immediately
            loadComposerPhotoWithOptions(target, FileStore.fullpath(info.getFilePath()), true, scaleType, animate,
                    null);
        } else {

            // Any other state waits for the transfer by subscribing to state changes for this
            // transfer id.
            GenericFileTransferAPI api = AccountApiProvider.getGenericFileTransferApi();

            // Check if it's fully initialized
            if (api == null) {
                // Without the API nothing is subscribed, so the photo is never loaded for this
                // call.
                UiLog.debug("EnrichedCallUtils", "loadEnrichedCallPhoto | Invalid api.");
                return;
            }

            // Enriched call photo file transfer not available yet
            api.subscribeStateChangedEventById(
                    new PhotoTransferStateListener(enrichedCallData, api, target, scaleType, animate),
                    info.getId());
        }
    }

    /**
     * Photo loading callback.
     */
    public interface PhotoCallback {
        /**
         * The reload flag is passed through to whoever receives the photo result.
         */
        void onPhotoReady(boolean reload);
    }

}
// endregion
