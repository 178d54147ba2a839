package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Manages requests to chatbot services. This class is responsible for building and managing a retrofit client for chatbot's directory and
 * information web services. This class also defines the behaviour of this service upon request types and is responsible for arranging request
 * results to be delivered to appropriate listeners and/or call other internal functions to process/handle these results.
 *
 * @see BotService
 * @see ChatbotService
 */
public class RequestManager {

  /**
   * List that contains all service id's that have requests made that are still waiting for server response.
   */
  private final List<String> pendingRequests;

  /**
   * Application Chatbots configuration
   */
  ChatbotConfiguration config;


  /**
   * Executor that runs the requests on background threads
   */
  private final Executor executor;

  /**
   * Reference to the retrofit chatbot discovery service
   */
  ChatbotService chatbotDiscoveryService;

  /**
   * Reference to the retrofit chatbot information services
   */
  BotService chatbotInfoService;

  /**
   * Reference to the base url currently set for all discovery requests
   */
  private String discoveryUrl;

  /**
   * Reference to the base url currently set for all chatbots information requests
   */
  private String infoUrl;

  /**
   * Constructor
   *
   * @param config application chatbot configuration controller
   */
  public RequestManager(ChatbotConfiguration config) {
    AppLog.getLogger().info("RequestsManager", "Initializing Requests Manager");
    // Copy-on-write lets isRequestPending read without locking while executor threads remove
    // entries.
    this.pendingRequests = new CopyOnWriteArrayList<>();
    this.config = config;
    // A cached pool starts a thread per concurrent request and reuses idle ones, with no upper
    // bound.
    executor = Executors.newCachedThreadPool();
    // Either service may still be null after this if the config lacks a URL or the required
    // credentials; every request method checks for that.
    buildDiscoveryService();
    buildInfoService();
  }

  //============================================================================================================ METHODS

  /**
   * Process and executes the received request
   *
   * @param request information about the request
   */
  public void executeRequest(@NonNull ClientSettings request) {
    // The priority selects the request type, 0 to 7. Any other value is only logged, and no
    // listener is told.
    switch (request.getPriority()) {
      case 0:
        requestBaseCatalog(request);
        break;
      case 1:
        requestCategories(request);
        break;
      case 2:
        requestSubscribed(request);
        break;
      case 3:
        requestLabel(request);
        break;
      case 4:
        search(request);
        break;
      case 5:
        requestSearchByNickname(request);
        break;
      case 6:
        requestChatbot(request);
        break;
      case 7:
        requestAccountsCategory(request);
        break;
      default:
        AppLog.getLogger().error("RequestsManager", "Invalid request type = " + request.getPriority());
    }
  }

  /**
   * Returns an indicator if there's already a request being made for a given service (identified by its id), so that other requests don't
   * occur.
   *
   * @param serviceId service's identifier
   */
  public boolean isRequestPending(String serviceId) {
    // Reads without the lock taken in requestChatbot. Only requestChatbot adds entries, keyed by
    // the request title.
    return pendingRequests.contains(serviceId);
  }

  /**
   * Returns an indicator if retrofit has already been created for chatbot information services and it is ready to be used
   *
   * @return true if service is ready to be used, false otherwise
   */
  public boolean hasInfoService() {
    return chatbotInfoService != null;
  }

  /**
   * Returns an indicator if retrofit has already been created for chatbot discovery services and it is ready to be used
   *
   * @return true if service is ready to be used, false otherwise
   */
  public boolean hasDiscoveryService() {
    return chatbotDiscoveryService != null;
  }

  /**
   * Updates retrofit service with new application configuration
   *
   * @param config updated application chatbot configuration controller with new settings
   */
  public void updateConfig(ChatbotConfiguration config) {
    // Each service is rebuilt only when its URL differs from the one last built. New credentials
    // or a new timeout with an unchanged URL keep the old clients.
    this.config = config;
    buildDiscoveryService();
    buildInfoService();
  }

  //============================================================================================================ MAIN REQUEST

  /**
   * Handles request for chatbots base catalog.
   */
  private void requestBaseCatalog(final ClientSettings request) {
    // With no discovery service the failure callback runs on the calling thread; otherwise the
    // work goes to an executor thread. The other request methods follow the same pattern.
    if (chatbotDiscoveryService == null) {
      AppLog.getLogger().error("RequestsManager", "requestBaseCatalog. Unable to perform request. mChatbotDiscoveryService invalid");
      onBaseCatalogRequestFailed(request);
    } else {
      executor.execute(new RequestRunnable(this, request));
    }
  }


