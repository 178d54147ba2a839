/*
 * Builds a process-wide registry of capability services and fills in each service's feature names,
 * contact MIME types, labels and icons. The registry is a list whose positions are the capability
 * ids 0 to 28. The static initializer fills the list and reads the MIME types declared by
 * ContactsDataKind tags in the contacts XML resource. If the default account is already loaded, it
 * then configures the services right away. onAccountChanged runs the same configuration whenever
 * an account of type 0 arrives, setting feature names first, then labels, then icons. Labels come
 * from string resources unless the default account's identity is non-empty; in that case the
 * identity replaces them for every labelled service.
 */
package com.calmetra.wmc.capabilities;

import android.content.res.XmlResourceParser;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountListener;
import unnamed.AccountManager2;
import unnamed.FeatureGate;
import com.dortatra.wcl.util.StringUtils;
import unnamed.UiLog;

/**
 * Registers the capabilities available for each type of service.
 */
public final class CapabilityServicesManager implements AccountListener {

    /**
     * Created before the static block below runs. Java initializes static fields in textual order,
     * and that block calls loadMimeTypes and onAccountChanged on this instance.
     */
    public final static CapabilityServicesManager INSTANCE = new CapabilityServicesManager();

    /**
     * Log tag for every UiLog call in this class. It is also assigned before the static block, so
     * logging during loadMimeTypes sees it set.
     */
    private static String TAG = "CapabilityServicesManager";

    /**
     * Registered capability services, indexed by capability id
     */
    private static ArrayList<CapabilityService> capabilityServices = new ArrayList<>();

    /**
     * Order of the capability services
     */
    private static final Integer[] capabilityIds = {2, 27, 7, 3, 22, 4, 23, 8, 20, 9, 10, 26, 28};

    /**
     * Contact MIME types read once from the contacts XML. They are assigned in the static block
     * before the register methods that call isMimeTypeAvailable run from there. If parsing fails,
     * the set holds only the types read before the error.
     */
    private static Set<String> mimeTypes;

