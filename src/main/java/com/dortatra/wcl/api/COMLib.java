/*
 * Central handle around a native object: it builds one instance of each feature API and plugin API
 * at construction, passing itself to each, and hands them out through apis() and plugins(). The
 * private constructor sets up those Java helpers first and only then stores the native reference
 * and the core, so the helpers receive this object before either is assigned. Start, stop,
 * configuration, app-event and master-switch calls are native methods, and the subscribe methods
 * return an EventSubscription that unsubscribe accepts.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URIConfig;
import com.dortatra.wcl.api.plugins.CallCheckPluginAPI;
import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.dortatra.wcl.jni.NativeRef;

public class COMLib extends NativeRef implements COMLibDefinitions {

    /**
     * Inner, non-static class, so each APIs is tied to the COMLib that made it; when built by the
     * constructor below, the comlib argument is that same enclosing object.
     */
    public class APIs {
        /**
         * Creates every feature API eagerly with the same COMLib, and the private fields are
         * assigned nowhere else, so no getter here returns null or creates a new object.
         */
        APIs(COMLib comlib)
        {
            m_backupAPI = new BackupAPI(comlib);
            m_broadcastAPI = new BroadcastAPI(comlib);
            m_callAPI = new CallAPI(comlib);
            m_capabilityAPI = new CapabilityAPI(comlib);
            m_capabilityExtensionsAPI = new CapabilityExtensionsAPI(comlib);
            m_chatAPI = new ChatAPI(comlib);
            m_conferenceCallAPI = new ConferenceCallAPI(comlib);
            m_configAPI = new ConfigAPI(comlib);
            m_enrichedCallingAPI = new EnrichedCallingAPI(comlib);
            m_eucrAPI = new EUCRAPI(comlib);
            m_fileManagerAPI = new FileManagerAPI(comlib);
            m_fileTransferAPI = new FileTransferAPI(comlib);
            m_flashMessageAPI = new FlashMessageAPI(comlib);
            m_genericFileTransferAPI = new GenericFileTransferAPI(comlib);
            m_genericMessageAPI = new GenericMessageAPI(comlib);
            m_geolocationAPI = new GeolocationAPI(comlib);
            m_groupChatAPI = new GroupChatAPI(comlib);
            m_imageShareAPI = new ImageShareAPI(comlib);
            m_mediaAPI = new MediaAPI(comlib);
            m_mnoMessageAPI = new MNOMessageAPI(comlib);
            m_nabAPI = new NABAPI(comlib);
            m_paniAPI = new PANIAPI(comlib);
            m_presenceAPI = new PresenceAPI(comlib);
            m_reportAPI = new ReportAPI(comlib);
            m_simManagerAPI = new SIMManagerAPI(comlib);
            m_sessionAPI = new SessionAPI(comlib);
            m_settingsAPI = new SettingsAPI(comlib);
            m_sipAPI = new SIPAPI(comlib);
            m_syncAPI = new SyncAPI(comlib);
            m_videoShareAPI = new VideoShareAPI(comlib);
            m_chatbotAPI = new ChatbotAPI(comlib);
            m_conversationAPI = new ConversationAPI(comlib);
        }

        /**
         * Each getter returns the single instance made in the constructor, so repeated calls give
         * the same object.
         */
        public BackupAPI backup() { return m_backupAPI; }
        public BroadcastAPI broadcast() { return m_broadcastAPI; }
        public CallAPI call() { return m_callAPI; }
        public CapabilityAPI capability() { return m_capabilityAPI; }
        public CapabilityExtensionsAPI capabilityExtensions() { return m_capabilityExtensionsAPI; }
        public ChatAPI chat() { return m_chatAPI; }
        public ChatbotAPI chatbot() { return m_chatbotAPI; }
        public ConferenceCallAPI conferenceCall() { return m_conferenceCallAPI; }
        public ConfigAPI config() { return m_configAPI; }
        public ConversationAPI conversation() { return m_conversationAPI; }
        public EnrichedCallingAPI enrichedCalling() { return m_enrichedCallingAPI; }
        public EUCRAPI eucr() { return m_eucrAPI; }
        public FileManagerAPI fileManager() { return m_fileManagerAPI; }
        public FileTransferAPI fileTransfer() { return m_fileTransferAPI; }
        public FlashMessageAPI flashMessage() { return m_flashMessageAPI; }
        public GenericFileTransferAPI genericFileTransfer() { return m_genericFileTransferAPI; }
        public GenericMessageAPI genericMessage() { return m_genericMessageAPI; }
        public GeolocationAPI geolocation() { return m_geolocationAPI; }
        public GroupChatAPI groupChat() { return m_groupChatAPI; }
        public ImageShareAPI imageShare() { return m_imageShareAPI; }
        public MediaAPI media() { return m_mediaAPI; }
        public MNOMessageAPI mnoMessage() { return m_mnoMessageAPI; }
        public NABAPI nab() { return m_nabAPI; }
        public PANIAPI pani() { return m_paniAPI; }
        public PresenceAPI presence() { return m_presenceAPI; }
        public ReportAPI report() { return m_reportAPI; }
        public SessionAPI session() { return m_sessionAPI; }
        public SettingsAPI settings() { return m_settingsAPI; }
        public SIMManagerAPI simManager() { return m_simManagerAPI; }
        public SIPAPI sip() { return m_sipAPI; }
        public SyncAPI sync() { return m_syncAPI; }
        public VideoShareAPI videoShare() { return m_videoShareAPI; }

        private BackupAPI m_backupAPI;
        private BroadcastAPI m_broadcastAPI;
        private CallAPI m_callAPI;
        private CapabilityAPI m_capabilityAPI;
        private CapabilityExtensionsAPI m_capabilityExtensionsAPI;
        private ChatAPI m_chatAPI;
        private ConferenceCallAPI m_conferenceCallAPI;
        private ConfigAPI m_configAPI;
        private EnrichedCallingAPI m_enrichedCallingAPI;
        private EUCRAPI m_eucrAPI;
        private FileManagerAPI m_fileManagerAPI;
        private FileTransferAPI m_fileTransferAPI;
        private FlashMessageAPI m_flashMessageAPI;
        private GenericFileTransferAPI m_genericFileTransferAPI;
        private GenericMessageAPI m_genericMessageAPI;
        private GeolocationAPI m_geolocationAPI;
        private GroupChatAPI m_groupChatAPI;
        private ImageShareAPI m_imageShareAPI;
        private MediaAPI m_mediaAPI;
        private MNOMessageAPI m_mnoMessageAPI;
        private NABAPI m_nabAPI;
        private PANIAPI m_paniAPI;
        private PresenceAPI m_presenceAPI;
        private ReportAPI m_reportAPI;
        private SIMManagerAPI m_simManagerAPI;
        private SessionAPI m_sessionAPI;
        private SettingsAPI m_settingsAPI;
        private SIPAPI m_sipAPI;
        private SyncAPI m_syncAPI;
        private VideoShareAPI m_videoShareAPI;
        private ChatbotAPI m_chatbotAPI;
        private ConversationAPI m_conversationAPI;
    }

    /**
     * Holds the CallCheck and RegCheck plugin APIs, built once per COMLib in the same way as APIs.
     */
    public class Plugins {
        Plugins(COMLib comlib) {
            m_callCheck = new CallCheckPluginAPI(comlib);
            m_regCheck = new RegCheckPluginAPI(comlib);
        }

        public CallCheckPluginAPI callCheck() { return m_callCheck; }
        public RegCheckPluginAPI regCheck() { return m_regCheck; }

        private CallCheckPluginAPI m_callCheck;
        private RegCheckPluginAPI m_regCheck;
    }

    public interface MasterSwitchChangedCallback {
        void onMasterSwitchChanged(boolean masterSwitchEnabled);
    }

    /**
     * Receives a request ID and event data as strings once registered through subscribeAppEvents;
     * invokeAppEvent is the separate native call that takes an event name and data.
     */
    public interface AppEventCallback{
        void onAppEventTriggered(String reqID, String eventData);
    }

    private APIs m_apis;
    private Plugins m_plugins;
    /**
     * Stays null while the constructor builds the helpers and is assigned only at its end, so
     * core() returns null if a helper calls it during its own construction.
     */
    private COMLibCore m_core = null;
    private PlatformIPNetwork m_platformIPNetwork;
    private COMLibURICtx m_uriProxy;

    public APIs apis() { return m_apis; }
    public COMLibCore core() { return m_core; }
    /**
     * Builds a new PhoneNumberUtils on every call from the country code of a URIConfig fetched
     * natively each time, so callers that need it often should keep the result; a null URIConfig
     * makes this throw NullPointerException.
     */
    public PhoneNumberUtils phoneUtils() { return new PhoneNumberUtils(getUriConfig().getCountryCode()); }
    public PlatformIPNetwork platformIPNetwork() { return m_platformIPNetwork; }
    public Plugins plugins() { return m_plugins; }
    public COMLibURICtx uri() { return m_uriProxy; }

    /**
     * Private, so other Java classes cannot construct a COMLib directly. Order matters: the
     * helpers get this before m_native and m_core are set, and m_core is explicitly null until the
     * last line, so it holds the passed core only once construction finishes.
     */
    private COMLib(long ref, COMLibCore core)
    {
        m_apis = new APIs(this);
        m_plugins = new Plugins(this);
        m_core = null;
        m_platformIPNetwork = new PlatformIPNetwork(this);
        m_uriProxy = new COMLibURICtx(this);

        // m_native is inherited from NativeRef and takes the native reference passed in as ref.
        m_native = ref;
        m_core = core;
    }

    /**
     * Convenience forms that pass 0 as the flags to the native start and stop.
     */
    public boolean start() { return start(0); }
    public boolean stop() { return stop(0); }

    public native boolean start(int flags);
    public native boolean stop(int flags);
    public native boolean isValid();
    public native boolean isMasterSwitchEnabled();
    public native Configuration configLocal();
    public native void transferEvents(COMLib comlib);
    public native void invokeAppEvent(String eventName, String eventData);
    /**
     * Package-private native accessor that phoneUtils uses for the country code.
     */
    native URIConfig getUriConfig();

    /**
     * Each returned EventSubscription is the value to pass to unsubscribe below.
     */
    public native EventSubscription subscribeAppEvents(AppEventCallback callback);
    public native EventSubscription subscribeMasterSwitchChanged(MasterSwitchChangedCallback callback);
    public native void unsubscribe(EventSubscription subscription);
    public native int getAccountId();
}