  /**
   * Handles request for chatbots categories, which are part of the discovery web service.
   */
  private void requestCategories(final ClientSettings request) {
    if (chatbotDiscoveryService == null) {
      AppLog.getLogger().error("RequestsManager", "requestCategories. Unable to perform request. mChatbotDiscoveryService invalid");
      onCategoriesRequestFailed(request);
    } else {
      executor.execute(new RequestTask(this, request));
    }
  }


  /**
   * Handles request for subscribed chatbot accounts.
   */
  private void requestSubscribed(final ClientSettings request) {
    if (chatbotDiscoveryService == null) {
      AppLog.getLogger().error("RequestsManager", "requestSubscribed. Unable to perform request. mChatbotDiscoveryService invalid");
      onSubscribedRequestFailed(request);
    } else {
      executor.execute(new SubscribedRequestTask(this, request));
    }
  }


  /**
   * Handles request for chatbots filtered by a given label.
   */
  private void requestLabel(final ClientSettings request) {
    if (chatbotDiscoveryService == null) {
      AppLog.getLogger().error("RequestsManager", "requestLabel. Unable to perform request. mChatbotDiscoveryService invalid");
      onLabelRequestFailed(request);
    } else {
      executor.execute(new LabelRequestTask(this, request));
    }
  }

  /**
   * Handles request for a search given a keyword.
   */
  private void search(final ClientSettings request) {
    if (chatbotDiscoveryService == null) {
      AppLog.getLogger().error("RequestsManager", "search. Unable to perform request. mChatbotDiscoveryService invalid");
      onSearchFailed(request);
    } else {
      executor.execute(new SearchTask(this, request));
    }
  }

  /**
   * Requests a chatbot given its nickname
   */
  private void requestSearchByNickname(final ClientSettings request) {
    if (chatbotInfoService == null) {
      AppLog.getLogger().error("RequestsManager", "requestSearchByNickname. Unable to perform request. mChatbotInfoService invalid");
      onSearchByNicknameFailed(request);
    } else {
      executor.execute(new NicknameSearchTask(this, request));
    }
  }

  /**
   * Request data for a single chatbot given its service id.
   */
  private void requestChatbot(final ClientSettings request) {
    if (chatbotInfoService == null) {
      AppLog.getLogger().error("RequestsManager", "requestChatbot. Unable to perform request. mChatbotInfoService is invalid");
      // Reported with code -1 and no response, so the listener gets an empty etag and the default
      // expiry from getExpirationDate.
      onChatbotRequestFailed(request, -1, null);
      return;
    }
    // The check and the add share one lock so two threads cannot both start a request for the same
    // title. A duplicate is dropped without any listener callback.
    synchronized (pendingRequests) {
      if (pendingRequests.contains(request.getTitle())) {
        AppLog.getLogger().warn("RequestsManager", "requestChatbot. There is already a request for " + request.getTitle() + ", discarding...");
        return;
      }

      pendingRequests.add(request.getTitle());
    }
    // Only onChatbotRequestSuccess or onChatbotRequestFailed clears this entry; until one of them
    // runs, later requests for the same title are discarded.
    executor.execute(new ChatbotRequestTask(this, request));
  }

  /**
   * Requests for a list of chatbot accounts from a given category.
   */
  private void requestAccountsCategory(final ClientSettings request) {
    if (chatbotDiscoveryService == null) {
      AppLog.getLogger().error("RequestsManager", "requestAccountsCategory. Unable to perform request. mChatbotDiscoveryService invalid");
      onAccountsCategoryRequestFailed(request);
    } else {
      executor.execute(new AccountsCategoryRequestTask(this, request));
    }
  }

//======================================================================================= SERVER BASE CALLS

  /**
   * On request for base catalog sent successfully, process data received
   */
  final void onBaseCatalogRequestSuccess(ClientSettings requestInfo, byte[] domainData, String etag) {
    final BaseCatalogListener callback = requestInfo.getListener();
    // Success handlers return silently when the request carries no listener.
    if (callback == null) {
      return;
    }

    // The overview is parsed from the etag, while the raw domainData bytes go to the listener
    // unparsed.
    EntryBuckets info = ChatbotDiscoveryParser.parseOverview(etag);

    callback.onBaseCatalogRequestSuccess(info, domainData, etag);
  }

