package com.calmetra.wmc.chatbots;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CapabilityAPI.EventCapabilitiesUpdatedCallback;
import com.dortatra.wcl.api.ChatbotAPI;
import com.dortatra.wcl.api.ChatbotAPI.EventChatbotAliasFunctionUpdatedCallback;
import com.dortatra.wcl.api.ConversationAPI.EventMessageUpdatedCallback;
import com.dortatra.wcl.api.PeerAPI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.NullValueLruCache;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigListeners.ConfigChangedListener;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.storage.StorageApi;
import com.calmetra.wmc.utils.SynchronizedSet;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.AccountApiProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AccountLoginManager;
import unnamed.NetworkObserver;
import unnamed.ConnectivityListener;
import unnamed.ViewDefaults;
import unnamed.ChatbotApi;
import unnamed.ChatbotConfiguration;
import unnamed.UiLog;
import unnamed.AppLog;
import unnamed.MessageStatusMapper;
import unnamed.ChatbotUpdateListener;
import unnamed.ChatbotCacheListener;
import unnamed.Chatbot;

/**
 * Manages the chatbot subscription and alias function states and notifies the registered listeners.
 */
public class ChatbotsManagerImpl
    implements ConfigChangedListener, ChatbotUpdateListener, ChatbotCacheListener,
    EventChatbotAliasFunctionUpdatedCallback, EventMessageUpdatedCallback,
    EventCapabilitiesUpdatedCallback, ConnectivityListener {

  private final static String TAG = "ChatbotsManagerImpl";

  private static final long DEFAULT_REQUESTS_TIMEOUT = 60;
  /**
   * 10 * 60 * 1000 = 600000 ms. These products are computed in int before widening to long, which
   * holds up to about 24.8 days.
   */
  final private static long DEFAULT_GENERAL_CACHE_DURATION = 10 * 60 * 1000; // 10 minutes
  final private static long DEFAULT_CHATBOT_CACHE_DURATION = 60 * 60 * 1000; // 1 hour
  /**
   * 24 * 60 * 60 * 1000 = 86400000 ms, which still fits in an int.
   */
  final private static long DEFAULT_BASE_CATALOG_CACHE_DURATION = 24 * 60 * 60 * 1000; // 24 hours
  final private static String PREFERENCES_FILE = "bot_user_preferences";
  final private static String CHATBOT_INFO_VERSION = "1";
  private static final String CHATBOT_CATALOG_FILE = "bots_base_catalog.json";
  /**
   * This is the bound for each of the three LRU caches. Once more than 50 service ids are tracked,
   * the oldest states are forgotten.
   */
  private static final int MAX_CACHE_SIZE = 50;

  /**
   * Executor that processes capability and message events
   */
  private final ExecutorService eventExecutor;

  /**
   * Executor that updates the state caches and notifies the listeners
   */
  private final ExecutorService notifyExecutor;

  private final Set<String> bufferedServiceIds;

  private final Set<String> serviceIds;

  /**
   * Map with the serviceId and the corresponding listeners to get alias function state results
   */
  private final Map<AliasFunctionListener, Set<String>> aliasFunctionListeners;

  /**
   * Map with the serviceId and the corresponding listeners to get subscribe(ing) state results
   */
  private final Map<SubscribeStateListener, Set<String>> subscribeListenersByService;

  /**
   * Listeners that get subscribe(ing) state results for every serviceId
   */
  private final Set<SubscribeStateListener> subscribeListeners;

  private final Map<Object, Set<String>> serviceListenersByKey;

  /**
   * Observers that need to be called when the enabled state changes
   */
  private final Set<EnabledStateListener> enabledListeners;

  /**
   * Callbacks notified when the chatbot configuration becomes ready
   */
  private final Set<ReadyCallback> readyCallbacks;

  private final ChatbotApi chatbotApi;

  /**
   * Configuration for chatbots lock
   */
  private final Object configLock = new Object();

  /**
   * Cache with the serviceId and the last alias function state notified to the application
   */
  private final NullValueLruCache<String, Integer> aliasFunctionStates;

  /**
   * Cache with serviceId and the last subscribe state notified to the application
   */
  private final NullValueLruCache<String, Integer> subscribeStates;

  private final NullValueLruCache<String, Date> aliasFunctionTimestamps;

  /**
   * List of serviceIds from which there is a pending subscribe request.
   */
  private final Set<String> pendingSubscribeIds;

  /**
   * List of serviceIds from which there is a pending unsubscribe request.
   */
  private final Set<String> pendingUnsubscribeIds;

  /**
   * List of serviceIds for which alias related capabilities are to be ignored
   */
  private final Set<String> ignoredAliasServiceIds;

  /**
   * Map between the Message ID and the service ID to associate a first subscribe message (welcomeMessage) to chatbot subscription request.
   */
  private final Map<Integer, String> pendingFirstMessages;

  private final Set<String> ignoredServiceIds;

  /**
   * Indicates if the chatbot module is enabled
   */
  private boolean enabled;

  /**
   * Indicates if the configuration is full
   */
  private boolean configFull;

  /**
   * Indicates if chatbot configuration is ready
   */
  private boolean configReady;

  ChatbotsManagerImpl() {
    UiLog.trace(TAG, "Initializing Chatbots Manager");

    // Each executor has a single thread, so events are processed one by one and notifications
    // reach listeners in the order they were queued. That order is what makes the duplicate checks
    // meaningful.
    eventExecutor = Executors.newSingleThreadExecutor();
    notifyExecutor = Executors.newSingleThreadExecutor();

    bufferedServiceIds = new HashSet<>();
    serviceIds = new HashSet<>();

    aliasFunctionListeners = new ConcurrentHashMap<>();
    subscribeListenersByService = new ConcurrentHashMap<>();
    subscribeListeners = new SynchronizedSet<>();

    serviceListenersByKey = new ConcurrentHashMap<>();

    enabledListeners = new SynchronizedSet<>();
    readyCallbacks = new SynchronizedSet<>();

    aliasFunctionStates = new NullValueLruCache<>(MAX_CACHE_SIZE);
    subscribeStates = new NullValueLruCache<>(MAX_CACHE_SIZE);
    aliasFunctionTimestamps = new NullValueLruCache<>(MAX_CACHE_SIZE);

    pendingSubscribeIds = new SynchronizedSet<>();
    pendingUnsubscribeIds = new SynchronizedSet<>();
    ignoredAliasServiceIds = new SynchronizedSet<>();
    pendingFirstMessages = new ConcurrentHashMap<>();
    ignoredServiceIds = new HashSet<>();

    configFull = false;
    configReady = false;

    // Provide logging functionality to ChatBots lib
    AppLog.setLogger(new ChatbotsLogger());

    // Configuration is read from the account at construction; registerListeners and full
    // configuration updates rebuild it later.
    chatbotApi = new ChatbotApi(COMLibApp.getContext(), createChatbotConfig());

    // Set the listeners when the account switch is completed
    if (!AccountManager.getInstance().getAccount().isLoaded()) {
      // Listener registration waits until the account is loaded, since every registration reads
      // the current account.
      AccountManager.getInstance().addAccountListener(new ChatbotsAccountListener(this));
    } else {
      registerListeners();
    }
  }

  //---------------------------------------------------------------------------
  // Manager setup methods
  //---------------------------------------------------------------------------

  /**
   * Description: Get the current account active state: enabled or disabled
   *
   * @return void
   */
  private void updateEnabledState() {
    boolean active = AccountManager.getInstance().getActiveAccount().isStarted();
    // Listeners are called only when the started state of the active account actually changes,
    // never for a repeat of the same value.
    if (enabled != active) {
      enabled = active;

      // Notify listeners for enable state updated
      for (EnabledStateListener listener : enabledListeners) {
        listener.onEnabledStateChanged(enabled);
      }
    }
  }

  /**
   * Get the path to the catalog file.
   *
   * @return catalog file path.
   */
  private String getCatalogFilePath() {
    final StorageApi storageManager = StorageManager.getInstance();
    return storageManager.getTemporaryFilesPath() + CHATBOT_CATALOG_FILE;
  }

  /**
   * Get the service uri from the account config provider.
   *
   * @return String with the uri.
   */
  private String getServiceUri() {
    // With no chatbot info host the URL stays empty. Otherwise it is the protocol, then ://, then
    // the host.
    String uri = "";
    AccountConfigProvider configProvider = AccountManager.getInstance().getAccount().getConfigManager();
    String host = configProvider.getChatbotInfoHost();
    if (!TextUtils.isEmpty(host)) {
      uri = AccountManager.getInstance().getAccount().getConfigManager().getProtocol() + "://" + host;
    }
    return uri;
  }

  /**
   * Description: Create chatbot configuration for ChatbotLib initialization
   *
   * @return chatbot configuration
   */
  private ChatbotConfiguration createChatbotConfig() {
    ChatbotConfiguration.Builder builder = new ChatbotConfiguration.Builder();
    AccountConfigProvider config = AccountManager.getInstance().getAccount().getConfigManager();
    builder.setChatbotDirectoryUrl(config.getChatbotDirectoryUrl());
    builder.setAuthUsername(config.getChatbotAuthUsername());
    builder.setAuthPassword(config.getChatbotAuthPassword());
    builder.setChatbotInfoUrl(getServiceUri());
    builder.setCustomDiscoveryEnabled(true);
    builder.setBaseCatalogPath(getCatalogFilePath());
    builder.setBaseCatalogTtl(getAliasCacheDuration());
    builder.setDefaultChatbotTtl(getHourMillis());
    builder.setGeneralCacheTtl(getTenMinutesMillis());
    builder.setLanguage(Locale.getDefault().getLanguage());
    builder.setPreferencesFile(PREFERENCES_FILE);
    builder.setClientVendor("WITS");
    builder.setClientVersion(AppUtils.getVersionNameOrDefault());
    // Set MCC + MNC
    builder.setHomeOperator(getMccMnc());
    builder.setChatbotVersion(getPreferenceValue());
    builder.setRequestsTimeout(getTimestampTtl());
    return builder.build();
  }

  /**
   * Description: Get the MccMnc value from the active hard slot
   *
   * @return MccMnc value from active hard slot
   */
  private String getMccMnc() {
    StringBuilder sb = new StringBuilder();
    String mcc = "", mnc = "";
    SIMSlotInfo simInfo = SimCardUtils.getActiveSimSlot();
    // The ready hard slot is used only when the active slot is invalid and the login mode is 0.
    if (!SimCardUtils.isValidSimSlot(simInfo)
        && AccountLoginManager.getLoginMode() == 0) {
      simInfo = SimCardUtils.getReadyHardSimSlot();
    }

    if (simInfo != null) {
      mcc = simInfo.getMCC();
      mnc = simInfo.getMNC();
    }

    // Ensure MNC has 3 digits
    if (mnc.length() == 2) {
      mnc = "0" + mnc;
    }

    // A null slot leaves both parts empty and the result is an empty string. MCC 123 with MNC 45
    // gives 123045.
    sb.append(mcc).append(mnc);
    return sb.toString();
  }

  /**
   * Description: Get the corresponding ready callback to release blocked chatbot actions
   *
   * @return void
   */
  private void notifyReadyCallbacks() {
    for (ReadyCallback callback : readyCallbacks) {
      callback.onReady();
    }
  }

  /**
   * This is final because the constructor calls it, so no subclass override can run on a
   * half-built instance.
   */
  final void registerListeners() {
    // Add chatbot configuration listener
    final AccountConfigProvider config = AccountManager.getInstance().getAccount().getConfigManager();
    // The current configuration is applied before the listener is added, so readiness is known
    // even if no update event ever arrives.
    reloadConfiguration(config.isFullConfiguration());
    config.addConfigListener(this);
    // Add chatbot lib listeners
    chatbotApi.addChatbotUpdateListener(this);
    chatbotApi.addChatbotCacheListener(this);

    // If the library cache was already loaded before the update listener was attached, the loaded
    // callback is replayed here.
    if (chatbotApi.isCacheReady()) {
      onChatbotsLoaded();
    }

    // Add listener for alias function update from backend
    AccountManager.getInstance()
        .getAccount()
        .getChatbotApi()
        .subscribeBotAliasFunctionUpdated(this);
    // Add listener for messages updated from backend
    AccountManager.getInstance()
        .getAccount()
        .getConversationApi()
        .subscribeEventMessageUpdated(this);
    AccountManager.getInstance()
        .getAccount()
        .getCapabilityApi()
        .subscribeCapabilitiesUpdatedEvent(this);

    // Add connectivity listener
    NetworkObserver.get().addCallListener(this);
  }

  //---------------------------------------------------------------------------
  // Callback methods
  //---------------------------------------------------------------------------

  @SuppressLint("SwitchIntDef")
  @androidx.annotation.AnyThread
  public void setAliasFunctionState(@NonNull String serviceId, int newState, boolean isRemote) {
    UiLog.trace(TAG, "setAliasFunctionState | Set alias for serviceId: " + serviceId
        + " | command: " + ChatbotsUtils.getAliasCommandName(newState));

    // An unmappable serviceId returns with no effect. Otherwise newState and isRemote are not
    // used; only a capabilities refresh is forced.
    final URI uri = ChatbotsConverter.getInstance().serviceIdToUri(serviceId);
    // Validate serviceId
    if (uri == null) {
      UiLog.trace(TAG, "setAliasFunctionState | Uri is not valid. serviceId: " + serviceId);
      return;
    }

    UiLog.trace(TAG, "setAliasFunctionState | Chatbot ignore alias. Discard event.");
    CapabilitiesManager.getDefault().refreshCapabilities(uri, true);
  }

  @Override
  public void onEventCapabilitiesUpdated(final Capabilities capabilities) {
    final PeerCapabilities pc = new PeerCapabilities(capabilities);

    // Verify if it is a chatbot capability update.
    if (!pc.getIsBot()) {
      return;
    }

    // The isBot filter runs on the caller thread; everything else runs on the event executor.
    eventExecutor.execute(() -> {
      final String serviceId = ChatbotsConverter.getInstance().uriToServiceId(pc.getUri());
      UiLog.trace(TAG, "onEventCapabilitiesUpdated. Capabilities updated for serviceId: "
          + serviceId + " | isBotSubscribed: " + pc.getIsBotSubscribed());

      // Verify if alias related capabilities should be ignored
      if (ignoredAliasServiceIds.contains(serviceId)) {
        // This swallows exactly one capabilities update per entry, skipping all pending subscribe
        // and unsubscribe handling for it. The entry is also cleared when the unsubscribe result
        // arrives, so at most one event is lost.
        UiLog.trace(TAG, "onEventCapabilitiesUpdated. Ignoring event: " + serviceId);
        ignoredAliasServiceIds.remove(serviceId);
        return;
      }

      // This check runs on the event executor while the cache is written on the notify executor,
      // so a miss only queues a fixed alias state 2 notification.
      if (!aliasFunctionStates.contains(serviceId)) {
        // Request alias function state when it is not cached
        UiLog.trace(TAG, "onEventCapabilitiesUpdated. Request alias function for serviceId: " + serviceId);
        loadAliasFunctionState(serviceId);
      }

      if (pendingSubscribeIds.contains(serviceId)) {
        UiLog.trace(TAG, "onEventCapabilitiesUpdated. Processing pending subscribe request");

        // Check if there is a pending first message for this serviceId
        if (pendingFirstMessages.values().contains(serviceId)) {

          // While a first message is still awaited, an unsubscribed capability result keeps the
          // bot in subscribing (2) instead of failing. Only a subscribed result ends the request
          // early.
          if (pc.getIsBotSubscribed()) {
            UiLog.trace(TAG, "onEventCapabilitiesUpdated. Chatbot is subscribed, remove pending message subscribe request.");
            // Remove the messageId from the mapping
            Iterator<String> iterator = pendingFirstMessages.values().iterator();
            // Every message id mapped to this serviceId is dropped, so a later status update for
            // that welcome message is discarded at the null check.
            while (iterator.hasNext()) {
              if (iterator.next().equals(serviceId)) {
                iterator.remove();
              }
            }
            pendingSubscribeIds.remove(serviceId);

            // Notify listeners
            notifySubscribeStateListeners(serviceId, 1, true);
          } else {
            UiLog.trace(TAG, "onEventCapabilitiesUpdated. There is a pending subscribe request. Update to subscribing state.");
            // Notify listeners
            notifySubscribeStateListeners(serviceId, 2, true);
          }
        } else {
          // When no first message is awaited (it was delivered, or never stored), this capability
          // result is taken as final. Not subscribed is reported as a failed request, which fires
          // onUnsubscribed.
          pendingSubscribeIds.remove(serviceId);
          if (pc.getIsBotSubscribed()) {
            // Notify listeners
            notifySubscribeStateListeners(serviceId, 1, true);
          } else {
            notifySubscribeStateListeners(serviceId, 3, false);
          }
        }
      } else if (pendingUnsubscribeIds.contains(serviceId)) {
        // Check if there is any pending request for unsubscribe and update the state.
        UiLog.trace(TAG, "onEventCapabilitiesUpdated. Processing pending unsubscribe request");
        // The pending unsubscribe is cleared by the first capabilities update that reaches this
        // branch. A still-subscribed bot here counts as a failed request.
        pendingUnsubscribeIds.remove(serviceId);

        // Notify cancellation only if it was completed with success
        if (!pc.getIsBotSubscribed()) {
          notifySubscribeStateListeners(serviceId, 3, true);
        } else {
          notifySubscribeStateListeners(serviceId, 1, false);
        }
      } else {
        // Notify listeners for chatbot update
        UiLog.trace(TAG, "onEventCapabilitiesUpdated. Notify the current chatbot subscription state");
        notifySubscribeStateListeners(serviceId, pc.getIsBotSubscribed()
            ? 1 : 3, true);
      }
    });
  }

  @Override
  public void onEventChatbotAliasFunctionUpdated(URI uri, int newState) {
    UiLog.trace(TAG, "onEventChatbotAliasFunctionChanged | uri: " + uri + " | state: "
        + ChatbotsUtils.getAliasFunctionStateName(newState));

    notifyAliasFunctionStateListeners(ChatbotsConverter.getInstance().uriToServiceId(uri), newState);
  }

  @Override
  public void onEventMessageUpdated(ChatMessage message) {
    // Check if last message went outgoing
    if (message.getIncoming()) {
      return;
    }

    // Check message status
    final int status = MessageStatusMapper.chatMessageStatusCode(message);
    // Only statuses 0, 7, 13 and 15 go on to the executor. Every other update, including
    // intermediate ones, is ignored on the caller thread.
    if (!isRelevantMessageStatus(status)) {
      return;
    }

    // Process the event on the event executor
    eventExecutor.execute(() -> {
      // Verify if this message's id is associated with a serviceId which is relevant on an subscribe request.
      final String serviceId = pendingFirstMessages.get(message.getId());
      // Only ids stored by the subscribeChatbot send callback match here. Updates for any other
      // outgoing message end at this point.
      if (serviceId == null) {
        UiLog.trace(TAG, "onEventMessageUpdated. Service id not found. Discard event.");
        return;
      }

      // The mapping is removed before the status check, so each welcome message resolves the
      // request at most once. On success pendingSubscribeIds keeps the id, and the capability
      // refresh below settles it through the branch with no pending first message.
      pendingFirstMessages.remove(message.getId());

      // Check message status
      if (status != 0) {
        // Any relevant status other than 0 counts as a failed first message. The pending subscribe
        // is dropped and listeners get 3 with onUnsubscribed.
        UiLog.trace(TAG, "onEventMessageUpdated. First message failed for serviceId: " + serviceId);
        pendingSubscribeIds.remove(serviceId);
        notifySubscribeStateListeners(serviceId, 3, false);
        return;
      }

      UiLog.trace(TAG, "onEventMessageUpdated. First message delivered for serviceId: " + serviceId);

      // Request capabilities refresh to be updated
      AccountManager.getInstance().getAccount().getCapabilitiesManager().refreshCapabilities(ChatbotsConverter.getInstance().serviceIdToUri(serviceId), true);
    });
  }

  @Override
  public void onChatbotsLoaded() {
    UiLog.trace(TAG, "onChatbotsLoaded");

    // Add the peer to the PAI
    List<URI> uris = new ArrayList<>();
    for (Chatbot chatbot : chatbotApi.getAllChatbots()) {
      uris.add(ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId()));
    }

    // Verify if list is empty
    if (uris.isEmpty()) {
      // An empty list skips the peer API call entirely.
      return;
    }

    addKnownPeers(uris);
  }

  @Override
  public void onConfigurationUpdated(Configuration configuration, boolean isFull, Account account) {
    UiLog.trace(TAG, "onConfigurationUpdated. isFull = " + isFull);
    reloadConfiguration(isFull);
  }

  @Override
  public void onConnectivityChanged(boolean connected, int networkType) {
    synchronized (configLock) {
      UiLog.debug(TAG, "onConnectivityChanged | connected=" + connected
          + " mIsConfigurationFull=" + configFull
          + " mIsChatBotsConfigurationReady=" + configReady);
      // Ready is set here only on the transition to connected with a full configuration. A
      // disconnect does not reset it; only reloadConfiguration recomputes it.
      if (connected && configFull && !configReady) {
        configReady = true;
        notifyReadyCallbacks();
      }
    }
  }

  @Override
  public void onResult(@NonNull Chatbot chatbot) {
    UiLog.trace(TAG, "onNewChatbotFound | serviceId: " + chatbot.getServiceId());
    // Add the peer to the pai
    addKnownPeers(Collections.singletonList(
        ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId())));
  }

  //---------------------------------------------------------------------------
  // Listener methods
  //---------------------------------------------------------------------------

  private void reloadConfiguration(boolean isFull) {
    synchronized (configLock) {
      final boolean isConnected = NetworkObserver.get().isConnected();
      UiLog.debug(TAG, "reloadConfiguration | isFull=" + isFull + " isConnected=" + isConnected);
      configFull = isFull;
      // Ready is recomputed on every reload and can fall back to false when offline or not full.
      // When it ends up true, the ready callbacks run again even if they already ran.
      configReady = isFull && isConnected;

      // The enabled listeners and ready callbacks run on the calling thread while configLock is
      // held.
      updateEnabledState();
      if (isFull) {
        final ChatbotConfiguration newConfig = createChatbotConfig();
        chatbotApi.onConfigurationChanged(newConfig);
        // The base catalog is downloaded only when none is held yet. A later full configuration
        // with a catalog already present does not fetch it again.
        if (chatbotApi.getBaseCatalog() == null) {
          chatbotApi.downloadBaseCatalog(ViewDefaults.SMALL_SIZE, false);
        }
        if (configReady) {
          notifyReadyCallbacks();
        }
      }
    }
  }

  private void loadAliasFunctionTimestamp(@NonNull String serviceId) {
    UiLog.trace(TAG, "loadAliasFunctionTimestamp | Chatbot ignore alias. Discard request.");
  }

  private void notifyAliasFunctionStateListeners(@NonNull String serviceId, int newState) {

    // Notify the listeners in a separate thread
    notifyExecutor.execute(() -> {
      UiLog.debug(TAG, "notifyAliasFunctionStateListeners | serviceId: " + serviceId
          + " | BotAliasFunctionState: " + ChatbotsUtils.getAliasFunctionStateName(newState));

      if (newState == 1) {
        loadAliasFunctionTimestamp(serviceId);
      }

      // If the state has already been notified to the application
      if (aliasFunctionStates.contains(serviceId)
          && (aliasFunctionStates.getValue(serviceId) == newState)) {
        // An alias state equal to the last one sent is dropped. The cache holds 50 ids, so an
        // evicted id is notified again.
        UiLog.debug(TAG, "notifyAliasFunctionStateListeners | Discard duplicated events");
        return;
      }

      // Cache the state to notify the UI
      aliasFunctionStates.putValue(serviceId, newState);

      // Notify the listeners
      for (Map.Entry<AliasFunctionListener, Set<String>> entry : aliasFunctionListeners.entrySet()) {
        // Check if the listener is related to the received serviceId
        if (!entry.getValue().contains(serviceId)) {
          continue;
        }
        entry.getKey().onAliasFunctionStateChanged(serviceId, newState);
      }
    });
  }

  /**
   * Description: Alias is ignored for chatbots, so the listeners are notified with a fixed alias function state.
   *
   * @param serviceId chatbots service id
   * @return void
   */
  @SuppressLint("WrongConstant")
  private void loadAliasFunctionState(@NonNull String serviceId) {
    UiLog.trace(TAG, "loadAliasFunctionState | Chatbot ignore alias. Discard event.");
    notifyAliasFunctionStateListeners(serviceId, 2);
  }

  /**
   * Description: Request to unsubscribe from a chatbot
   *
   * @param serviceId chatbot service id
   * @return void
   */
  public void unsubscribeChatbot(@NonNull String serviceId) {
    UiLog.trace(TAG, "unsubscribeChatbot. Unsubscribing for serviceId: " + serviceId);

    // Verify if the request was already made for this serviceId
    if (pendingUnsubscribeIds.contains(serviceId)) {
      UiLog.trace(TAG, "unsubscribeChatbot. ServiceId already requested. Discard event. " + serviceId);
      return;
    }

    // A second unsubscribe for the same service is ignored until a capabilities update or a failed
    // result clears this entry.
    pendingUnsubscribeIds.add(serviceId);

    // Notify the listeners unsubscribing state
    notifySubscribeStateListeners(serviceId, 4, true);

    // Unsubscribing (4) is notified before the request, so listeners see it even when the request
    // later fails.
    final URI uri = ChatbotsConverter.getInstance().serviceIdToUri(serviceId);

    // If capabilities for this serviceId are null, request them first.
    if (CapabilitiesManager.getDefault().lookupCapabilities(uri, false) == null) {
      UiLog.trace(TAG, "unsubscribeChatbot.Capabilities are not available. serviceId: " + serviceId);
      // Ignore the capabilities update triggered by this request
      ignoredAliasServiceIds.add(serviceId);
      // The request is sent from the capabilities callback with the URI that callback returns.
      CapabilitiesManager.getDefault().requestCapabilities(uri, resultUri -> {

        // Send unsubscribe request
        sendUnsubscribeRequest(resultUri, serviceId);
      }, true);
    } else {
      // Send unsubscribe request
      sendUnsubscribeRequest(uri, serviceId);
    }
  }

  /**
   * Description: Notify the subscribe state listeners for this serviceId
   *
   * @param serviceId chatbot service id
   * @param newState chatbot subscribe state
   * @param isNotify false when the state results from a failed request
   * @return void
   */
  private void notifySubscribeStateListeners(@NonNull String serviceId, int newState, boolean isNotify) {
    // Notify the listeners on different thread to avoid UiThread blocking operations
    notifyExecutor.execute(() -> {
      // if the event was already notified to the application ignore the event
      if (subscribeStates.contains(serviceId)
          && (subscribeStates.getValue(serviceId) == newState)) {
        UiLog.trace(TAG, "notifySubscribeStateListeners. Discard duplicated subscribe events | serviceId: " + serviceId);
        return;
      }

      // A state equal to the cached one returns before this line, and so skips the clear below and
      // the onSubscribed/onUnsubscribed calls too. For example, a failed unsubscribe still gets
      // through because the cache holds 4 at that point, not 1. The cache keeps 50 ids, so an
      // evicted id is notified again even for the same state.
      subscribeStates.putValue(serviceId, newState);

      // Clear the local copy of subscribed chatbots
      if (newState == 3 && isNotify) {
        // This runs only for an unsubscribed state reached normally. A failed subscribe passes
        // isNotify false and leaves the local list of subscribed chatbots as it is.
        chatbotApi.clearSubscribedChatbots();
      }

      for (Map.Entry<SubscribeStateListener, Set<String>> entry : subscribeListenersByService.entrySet()) {

        // Check if the listener is related to this serviceId
        if (!entry.getValue().contains(serviceId)) {
          continue;
        }

        entry.getKey().onSubscribeStateChanged(serviceId, newState);

        // Verify if the request has failed
        if (!isNotify) {

          // These calls happen only when isNotify is false, which callers pass for a failed
          // request. A failed subscribe (3) reaches onUnsubscribed, and a failed or rejected
          // unsubscribe (1) reaches onSubscribed.
          if (newState == 3) {
            entry.getKey().onUnsubscribed(serviceId);
          } else if (newState == 1) {
            entry.getKey().onSubscribed(serviceId);
          }
        }
      }

      for (SubscribeStateListener listener : subscribeListeners) {
        listener.onSubscribeStateChanged(serviceId, newState);

        // Verify if the request has failed
        if (!isNotify) {

          if (newState == 3) {
            listener.onUnsubscribed(serviceId);
          } else if (newState == 1) {
            listener.onSubscribed(serviceId);
          }
        }
      }
    });
  }

  public ChatbotApi getChatbotApi() {
    return chatbotApi;
  }

  /**
   * Description: Add the chatbot uri to the PAI
   *
   * @param peers list of chatbots that need to be added to the PAI
   * @return void
   */
  private void addKnownPeers(List<URI> peers) {
    PeerAPI peerApi = CoreApiProvider.getPeerApi();
    if (peerApi == null) {
      UiLog.debug(TAG, "addKnownPeer | PeerAPI is null");
      return;
    }

    // The outcome of adding known peers is only logged; failures are not retried.
    peerApi.addKnownPeer((peers1, succeed) -> UiLog.trace(TAG,
        "addKnownPeer | onOperationFinished. success = " + succeed), peers);
  }

  /**
   * Description: Get subscribe state based on chatbot information and capabilities.
   *
   * @param chatbot chatbot that will check they subscribe state
   */
  public int getSubscribeState(@NonNull final Chatbot chatbot) {
    // Bots accepted by ChatbotsUtils.isChatbotEnabled always report subscribed (1), ignoring any
    // cached or transient state.
    if (ChatbotsUtils.isChatbotEnabled(chatbot)) {
      UiLog.trace(TAG, "getSubscribeState. Chatbot is operator or authorized account. serviceId: " + chatbot.getServiceId());
      return 1;
    }

    // If the state has already been notified to the application consider this the valid state
    if (subscribeStates.contains(chatbot.getServiceId())) {
      // A cached state wins over capabilities, including the transient subscribing (2) and
      // unsubscribing (4) values.
      int cacheState = subscribeStates.getValue(chatbot.getServiceId());
      UiLog.trace(TAG, "getSubscribeState. Cached state: " + ChatbotsUtils.getSubscriptionStateName(cacheState));
      return cacheState;
    }

    final URI uri = ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId());
    // Validate serviceId
    if (uri == null) {
      UiLog.trace(TAG, "getSubscribeState. Uri is not valid. serviceId: " + chatbot.getServiceId());
      return -1;
    }

    // Validate capabilities
    final PeerCapabilities pc = CapabilitiesManager.getDefault().lookupCapabilities(uri, false);
    if (pc == null) {
      UiLog.trace(TAG, "getSubscribeState. Capabilities are not valid. serviceId: " + chatbot.getServiceId());
      return -1;
    }

    // Validate chatbot information
    if (!pc.getIsBotSubscribed() && chatbot.getInformationStatus() == 0) {
      UiLog.trace(TAG, "getSubscribeState. Chatbot information is basic. serviceId: " + chatbot.getServiceId());
      return -1;
    }

    // -1 above means unknown: no URI, no cached capabilities, or a not-subscribed bot with basic
    // information status 0.
    int newState = pc.getIsBotSubscribed() ? 1 : 3;
    UiLog.trace(TAG, "getSubscribeState. Capabilities state: " + ChatbotsUtils.getSubscriptionStateName(newState));
    // This is cached without notifying listeners, so a later notification of the same state is
    // discarded as a duplicate.
    subscribeStates.putValue(chatbot.getServiceId(), newState);
    return newState;
  }

  /**
   * Description: Retrieve the alias function state of a specific chatbot.
   *
   * @param serviceId service UID which identifies a chatbot
   * @return chatbot returned state, or -1 when it is not available
   */
  @SuppressLint("WrongConstant")
  public int getAliasFunctionState(@NonNull String serviceId) {

    // After the first lookup this always answers 2. The first call for an id returns -1 and queues
    // a notification of state 2 instead.
    final URI uri = ChatbotsConverter.getInstance().serviceIdToUri(serviceId);
    // Validate serviceId
    if (uri == null) {
      UiLog.trace(TAG, "getAliasFunctionState. Uri is not valid. serviceId: " + serviceId);
      return -1;
    }

    // Validate capabilities
    final PeerCapabilities pc = CapabilitiesManager.getDefault().lookupCapabilities(uri, false);
    if (pc == null) {
      UiLog.trace(TAG, "getAliasFunctionState. Capabilities are not valid. serviceId: " + serviceId);
      return -1;
    }

    // If the alias function state has not been loaded
    if (!aliasFunctionStates.contains(serviceId)) {
      // get the current alias function state
      UiLog.trace(TAG, "getAliasFunctionState. Cache missed.");

      // Load alias function state for the serviceId received
      loadAliasFunctionState(serviceId);

      // Since the request is async return -1 to state that the alias function state is not available
      return -1;
    }

    UiLog.trace(TAG, "getAliasFunctionState. Chatbot ignore alias. Discard event.");
    return 2;
  }

  public void removeSubscribeListener(@NonNull SubscribeStateListener listener) {
    // This drops the listener from both the per-service and global sets, together with all of its
    // service ids.
    subscribeListenersByService.remove(listener);
    subscribeListeners.remove(listener);
  }

  /**
   * Description: Remove an EnabledStateListener from the user listeners
   *
   * @return void
   */
  public void removeEnabledListener(@NonNull EnabledStateListener listener) {
    enabledListeners.remove(listener);
  }

  public boolean isReady() {
    return configReady;
  }

  /**
   * Description: Add an AliasStateListener to the user listeners
   *
   * @param listener observer intended to receive alias function state events for a specific serviceId
   * @return void
   */
  public void addAliasFunctionListener(@NonNull String serviceId, @NonNull AliasFunctionListener listener) {

    // One listener can follow several service ids; each call adds one, and removal drops them all
    // at once.
    final Set<String> list = (aliasFunctionListeners.get(listener));
    if (list == null) {
      final Set<String> services = new SynchronizedSet<>();
      services.add(serviceId);
      aliasFunctionListeners.put(listener, services);
    } else {
      list.add(serviceId);
    }
  }

  public void removeReadyCallback(@NonNull ReadyCallback callback) {
    readyCallbacks.remove((callback));
  }

  /**
   * Description: Remove an AliasStateListener from the user listeners
   *
   * @param listener observer intended to receive alias function state events for a specific serviceId
   * @return void
   */
  public void removeAliasFunctionListener(@NonNull AliasFunctionListener listener) {
    aliasFunctionListeners.remove(listener);
  }

  /**
   * Description: Request to subscribe to a chatbot and send the requested service a welcome message.
   *
   * @param serviceId chatbot service id
   * @param firstMessage welcome message -> mandatory
   * @return void
   */
  public void subscribeChatbot(@NonNull String serviceId, @Nullable String firstMessage) {

    UiLog.trace(TAG, "subscribeChatbot. Subscribing for serviceId: " + serviceId +
        " | firstMessage: " + firstMessage);

    // Welcome message not empty (Mandatory)
    if (TextUtils.isEmpty(firstMessage)) {
      // A null or empty first message returns without any state notification.
      UiLog.trace(TAG, "subscribeChatbot. First message is not valid.");
      return;
    }

    // Verify if the request was already made for this serviceId
    if (pendingSubscribeIds.contains(serviceId)) {
      UiLog.trace(TAG, "subscribeChatbot. ServiceId already requested. Discard event. " + serviceId);
      return;
    }

    // The id is marked pending before the message is sent, so a second call for the same service
    // is ignored until the request resolves.
    pendingSubscribeIds.add(serviceId);

    // Notify listeners subscribing state
    notifySubscribeStateListeners(serviceId, 2, true);

    // Send message
    ChatbotsUtils
        .sendMessage(chatMessage -> {
          UiLog.trace(TAG, "subscribeChatbot. First message sent for serviceId: " + serviceId
              + " with id: " + chatMessage.getId() + " | Waiting for it to be delivered.");
          // A message id is only known once the send callback fires. Until then a status update
          // for it finds no serviceId.
          pendingFirstMessages.put(chatMessage.getId(), serviceId);

        }, ChatbotsConverter.getInstance().serviceIdToUri(serviceId), firstMessage,
            ChatUtils.createPlainTextType(), true);
  }

  /**
   * Description: Send unsubscribe request to the chatbot service
   *
   * @param uri the URI of the chatbot to unsubscribe
   * @param serviceId chatbot service id
   * @return void
   */
  private void sendUnsubscribeRequest(@NonNull URI uri, @NonNull String serviceId) {

    // Send request to the chatbot service
    final ChatbotAPI chatbotApi = AccountApiProvider.getChatbotApi();
    if (chatbotApi == null) {
      UiLog.debug(TAG, "unsubscribeChatbot | ChatbotAPI is null");
      return;
    }

    chatbotApi
        .setAliasFunctionState(result -> {
          UiLog.trace(TAG, "unsubscribeChatbot. onChatbotOperationFinished. serviceId: " + serviceId +
              " | Result: " + ChatbotsUtils.getCommandResultName(result));

          // This is cleared on both outcomes so a later capabilities update for the bot is not
          // swallowed.
          ignoredAliasServiceIds.remove(serviceId);

          // Only result 3 is handled as success. Any other result clears the pending unsubscribe
          // and reports state 1 as a failure, letting a later unsubscribeChatbot call retry.
          if (result != 3) {
            pendingUnsubscribeIds.remove(serviceId);
            // Notify listeners failure
            notifySubscribeStateListeners(serviceId, 1, false);
          } else {
            notifyAliasFunctionStateListeners(serviceId, 1);

            // Request capabilities refresh to be updated
            CapabilitiesManager.getDefault().refreshCapabilities(uri, true);
          }
        }, uri, 1);
  }

  /**
   * Add a new state listener
   *
   * @param serviceId chatbot service id
   * @param listener listener to be added
   */
  public void addSubscribeListener(@NonNull String serviceId, @NonNull SubscribeStateListener listener) {
    final Set<String> list = subscribeListenersByService.get(listener);
    if (list == null) {
      final Set<String> services = new SynchronizedSet<>();
      services.add(serviceId);
      subscribeListenersByService.put(listener, services);
    } else {
      list.add(serviceId);
    }
  }

  /**
   * Add a global subscribe listener
   *
   * @param listener global listener to be added
   */
  public void addGlobalSubscribeListener(@NonNull SubscribeStateListener listener) {
    subscribeListeners.add(listener);
  }

  /**
   * Description: Add an EnabledStateListener to the user listeners
   *
   * @return void
   */
  public void addEnabledListener(@NonNull EnabledStateListener listener) {
    enabledListeners.add(listener);
  }

  public void addReadyCallback(@NonNull ReadyCallback callback) {
    readyCallbacks.add(callback);
  }

  //---------------------------------------------------------------------------
  // Utils methods
  //---------------------------------------------------------------------------

  @SuppressLint("SwitchIntDef")
  private boolean isRelevantMessageStatus(int status) {
    return status == 0
        || status == 7
        || status == 13
        || status == 15;
  }

  private long getAliasCacheDuration() {
    return DEFAULT_BASE_CATALOG_CACHE_DURATION;
  }

  private long getHourMillis() {
    return DEFAULT_CHATBOT_CACHE_DURATION;
  }

  private String getPreferenceValue() {
    return CHATBOT_INFO_VERSION;
  }

  private long getTimestampTtl() {
    return DEFAULT_REQUESTS_TIMEOUT;
  }

  private long getTenMinutesMillis() {
    return DEFAULT_GENERAL_CACHE_DURATION;
  }

  /**
   * Event callback to get Alias function state updates
   */
  public interface AliasFunctionListener {

    /**
     * Callback called when a new alias function state arrives to the client
     *
     * @param serviceId chatbot service uid
     */
    @WorkerThread
    void onAliasFunctionStateChanged(@NonNull String serviceId, int newState);

  }

  /**
   * Callback to get subscribe state results
   */
  public interface SubscribeStateListener {

    /**
     * Callback called when a new subscribe state arrives to the client
     */
    @WorkerThread
    void onSubscribeStateChanged(@NonNull String serviceId, int state);

    /**
     * Called from this manager only for a failed subscribe: the first message failed, or
     * capabilities showed the bot as not subscribed.
     */
    @WorkerThread
    void onUnsubscribed(@NonNull String serviceId);

    /**
     * Called from this manager only when an unsubscribe fails: the bot stayed subscribed, or the
     * request result was not 3.
     */
    @WorkerThread
    void onSubscribed(@NonNull String serviceId);

  }

  /**
   * Callback to get the module enabled state changes
   */
  public interface EnabledStateListener {

    /**
     * Callback called when the module enabled state changes
     */
    @WorkerThread
    void onEnabledStateChanged(boolean enabled);
  }

  /**
   * Callback called when the configuration changes and chatbots services are ready.
   */
  public interface ReadyCallback {

    /**
     * This can be called more than once, on each reload or reconnect that finds the configuration
     * full and connected.
     */
    @WorkerThread
    void onReady();
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface SubscribeState {

  }
}