    static {
        // Insertion order is the lookup key: getCapabilityService(id) returns the element at
        // position id, so each add must land at the index matching its id. For example, the
        // twentieth add, new CapabilityService(19), sits at index 19. Ids without a named constant
        // get plain instances built with their own id. Inserting or removing a line here shifts
        // every later id by one.
        capabilityServices.add(CapabilityService.JOYN_OFFLINE);
        capabilityServices.add(CapabilityService.RCSE_ENABLED);
        capabilityServices.add(CapabilityService.IM);
        capabilityServices.add(CapabilityService.IP_VOICE_CALL);
        capabilityServices.add(CapabilityService.IP_VIDEO_CALL);
        capabilityServices.add(new CapabilityService(5));
        capabilityServices.add(new CapabilityService(6));
        capabilityServices.add(CapabilityService.FILE_TRANSFER);
        capabilityServices.add(CapabilityService.GEOLOCATION_PUSH);
        capabilityServices.add(CapabilityService.IMAGE_SHARE);
        capabilityServices.add(CapabilityService.VIDEO_SHARE);
        capabilityServices.add(CapabilityService.ENRICHED_CALL);
        capabilityServices.add(new CapabilityService(12));
        capabilityServices.add(CapabilityService.POST_CALL);
        capabilityServices.add(CapabilityService.SHARED_MAP);
        capabilityServices.add(CapabilityService.SHARED_SKETCH);
        capabilityServices.add(CapabilityService.IS_BOT);
        capabilityServices.add(CapabilityService.IS_BOT_SUBSCRIBED);
        capabilityServices.add(CapabilityService.CALL_A_BOT);
        capabilityServices.add(new CapabilityService(19));
        capabilityServices.add(new CapabilityService(20));
        capabilityServices.add(new CapabilityService(21));
        capabilityServices.add(CapabilityService.IP_VOICE_CALL_BREAKOUT);
        capabilityServices.add(new CapabilityService(23));
        capabilityServices.add(new CapabilityService(24));
        capabilityServices.add(new CapabilityService(25));
        capabilityServices.add(CapabilityService.CS_CALL);
        capabilityServices.add(CapabilityService.SMS);
        capabilityServices.add(CapabilityService.EMAIL);
        // Must run before onAccountChanged below, because the register methods consult this set
        // through isMimeTypeAvailable.
        mimeTypes = INSTANCE.loadMimeTypes();

        // Sets the services at once when the default account is already loaded
        AccountManager2 accountManager = AccountManager.getInstance();
        Account account = accountManager.getAccountDefault();
        // Configuration happens here only when the default account exists and reports itself
        // loaded. Otherwise nothing is registered in this block, and the manager is passed to the
        // account manager's removeFilter.
        if (account == null || !account.isLoaded()) {
            AccountManager.getInstance().removeFilter(INSTANCE);
        } else {
            // Goes through the normal listener entry point, so the account type 0 check there
            // still applies; an account of any other type leaves the services unconfigured.
            INSTANCE.onAccountChanged(account);
        }
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private CapabilityServicesManager() {
    }

    /**
     * Get the capability service for the specified capability id.
     *
     * @param capabilityService The capability service identifier.
     * @return The {@link CapabilityService}
     */
    @FeatureGate
    public static CapabilityService getCapabilityService(int capabilityService) {
        // Plain positional lookup: valid ids are 0 to 28, and any id outside that range makes
        // ArrayList.get throw IndexOutOfBoundsException. The returned object is the shared
        // registry entry, so setters called on it affect every later caller.
        return capabilityServices.get(capabilityService);
    }

    /**
     * Get the list of service capabilities
     *
     * @return The list of {@link CapabilityService}
     */
    @FeatureGate
    public static ArrayList<CapabilityService> getCapabilityServices() {
        // Returns the static list itself, not a copy. Adding, removing or reordering elements
        // through it would break the id-to-position rule that getCapabilityService relies on.
        return capabilityServices;
    }

    private void registerSmsBroadcastCapability() {
        // Index 25 is the plain instance built with id 25 in the static block; it gets this
        // feature name but no label or icon.
        getCapabilityService(25).setFeatureNames("SMSBROADCAST");
    }

    private void registerSmsCapability() {
        // SMS at index 27 is also the second entry in the capabilityIds order array.
        getCapabilityService(27).setFeatureNames("SMS");
    }

    private void registerIpVideoCallBreakoutCapability() {
        // Index 23 has no named constant. Besides this feature name, it receives the IP video call
        // labels and icons in setCapabilityLabels and setCapabilityIcons.
        getCapabilityService(23).setFeatureNames("IPVIDEOCALLBREAKOUT");
    }

    private void registerGsmaVideoShareCapability() {
        getCapabilityService(10).setFeatureNames("GSMAVIDEOSHARE");
    }

    private void registerIpVoiceCallBreakoutCapability() {
        // Index 22 holds IP_VOICE_CALL_BREAKOUT, which capabilityIds places between 3 and 4.
        getCapabilityService(22).setFeatureNames("IPVOICECALLBREAKOUT");
    }

    private Set<String> loadMimeTypes() {
        Set<String> mimeTypesAvailable = new HashSet<>();
        // The MIME set is built from scratch on each call; the static block calls this method
        // once.
        UiLog.i(TAG, "parseMimeTypesAvailable | Reading contacts.xml.");
        XmlResourceParser parser = null;
        try {
            // Reads the compiled XML resource through the app-wide context from COMLibApp, so that
            // context must already exist when this class is first initialized.
            parser = COMLibApp.getContext().getResources().getXml(R.xml.contacts);
            // Steps past the initial START_DOCUMENT event before the loop reads the current event
            // type.
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                // Only start tags named ContactsDataKind contribute their mimeType attribute from
                // the Android namespace. A tag without that attribute adds null, which HashSet
                // accepts. Duplicate types collapse into one entry.
                if (eventType == XmlResourceParser.START_TAG && "ContactsDataKind".equals(parser.getName())) {
                    mimeTypesAvailable.add(parser.getAttributeValue(
                            "http://schemas.android.com/apk/res/android", "mimeType"));
                }
                // Advancing here on every iteration is what lets the loop reach END_DOCUMENT and
                // stop.
                eventType = parser.next();
            }
        } catch (IOException e) {
            // Read and parse failures are logged and swallowed. The method still returns the types
            // gathered before the failure, possibly none, so MIME types not yet reached are
            // reported as unavailable to the register methods.
            UiLog.w(TAG, "parseMimeTypesAvailable | Failed reading contacts.xml", e);
        } catch (XmlPullParserException e) {
            UiLog.w(TAG, "parseMimeTypesAvailable | Failed parsing contacts.xml", e);
        } finally {
            if (parser != null) {
                // Runs on every path, including after either caught exception, so the resource
                // parser is always released.
                parser.close();
            }
        }
        // Logs the final set, which is empty when the resource has no ContactsDataKind tags or
        // reading fails at once.
        UiLog.i(TAG, "parseMimeTypesAvailable | MIME types available. | mimeTypesAvailable=" +
                mimeTypesAvailable);
        return mimeTypesAvailable;
    }