  /**
   * On request for base catalog sent failed, notifies the listener.
   */
  final void onBaseCatalogRequestFailed(ClientSettings requestInfo) {
    final BaseCatalogListener callback = requestInfo.getListener();
    if (callback != null) {
      callback.onBaseCatalogRequestFailed();
    }
  }

  /**
   * On request for categories sent successfully, parsers returned data
   */
  final void onCategoriesRequestSuccess(ClientSettings requestInfo, CategoriesSchema categoriesData) {
    final CategoriesListener callback = requestInfo.getSink();
    if (callback == null) {
      return;
    }

    List<Category> categories = ChatbotDiscoveryParser.parseCategories(categoriesData);

    callback.onCategoriesRequestSuccess(categories, categoriesData.getItemsReturned(), categoriesData.getOffset(), categoriesData.getTotalItems());
  }

  /**
   * On request for label sent successfully, process data received
   */
  final void onLabelRequestSuccess(final ClientSettings requestInfo, final ServerResponse content) {
    AppLog.getLogger().info("RequestsManager", "onLabelRequestSuccess. label = " + requestInfo.getLabel()
        + "; itemsReturned = " + content.getItemsReturned()
        + "; offset = " + content.getOffset()
        + "; limit = " + requestInfo.getRetries()
        + "; totalItems = " + content.getTotalItems());

    final LabelChatbotsListener callback = requestInfo.getFormatter();
    if (callback == null) {
      return;
    }

    List<Chatbot> chatbots = ChatbotDiscoveryParser.parseChatbotsList(content);
    callback.onLabelRequestSuccess(chatbots, requestInfo.getLabel(), content.getOffset());
  }

  /**
   * On request for label sent failed, notifies the listener.
   */
  final void onLabelRequestFailed(ClientSettings requestInfo) {
    AppLog.getLogger().warn("RequestsManager", "onLabelRequestFailed. label = " + requestInfo.getLabel() + "; offset = " + requestInfo.getTimeout());
    final LabelChatbotsListener callback = requestInfo.getFormatter();
    if (callback != null) {
      callback.onLabelRequestFailed(requestInfo.getLabel(), requestInfo.getTimeout());
    }
  }

  /**
   * On request for categories sent failed, notifies the listener.
   */
  final void onCategoriesRequestFailed(ClientSettings requestInfo) {
    final CategoriesListener callback = requestInfo.getSink();
    if (callback != null) {
      callback.onCategoriesRequestFailed();
    }
  }

  /**
   * On request for subscribed sent successfully, parsers returned data
   */
  final void onSubscribedRequestSuccess(ClientSettings requestInfo, final ServerResponse content) {
    AppLog.getLogger().info("RequestsManager", "onSubscribedRequestSuccess. itemsReturned = " + content.getItemsReturned()
        + "; offset = " + content.getOffset()
        + "; limit = " + requestInfo.getRetries()
        + "; totalItems = " + content.getTotalItems());

    final SubscribedChatbotsListener callback = requestInfo.getFilter();
    if (callback == null) {
      return;
    }

    List<Chatbot> chatbots = ChatbotDiscoveryParser.parseChatbotsList(content);
    callback.onSubscribedRequestSuccess(chatbots, content.getOffset());
  }

  /**
   * On request for subscribed sent failed, notifies the listener.
   */
  final void onSubscribedRequestFailed(ClientSettings requestInfo) {
    AppLog.getLogger().warn("RequestsManager", "onSubscribedRequestFailed. offset = " + requestInfo.getTimeout());
    final SubscribedChatbotsListener callback = requestInfo.getFilter();
    if (callback != null) {
      callback.onSubscribedRequestFailed(requestInfo.getTimeout());
    }
  }

  /**
   * On request for accounts category sent failed, notifies the listener.
   */
  final void onAccountsCategoryRequestFailed(ClientSettings requestInfo) {
    AppLog.getLogger().warn("RequestsManager", "onAccountsCategoryRequestFailed.  category id = "
        + requestInfo.getBatchSize() + "; offset = " + requestInfo.getTimeout());
    final CategoryChatbotsListener callback = requestInfo.getReader();
    if (callback != null) {
      callback.onStateChanged(requestInfo.getBatchSize(), requestInfo.getTimeout());
    }
  }

  /**
   * On request for accounts category sent successfully, parsers returned data
   */
  final void onAccountsCategorySuccess(ClientSettings requestInfo, final ServerResponse accountsContent) {
    AppLog.getLogger().info("RequestsManager", "onAccountsCategorySuccess. category id = " + requestInfo.getBatchSize()
        + "; itemsReturned = " + accountsContent.getItemsReturned()
        + "; offset = " + accountsContent.getOffset()
        + "; limit = " + requestInfo.getRetries()
        + "; totalItems = " + accountsContent.getTotalItems());

    final CategoryChatbotsListener callback = requestInfo.getReader();
    if (callback == null) {
      return;
    }

    List<Chatbot> chatbots = ChatbotDiscoveryParser.parseChatbotsList(accountsContent);

    callback.onItemsChanged(chatbots, requestInfo.getBatchSize(), accountsContent.getOffset());
  }

  /**
   * On request for chatbot info sent successfully, parsers ChatbotInfo object
   */
  final void onChatbotRequestSuccess(ClientSettings requestInfo, final ProfileRoot content, Response<?> response) {
    AppLog.getLogger().info("RequestsManager", "onChatbotRequestSuccess. serviceId = " + requestInfo.getTitle());

    final ChatbotRequestListener callback = requestInfo.getWriter();
    if (callback != null) {
      Chatbot detailedBot = ChatbotInformationParser.parseChatbotDetailed(content);
      callback.onChatbotRequestSuccess(detailedBot, getEtagHeader(response), getExpirationDate(response));
    }

    // Removal comes after the listener runs, so isRequestPending still reports the title during
    // the callback. Removal happens even when no listener is set.
    pendingRequests.remove(requestInfo.getTitle());
  }

  /**
   * On request for chatbot info sent failed, sends callback indicating the request failed
   */
  final void onChatbotRequestFailed(ClientSettings requestInfo, int errorCode, Response<?> response) {
    AppLog.getLogger().info("RequestsManager", "onChatbotRequestFailed. serviceId = " + requestInfo.getTitle());
    final ChatbotRequestListener callback = requestInfo.getWriter();
    if (callback != null) {
      callback.onChatbotRequestFailed(requestInfo.getTitle(), errorCode, getEtagHeader(response), getExpirationDate(response));
    }

    // Cleared here too, so a failed request lets the same title be requested again.
    pendingRequests.remove(requestInfo.getTitle());
  }

  /**
   * On request for search sent successfully, parses returned data
   */
  final void onSearchSuccess(ClientSettings requestInfo, final ServerResponse content) {
    AppLog.getLogger().info("RequestsManager", "onSearchSuccess. keyword = " + requestInfo.getName()
        + "; onlyCallABot = " + requestInfo.isEnabled()
        + "; itemsReturned = " + content.getItemsReturned()
        + "; offset = " + content.getOffset()
        + "; limit = " + requestInfo.getRetries()
        + "; totalItems = " + content.getTotalItems());

    final StatusListener callback = requestInfo.getCodec();
    if (callback == null) {
      return;
    }

    List<Chatbot> chatbots = ChatbotDiscoveryParser.parseChatbotsList(content);

    callback.onSuccess(requestInfo.getName(), chatbots);
  }

  /**
   * On request for searches sent failed, sends callback indicating the request has failed
   */
  final void onSearchFailed(ClientSettings requestInfo) {
    AppLog.getLogger().warn("RequestsManager", "onSearchFailed. keyword = " + requestInfo.getName());
    final StatusListener callback = requestInfo.getCodec();
    if (callback != null) {
      callback.onError(requestInfo.getName());
    }
  }

  /**
   * On request to search chatbots by nickname sent successfully, processes data received
   */
  final void onSearchByNicknameSuccess(ClientSettings requestInfo, ProfileRoot content) {
    AppLog.getLogger().info("RequestsManager", "onSearchByNicknameSuccess. nickname = " + requestInfo.getName());
    final NicknameSearchCallback callback = requestInfo.getHandler();
    if (callback == null) {
      return;
    }

    final Chatbot bot = ChatbotInformationParser.parseChatbotDetailed(content);
    // A null parse result goes down the failure path, so the listener gets onError instead of a
    // result.
    if (bot == null) {
      AppLog.getLogger().error("RequestsManager", "onSearchByNicknameSuccess. failed to parse chatbot");
      onSearchByNicknameFailed(requestInfo);
    } else {
      callback.onErrorDetail(requestInfo.getName(), bot);
    }
  }

  /**
   * On request to search chatbots by nickname sent failed, sends callback indicating request has failed
   */
  final void onSearchByNicknameFailed(ClientSettings requestInfo) {
    AppLog.getLogger().warn("RequestsManager", "onSearchByNicknameFailed. nickname = " + requestInfo.getName());
    final NicknameSearchCallback callback = requestInfo.getHandler();
    if (callback != null) {
      callback.onError(requestInfo.getName());
    }
  }


//============================================================================================ RETROFIT BUILDER