    /**
     * Returns true if the mime type is declared as a contacts data kind in contacts.xml.
     *
     * @param mimeType mime type to be verified
     * @return true if mime type is supported.
     */
    private boolean isMimeTypeAvailable(String mimeType) {
        // Exact, case-sensitive string match against the set loaded from the contacts XML.
        return mimeTypes.contains(mimeType);
    }

    /**
     * Register CHATBOT_VERSION capability service
     */
    private void registerChatBotVersionCapability() {
        // Index 19 is a plain instance that gets only this feature name.
        getCapabilityService(19).setFeatureNames("CHATBOTVERSION");
    }

    /**
     * Register CALL_BOT capability service
     */
    private void registerCallBotCapability() {
        // Index 18 holds CALL_A_BOT; like the other bot entries, it gets no label or icon.
        getCapabilityService(18).setFeatureNames("CALLBOT");
    }

    /**
     * Register call capability service
     */
    private void registerCallCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(21);

        // Feature name
        service.setFeatureNames("CALL");

        // Summary details
        service.setOnlineMedia("vnd.android.cursor.item/vnd.com.jio.join.call",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.call"));
    }

    /**
     * Register CS call capability service
     */
    private void registerCsCallCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(26);

        // Feature name
        service.setFeatureNames("CSCALL");
    }

    /**
     * Register email capability service
     */
    private void registerEmailCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(28);

        // Feature name
        service.setFeatureNames("EMAIL");
    }

    /**
     * Register enriched call capability service
     */
    private void registerEnrichedCallComposerCapability() {
        // Index 11 holds ENRICHED_CALL; its labels and icons are set later by setCapabilityLabels
        // and setCapabilityIcons.
        CapabilityService service = getCapabilityService(11);
        // Feature name
        service.setFeatureNames("ENRICHEDCALLINGCALLCOMPOSER");
    }

    /**
     * Register File Transfer capability service
     */
    private void registerFileTransferCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(7);

        // Feature name
        service.setFeatureNames("RCSIM-FT", "RCSIM-FT-HTTP");

        // Summary texts
        service.setOnlineMedia("vnd.android.cursor.item/vnd.com.jio.join.filetransfer",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.filetransfer"));

        // Details texts
        service.setOfflineMedia("vnd.android.cursor.item/vnd.com.jio.join.nofiletransfer",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.nofiletransfer"));
    }

    /**
     * Register Geopush capability service
     */
    private void registerGeoPushCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(8);

        // Feature name
        service.setFeatureNames("GEOPUSH");

        // Summary details
        service.setOnlineMedia("vnd.android.cursor.item/vnd.com.jio.join.geopush",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.geopush"));

        // Details texts
        service.setOfflineMedia("vnd.android.cursor.item/vnd.com.jio.join.nogeopush",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.nogeopush"));
    }

    /**
     * Register Groupchat capability service
     */
    private void registerGroupChatCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(24);

        // Feature name
        service.setFeatureNames("GROUPCHAT");
    }

    /**
     * Register Chat capability service
     */
    private void registerChatCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(2);

        // Feature name
        service.setFeatureNames("RCSIM");

        // Summary texts
        service.setOnlineMedia("vnd.android.cursor.item/vnd.com.jio.join.chat",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.chat"));

        // Details texts
        service.setOfflineMedia("vnd.android.cursor.item/vnd.com.jio.join.nochat",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.nochat"));
    }

    /**
     * Register image share capability service
     */
    private void registerImageShareCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(9);

        // Feature name
        service.setFeatureNames("GSMAIMAGESHARE");
    }

    /**
     * Register ip video call capability service
     */
    private void registerIpVideoCallCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(4);

        // Feature name
        service.setFeatureNames("VIDEO");

        // Summary texts
        service.setOnlineMedia("vnd.android.cursor.item/vnd.com.jio.join.ipvideocall",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.ipvideocall"));

        // Details texts
        service.setOfflineMedia("vnd.android.cursor.item/vnd.com.jio.join.noipvideocall",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.noipvideocall"));
    }

    /**
     * Register ip voice call capability service
     */
    private void registerIpVoiceCallCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(3);

        // Feature name
        service.setFeatureNames("IPCALL");

        // Summary texts
        service.setOnlineMedia("vnd.android.cursor.item/vnd.com.jio.join.ipvoicecall",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.ipvoicecall"));

        // Details texts
        service.setOfflineMedia("vnd.android.cursor.item/vnd.com.jio.join.noipvoicecall",
                isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.jio.join.noipvoicecall"));
    }

    /**
     * Register chatbot capability service
     */
    private void registerChatBotCapability() {
        // Index 16 holds IS_BOT. Ids 16 to 19 get feature names only.
        getCapabilityService(16).setFeatureNames("ISCHATBOT");
    }

    /**
     * Register chatbot subscribed capability service
     */
    private void registerChatBotSubscribedCapability() {
        getCapabilityService(17).setFeatureNames("CHATBOT_SUBSCRIBED");
    }

    /**
     * Register Joyn offline capability service
     */
    private void registerJoynOfflineCapability() {
        // Index 0 is the first list entry, JOYN_OFFLINE, and gets only a feature name.
        getCapabilityService(0).setFeatureNames("JOYNOFFLINE");
    }

    /**
     * Register enriched call post_call capability service
     */
    private void registerEnrichedCallPostCallCapability() {
        // Index 13 holds POST_CALL; its labels are set in setCapabilityLabels, but it receives no
        // icon.
        getCapabilityService(13).setFeatureNames("ENRICHEDCALLINGPOSTCALL");
    }

    /**
     * Register Rcse Enabled capability service
     */
    private void registerRcsEnabledCapability() {
        // Get Service
        CapabilityService service = getCapabilityService(1);

        // Feature name
        service.setFeatureNames("RCSEENABLED");

        // Order of capability services
        service.setOrder(capabilityIds);
    }

    /**
     * Set the capability icons for each type of service
     */
    private void setCapabilityIcons() {

        // Chat capability service
        CapabilityService chatService =
                getCapabilityService(2);
        // Despite the setter names, setSummaryStringIds receives two theme attributes for the
        // enabled and disabled icons, and setStateFlags receives a selector attribute.
        chatService.setSummaryStringIds(R.attr.capabilityIconOmaSimpleImEnabled,
                R.attr.capabilityIconOmaSimpleImDisabled);
        chatService.setStateFlags(R.attr.capabilityIconOmaSimpleImSelector);

        // Ip voice call capability service
        CapabilityService ipVoiceCallService =
                getCapabilityService(3);
        ipVoiceCallService.setSummaryStringIds(R.attr.capabilityIconIpVoiceCallEnabled,
                R.attr.capabilityIconIpVoiceCallDisabled);
        ipVoiceCallService.setStateFlags(R.attr.capabilityIconIpVoiceCallSelector);

        // Ip video call capability service
        CapabilityService ipVideoCallService =
                getCapabilityService(4);
        ipVideoCallService.setSummaryStringIds(R.attr.capabilityIconIpVideoCallEnabled,
                R.attr.capabilityIconIpVideoCallDisabled);
        ipVideoCallService.setStateFlags(R.attr.capabilityIconIpVideoCallSelector);

        // File transfer capability service
        CapabilityService fileTransferService =
                getCapabilityService(7);
        fileTransferService.setSummaryStringIds(R.attr.capabilityIconFileTransferEnabled,
                R.attr.capabilityIconFileTransferDisabled);
        fileTransferService.setStateFlags(R.attr.capabilityIconFileTransferSelector);

        // Geopush capability service
        CapabilityService geopushService = getCapabilityService(8);
        geopushService.setSummaryStringIds(R.attr.capabilityIconLocationShareEnabled,
                R.attr.capabilityIconLocationShareDisabled);
        geopushService.setStateFlags(R.attr.capabilityIconLocationShareSelector);

        // Gsma image share capability service
        CapabilityService gsmaImageShareService =
                getCapabilityService(9);
        gsmaImageShareService.setSummaryStringIds(R.attr.capabilityIconImageShareEnabled,
                R.attr.capabilityIconImageShareDisabled);
        gsmaImageShareService.setStateFlags(R.attr.capabilityIconImageShareSelector);

        // Gsma video share capability service
        CapabilityService gsmaVideoShareService =
                getCapabilityService(10);
        gsmaVideoShareService.setSummaryStringIds(R.attr.capabilityIconVideoShareEnabled,
                R.attr.capabilityIconVideoShareDisabled);
        gsmaVideoShareService.setStateFlags(R.attr.capabilityIconVideoShareSelector);

        // Share capability service
        CapabilityService shareService = getCapabilityService(20);
        // Index 20 is a plain instance, not a named constant; it still gets a full icon set here.
        shareService.setSummaryStringIds(R.attr.capabilityIconShareEnabled,
                R.attr.capabilityIconShareDisabled);
        shareService.setStateFlags(R.attr.capabilityIconShareSelector);

        // Ip voice call breakout capability service
        CapabilityService ipVoiceCallBreakoutService =
                getCapabilityService(22);
        // The breakout voice call uses the same attribute for its enabled icon and its selector,
        // and borrows the disabled icon of the plain IP voice call.
        ipVoiceCallBreakoutService.setSummaryStringIds(R.attr.capabilityIconIpVoiceCallBreakout,
                R.attr.capabilityIconIpVoiceCallDisabled);
        ipVoiceCallBreakoutService.setStateFlags(R.attr.capabilityIconIpVoiceCallBreakout);

        // Ip video call breakout capability service
        CapabilityService ipVideoCallBreakoutService =
                getCapabilityService(23);
        // The breakout video call reuses all three IP video call attributes, so both entries look
        // identical.
        ipVideoCallBreakoutService.setSummaryStringIds(R.attr.capabilityIconIpVideoCallEnabled,
                R.attr.capabilityIconIpVideoCallDisabled);
        ipVideoCallBreakoutService.setStateFlags(R.attr.capabilityIconIpVideoCallSelector);

        // Cs call capability service
        CapabilityService csCallService =
                getCapabilityService(26);
        // CS call and email receive enabled and disabled icons but no selector attribute, unlike
        // the other services here.
        csCallService.setSummaryStringIds(R.attr.capabilityIconCsCallEnabled,
                R.attr.capabilityIconCsCallDisabled);

        // SMS capability service
        CapabilityService smsService = getCapabilityService(27);
        smsService.setSummaryStringIds(R.attr.capabilityIconSmsEnabled,
                R.attr.capabilityIconSmsDisabled);
        smsService.setStateFlags(R.attr.capabilityIconSmsSelector);

        // Email capability service
        CapabilityService emailService =
                getCapabilityService(28);
        emailService.setSummaryStringIds(R.attr.capabilityIconEmailEnabled,
                R.attr.capabilityIconEmailDisabled);

        // Enriched_call
        CapabilityService enrichedCallService =
                getCapabilityService(11);
        enrichedCallService.setSummaryStringIds(R.attr.capabilityIconIpRichCallEnabled,
                R.attr.capabilityIconIpRichCallDisabled);
        enrichedCallService.setStateFlags(R.attr.capabilityIconIpRichCallSelector);
    }

    /**
     * Set the capability labels for each type of service
     */
    private void setCapabilityLabels() {
        // Chat capability service
        CapabilityService chatService =
                getCapabilityService(2);
        // configureAccountIdentity runs first. When it finds a non-empty identity, it has already
        // written that identity as summary and detail text, and the resource labels below are
        // skipped. Despite their names, setSummaryIcons and setDetailIcons receive string resource
        // ids for the available and unavailable states.
        if (!configureAccountIdentity(chatService)) {
            chatService.setSummaryIcons(R.string.feature_chat_summary, R.string.feature_nochat_summary);
            chatService.setDetailIcons(R.string.feature_chat_details, R.string.feature_nochat_details);
        }

        // Ip voice call capability service
        CapabilityService ipVoiceCallService =
                getCapabilityService(3);
        if (!configureAccountIdentity(ipVoiceCallService)) {
            ipVoiceCallService.setSummaryIcons(R.string.feature_ipvoicecall_summary,
                    R.string.feature_noipvoicecall_summary);
            ipVoiceCallService.setDetailIcons(R.string.feature_ipvoicecall_details,
                    R.string.feature_noipvoicecall_details);
        }

        // Ip voice call breakout capability service
        CapabilityService ipVoiceCallBreakoutService =
                getCapabilityService(22);
        // Shares the IP voice call strings, so both entries show the same wording; the video
        // breakout entry below does the same with the video strings.
        if (!configureAccountIdentity(ipVoiceCallBreakoutService)) {
            ipVoiceCallBreakoutService.setSummaryIcons(R.string.feature_ipvoicecall_summary,
                    R.string.feature_noipvoicecall_summary);
            ipVoiceCallBreakoutService.setDetailIcons(R.string.feature_ipvoicecall_details,
                    R.string.feature_noipvoicecall_details);
        }

        // Ip video call capability service
        CapabilityService ipVideoCallService =
                getCapabilityService(4);
        if (!configureAccountIdentity(ipVideoCallService)) {
            ipVideoCallService.setSummaryIcons(R.string.feature_ipvideocall_summary,
                    R.string.feature_noipvideocall_summary);
            ipVideoCallService.setDetailIcons(R.string.feature_ipvideocall_details,
                    R.string.feature_noipvideocall_details);
        }

        // Ip video call breakout capability service
        CapabilityService ipVideoCallBreakoutService =
                getCapabilityService(23);
        if (!configureAccountIdentity(ipVideoCallBreakoutService)) {
            ipVideoCallBreakoutService.setSummaryIcons(R.string.feature_ipvideocall_summary,
                    R.string.feature_noipvideocall_summary);
            ipVideoCallBreakoutService.setDetailIcons(R.string.feature_ipvideocall_details,
                    R.string.feature_noipvideocall_details);
        }

        // File transfer capability service
        CapabilityService filetransferService =
                getCapabilityService(7);
        if (!configureAccountIdentity(filetransferService)) {
            filetransferService.setSummaryIcons(R.string.feature_filetransfer_summary,
                    R.string.feature_nofiletransfer_summary);
            filetransferService.setDetailIcons(R.string.feature_filetransfer_details,
                    R.string.feature_nofiletransfer_details);
        }

        // Geopush capability service
        CapabilityService geopushService = getCapabilityService(8);
        if (!configureAccountIdentity(geopushService)) {
            geopushService.setSummaryIcons(R.string.feature_locationshare_summary,
                    R.string.feature_nolocationshare_summary);
            geopushService.setDetailIcons(R.string.feature_locationshare_details,
                    R.string.feature_nolocationshare_details);
        }

        // Gsma image share capability service
        CapabilityService gsmaImageShareService =
                getCapabilityService(9);
        if (!configureAccountIdentity(gsmaImageShareService)) {
            gsmaImageShareService.setSummaryIcons(R.string.feature_imageshare_summary,
                    R.string.feature_noimageshare_summary);
            gsmaImageShareService.setDetailIcons(R.string.feature_imageshare_details,
                    R.string.feature_noimageshare_details);
        }

        // Gsma video share capability service
        CapabilityService gsmaVideoShareService =
                getCapabilityService(10);
        if (!configureAccountIdentity(gsmaVideoShareService)) {
            gsmaVideoShareService.setSummaryIcons(R.string.feature_videoshare_summary,
                    R.string.feature_novideoshare_summary);
            gsmaVideoShareService.setDetailIcons(R.string.feature_videoshare_details,
                    R.string.feature_novideoshare_details);
        }

        // Share capability service
        CapabilityService shareService = getCapabilityService(20);
        if (!configureAccountIdentity(shareService)) {
            shareService.setSummaryIcons(R.string.feature_share_summary, R.string.feature_noshare_summary);
            shareService.setDetailIcons(R.string.feature_share_details, R.string.feature_noshare_details);
        }

        // Call capability service
        CapabilityService callService = getCapabilityService(21);
        if (!configureAccountIdentity(callService)) {
            // Call, CS call, SMS and email pass 0 where other services give an unavailable-state
            // string; Android never assigns 0 as a resource id.
            callService.setSummaryIcons(R.string.call_call, 0);
            callService.setDetailIcons(R.string.call_call, 0);
        }

        // CS call capability service
        CapabilityService csCallService = getCapabilityService(26);
        if (!configureAccountIdentity(csCallService)) {
            csCallService.setSummaryIcons(R.string.feature_cscall_summary, 0);
            csCallService.setDetailIcons(R.string.feature_cscall_details, 0);
        }

        // SMS capability service
        CapabilityService smsService = getCapabilityService(27);
        if (!configureAccountIdentity(smsService)) {
            smsService.setSummaryIcons(R.string.feature_sms_summary, 0);
            smsService.setDetailIcons(R.string.feature_sms_details, 0);
        }

        // Email capability service
        CapabilityService emailService = getCapabilityService(28);
        if (!configureAccountIdentity(emailService)) {
            emailService.setSummaryIcons(R.string.feature_email_summary, 0);
            emailService.setDetailIcons(R.string.feature_email_details, 0);
        }

        // Enriched call composer capability service
        CapabilityService callComposerService = getCapabilityService(11);
        if (!configureAccountIdentity(callComposerService)) {
            // The enriched call services use one string for both states, so the label reads the
            // same whether the service is available or not.
            callComposerService.setSummaryIcons(R.string.call_composer, R.string.call_composer);
            callComposerService.setDetailIcons(R.string.call_composer, R.string.call_composer);
        }

        // Enriched call post call capability service
        CapabilityService callPostCallService = getCapabilityService(13);
        if (!configureAccountIdentity(callPostCallService)) {
            callPostCallService.setSummaryIcons(R.string.post_call, R.string.post_call);
            callPostCallService.setDetailIcons(R.string.post_call, R.string.post_call);
        }

        // Enriched call sketch share capability service
        CapabilityService callSketchShareService = getCapabilityService(15);
        if (!configureAccountIdentity(callSketchShareService)) {
            callSketchShareService.setSummaryIcons(R.string.shared_sketch, R.string.shared_sketch);
            callSketchShareService.setDetailIcons(R.string.shared_sketch, R.string.shared_sketch);
        }

        // Enriched call map share capability service
        CapabilityService callMapShareService = getCapabilityService(14);
        if (!configureAccountIdentity(callMapShareService)) {
            callMapShareService.setSummaryIcons(R.string.shared_map, R.string.shared_map);
            callMapShareService.setDetailIcons(R.string.shared_map, R.string.shared_map);
        }
    }

    /**
     * Register all service capabilities
     */
    private void registerAllCapabilities() {
        // All feature names are set before labels and icons. Ids 5, 6 and 12 are never touched by
        // any register method or by the label and icon passes.
        registerJoynOfflineCapability();
        // Also hands the shared static capabilityIds array to index 1 as the service order. Its
        // values are list indices, such as 2 for IM, 27 for SMS and 28 for EMAIL, so each must
        // stay within 0 to 28.
        registerRcsEnabledCapability();
        registerChatCapability();
        registerIpVoiceCallCapability();
        registerIpVideoCallCapability();
        registerImageShareCapability();
        registerGsmaVideoShareCapability();
        registerFileTransferCapability();
        registerGeoPushCapability();
        registerShareCapability();
        registerCallCapability();
        registerIpVoiceCallBreakoutCapability();
        registerIpVideoCallBreakoutCapability();
        registerGroupChatCapability();
        registerSmsBroadcastCapability();
        registerCsCallCapability();
        registerSmsCapability();
        registerEmailCapability();
        registerEnrichedCallComposerCapability();
        registerEnrichedCallPostCallCapability();
        registerSharedSketchCapability();
        registerSharedMapCapability();
        registerChatBotCapability();
        registerChatBotSubscribedCapability();
        registerCallBotCapability();
        registerChatBotVersionCapability();
        // Labels come before icons, and each label step queries the default account's identity
        // again.
        setCapabilityLabels();
        setCapabilityIcons();
    }

    /**
     * Register SHARE capability service
     */
    private void registerShareCapability() {
        getCapabilityService(20).setFeatureNames("SHARE");
    }

    /**
     * Register Shared Map capability service
     */
    private void registerSharedMapCapability() {
        getCapabilityService(14).setFeatureNames("ENRICHEDCALLINGSHAREDMAP");
    }

    /**
     * Register Shared Sketch capability service
     */
    private void registerSharedSketchCapability() {
        getCapabilityService(15).setFeatureNames("ENRICHEDCALLINGSHAREDSKETCH");
    }

    @Override
    public void onAccountChanged(Account account) {
        // Only a non-null account of type 0 triggers configuration. Each qualifying change calls
        // every setter again on the same shared service objects.
        if (account != null && account.getType() == 0) {
            // The log text says onAccountReady although the method is onAccountChanged.
            UiLog.i(TAG, "onAccountReady | Set services");

            registerAllCapabilities();
        }
    }

    private boolean configureAccountIdentity(CapabilityService capabilityService) {
        AccountManager2 accountManager = AccountManager.getInstance();
        // Reads the default account fresh on each call, not the account passed to
        // onAccountChanged, so the identity may come from a different account than the one that
        // triggered registration.
        Account account = accountManager.getAccountDefault();
        String identity = account.getConfigManager().getIdentity();
        // An empty or missing identity returns false, so the caller falls back to string
        // resources. A non-empty identity is written as both state texts for summary and detail;
        // for example, identity X gives summary texts X and X and detail texts X and X.
        if (!StringUtils.isEmpty(identity)) {
            capabilityService.setSummaryTexts(identity, identity);
            capabilityService.setDetailTexts(identity, identity);
            return true;
        }
        return false;
    }
}