  /**
   * Creates a retrofit instance built with the url set on the application chatbot configuration instance for chatbot information requests.
   */
  private void buildInfoService() {
  	String currUrl = config.getChatbotInfoUrl();
    if (TextUtils.isEmpty(currUrl)) {
      // Can't build
      AppLog.getLogger().warn("RequestsManager", "buildInfoService. no info directory url found on config. discard");
      // Clearing infoUrl makes the next valid configuration rebuild even when its URL matches the
      // earlier one. The existing chatbotInfoService is discarded.
      infoUrl = null;
      chatbotInfoService = null;
      return;
    }

    if (!hasRequiredAuthParams()) {
      // Mandatory authentication not configured properly
      AppLog.getLogger().warn("RequestsManager", "buildInfoService. invalid parameters for mandatory authentication");
      infoUrl = null;
      chatbotInfoService = null;
      return;
    }

    if (TextUtils.equals(infoUrl, currUrl)) {
      // URL's are equal, no need to rebuild
      AppLog.getLogger().info("RequestsManager", "buildInfoService. old and new chatbot info urls are equal, discard. (" + currUrl + ")");
      return;
    }

    infoUrl = currUrl;
    AppLog.getLogger().info("RequestsManager", "buildInfoService. configuring info with url = " + infoUrl);

    // Logging, then timeouts, then the auth handlers are added in this order; the discovery client
    // is set up the same way.
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    addLoggingInterceptor(clientBuilder);
    configureTimeouts(clientBuilder);
    addAuthInterceptors(clientBuilder);

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.client(clientBuilder.build());
    retrofitBuilder.baseUrl(infoUrl);
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
    Retrofit retrofit = retrofitBuilder.build();

    chatbotInfoService = retrofit.create(BotService.class);
    AppLog.getLogger().info("RequestsManager", "buildInfoService. info service created");
  }

  /**
   * Creates a retrofit instance built with the url configured on the application chatbot configuration instance for chatbot discovery
   * requests.
   */
  private void buildDiscoveryService() {
  	String currUrl = config.getChatbotDirectoryUrl();
    if (TextUtils.isEmpty(currUrl)) {
      // Can't build
      AppLog.getLogger().warn("RequestsManager", "buildDiscoveryService. no chatbot directory url found on config. discard");
      // With the service null, every discovery request fails at once through its failure callback.
      // discoveryUrl is cleared so the next valid configuration rebuilds.
      chatbotDiscoveryService = null;
      discoveryUrl = null;
      return;
    }

    if (!hasRequiredAuthParams()) {
      // Mandatory authentication not configured properly, discard service instance
      AppLog.getLogger().warn("RequestsManager", "buildDiscoveryService. invalid parameters for mandatory authentication");
      chatbotDiscoveryService = null;
      discoveryUrl = null;
      return;
    }

    if (TextUtils.equals(discoveryUrl, currUrl)) {
      // URL's are equal, no need to rebuild
      AppLog.getLogger().info("RequestsManager", "buildDiscoveryService. old and new chatbot directory urls are equal, discard. ("
          + currUrl + ")");
      return;
    }

    discoveryUrl = currUrl;
    AppLog.getLogger().info("RequestsManager", "buildDiscoveryService. configuring discovery with url = " + discoveryUrl);

    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    addLoggingInterceptor(clientBuilder);
    configureTimeouts(clientBuilder);
    addAuthInterceptors(clientBuilder);

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.client(clientBuilder.build());
    retrofitBuilder.baseUrl(discoveryUrl);
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
    Retrofit retrofit = retrofitBuilder.build();

    chatbotDiscoveryService = retrofit.create(ChatbotService.class);
    AppLog.getLogger().info("RequestsManager", "buildDiscoveryService. discovery service created");
  }

  /**
   * Checks whether the parameters for mandatory authentication are set, in case it is enabled on the application settings.
   */
  private boolean hasRequiredAuthParams() {
    // Credentials are required only when custom discovery is enabled; otherwise this passes even
    // with none set.
    if (!config.isCustomDiscoveryEnabled()) {
      // No authentication mandatory
      return true;
    }

    if (TextUtils.isEmpty(config.getAuthPassword())) {
      // No password set
      return false;
    }

    if (TextUtils.isEmpty(config.getAuthUsername())) {
      // No user name set
      return false;
    }

    // has required parameters
    return true;
  }

  /**
   * Adds an interceptor to write to the logs all outgoing requests and incoming responses with body data included.
   */
  private void addLoggingInterceptor(OkHttpClient.Builder clientBuilder) {
    RequestLogger logger = new RequestLogger(this);

    HttpLoggingInterceptor logging = new HttpLoggingInterceptor(logger);
    logging.setLevel(HttpLoggingInterceptor.Level.BODY);
    clientBuilder.addInterceptor(logging);
  }

  /**
   * Configures connect and read timeout to the same value.
   */
  private void configureTimeouts(OkHttpClient.Builder clientBuilder) {
    // getRequestsTimeout is taken as seconds for both the connect and the read timeout.
    clientBuilder.connectTimeout(config.getRequestsTimeout(), TimeUnit.SECONDS);
    clientBuilder.readTimeout(config.getRequestsTimeout(), TimeUnit.SECONDS);
  }

  /**
   * Adds the authentication handlers when both the user name and the password are configured.
   */
  private void addAuthInterceptors(OkHttpClient.Builder clientBuilder) {
    // This does not look at isCustomDiscoveryEnabled: credentials are attached whenever both the
    // user name and the password are set.
    if (!TextUtils.isEmpty(config.getAuthPassword()) && !TextUtils.isEmpty(config.getAuthUsername())) {
      StringPair credentials = new StringPair(config.getAuthUsername(), config.getAuthPassword());
      DigestAuthenticator authenticator = new DigestAuthenticator(credentials);
      // Each client gets a new cache, shared by the authenticator and AuthCacheInterceptor, so a
      // rebuild starts with no cached authentication.
      ConcurrentHashMap<String, ChainHandler> authCache = new ConcurrentHashMap<>();
      clientBuilder.authenticator(new CachingAuthenticator(authenticator, authCache));
      clientBuilder.addInterceptor(new HeaderInterceptor(authCache));
      clientBuilder.addInterceptor(new AuthInterceptor(this));
    }
  }

//========================================================================================================UTILS

  @NonNull
  private String getEtagHeader(Response<?> response) {
    // Never returns null: no response, no headers or no "Etag" entry all give "". The key is
    // looked up exactly as "Etag", and only its first value is used.
    if (response == null) {
      return "";
    }

    okhttp3.Headers headers = response.headers();
    if (headers.size() == 0) {
      return "";
    }

    List<String> etagHeader = headers.values("Etag");
    return isNullOrEmpty(etagHeader) ? "" : etagHeader.get(0);
  }

  @Nullable
  String toSortOrder(ClientSettings requestInfo) {
    String sortOrder;
    switch (requestInfo.getLabel()) {
      case "NEW":
        sortOrder = "CREATION_DATE";
        break;
      case "TOP":
        sortOrder = "NUMBER_OF_SUBSCRIPTIONS_DESC";
        break;
      case "RECOMMENDED":
        sortOrder = "RECOMMENDED";
        break;
      default:
        sortOrder = null;
        break;
    }
    return sortOrder;
  }

  private boolean isNullOrEmpty(List<?> items) {
    return items == null || items.isEmpty();
  }

  /**
   * The default expiry is now plus getGeneralCacheTtl, added directly to milliseconds. A max-age
   * directive in the first Cache-Control value overrides it.
   */
  private long getExpirationDate(Response<?> response) {
    long time = System.currentTimeMillis() + config.getGeneralCacheTtl();
    if (response == null) {
      return time;
    }

    List<String> cacheControl = response.headers().values("Cache-Control");
    if (isNullOrEmpty(cacheControl)) {
      return time;
    }

    // Example: "no-cache, max-age=3600" splits into "no-cache" and " max-age=3600"; trimming and
    // stripping the prefix gives 3600, so the expiry is now plus 3,600,000 ms.
    String[] headerValues = cacheControl.get(0).split(",");
    // A value made only of commas splits into no tokens.
    if (headerValues.length == 0) {
      return time;
    }

    for (String value : headerValues) {
      if (!value.contains("max-age=")) {
        continue;
      }

      String result = value.trim().replace("max-age=", "");
      try {
        // The first token that parses wins. A non-numeric max-age is skipped and later tokens are
        // tried.
        long seconds = Long.parseLong(result);
        long newTime = System.currentTimeMillis() + seconds * 1000;
        AppLog.getLogger().info("RequestsManager", "getExpirationDate. expiration date obtained = " + newTime);
        return newTime;
      } catch (NumberFormatException ex) {
        // Do nothing
      }
    }

    return time;
  }
}
