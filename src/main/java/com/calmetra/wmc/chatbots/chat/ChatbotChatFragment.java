/*
 * Shows a one-to-one chat with a chatbot. It resolves the chatbot from the contact URI and renders
 * it in the toolbar as a title, subtitle and round logo. It places a chatbot header item at the
 * top of the message list and can open a persistent-menu panel below the input form. The `chatbot`
 * field is filled in `onActivityCreated`, reloaded in `onResume` and on some callbacks, and most
 * other methods read it without a null check. Listeners added in `subscribeEvents` are removed in
 * `unsubscribeEvents`, and most event callbacks defer their work through `runWhenReady` with small
 * task objects. A spam chat gets a reduced screen: no menu, no input refresh, no header request
 * and no avatar loading.
 */
package com.calmetra.wmc.chatbots.chat;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilitiesViewModel;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.components.rolloutbar.CurrentBarId;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.Status;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.AppGuide;
import unnamed.BaseMediaItem;
import unnamed.BottomContentController;
import unnamed.Chatbot;
import unnamed.ChatbotChatMessageHelper;
import unnamed.ChatbotFactory;
import unnamed.ChatbotMessageHeader;
import unnamed.ChatItem;
import unnamed.ChatItemFactory;
import unnamed.CircularPathFactory;
import unnamed.Contact;
import unnamed.ConnectivityListener;
import unnamed.ChatbotSubscribeListener;
import unnamed.DialogManager;
import unnamed.FileTransferController;
import unnamed.PersistentMenuFragment;
import unnamed.PlaybackControl;
import unnamed.BlockedStateListener;
import unnamed.AccountListener;
import unnamed.ImageLoader;
import unnamed.ListItemConfig;
import unnamed.ListItemModel;
import unnamed.MediaStateListener;
import unnamed.MenuItem2;
import unnamed.NetworkObserver;
import unnamed.ParcelableStringPair;
import unnamed.PathBitmapDrawable;
import unnamed.MenuItemCallback;
import unnamed.ChatbotCacheListener;
import unnamed.SessionRegistrationListener;
import unnamed.ShapeItem;
import unnamed.UiLog;
import unnamed.UriCallback9;

/**
 * One fragment serves as the listener for connectivity, session, cache, subscription, rollout-bar,
 * menu, block and account events. Callbacks that change the list or the input form queue tasks
 * through `runWhenReady` rather than touching the views directly.
 */
public class ChatbotChatFragment extends ChatBaseFragment<ChatbotChatInputFormFragment>
    implements ConnectivityListener,
    SessionRegistrationListener,
    ChatbotCacheListener,
    Toolbar.OnMenuItemClickListener,
    UriCallback9,
    ChatbotsManagerImpl.AliasFunctionListener,
    ChatbotsManagerImpl.SubscribeStateListener,
    RolloutBar.StatusListener,
    ChatbotSubscribeListener,
    MenuItemCallback,
    BlockedStateListener,
    AccountListener,
    PlaybackControl {

  /**
   * Holds a JSON suggestion response taken from the arguments on a fresh start only, so a
   * recreated fragment does not offer it again. Either button of the send-response dialog sets it
   * back to null.
   */
  private String pendingResponseJson;
  /**
   * Stays null until `onActivityCreated`. It is replaced in `onResume`, after a reconnect and when
   * the cache reports a different chatbot, and package-private task and listener classes read it.
   */
  Chatbot chatbot;
  /**
   * Looked up from the fragment view in `onActivityCreated`. `subscribeEvents` and
   * `unsubscribeEvents` dereference it, so they must run after that.
   */
  private RolloutBar rolloutBar;
  /**
   * Obtained in `createControllers` from a provider scoped to the activity, so fragments of the
   * same activity share one instance.
   */
  private CapabilitiesViewModel capabilitiesViewModel;

  /**
   * Does not change the form itself. It registers a `ChatInputRefreshListener` that carries the
   * state code, and it assumes the input form exists, which `createInputForm` in
   * `onActivityCreated` ensures.
   */
  final void updateInputForm(int chatbotState) {
    ChatbotChatInputFormFragment chatInputFormFragment = getChatFragment();
    chatInputFormFragment.addActivityListener(
        new ChatInputRefreshListener(this, chatInputFormFragment,
            chatbotState));
  }

  public ChatbotChatFragment() {
    // Used as the tag of every `UiLog` call and as the title of the avatar shape item.
    logTag = "ChatbotChatFragment";
  }

  @NonNull
  private Chatbot loadChatbot() {
    // The contact URI is first turned into a service id, and the chatbot API is then queried by
    // that id.
    String serviceId = ChatbotsConverter.getInstance().uriToServiceId(contactUri);
    return ChatbotsManager.getInstance().getChatbotApi().getChatbot(serviceId);
  }

  @NonNull
  final String getChatbotTitle() {
    // Name resolution goes through a lookup object holding the current chatbot.
    // `showTypingIndicator` builds the same lookup.
    ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
    chatbotLookup.setChatbot(chatbot);
    return ChatbotUsernameResolver.getUsername(chatbotLookup);
  }

  final int getChatbotState() {
    // Returns the manager's subscribe-state code for the current chatbot. `showSendResponseDialog`
    // acts only on 1, and `showKeyboard` refuses on 3 or 4.
    return ChatbotsManager.getInstance().getSubscribeState(chatbot);
  }

  /**
   * True when the chatbot header item already sits at position 0. onListChanged uses it to
   * avoid inserting the header twice.
   */
  private boolean isChatbotHeaderShown() {
    // A null adapter or an empty list counts as no header, so the first qualifying list change
    // inserts one.
    return messageAdapter != null && !messageAdapter.isEmpty()
        && messageAdapter.getItemAt(0)instanceof ChatbotMessageHeader;
  }

  /**
   * Supplies the base class avatar bitmap from the chatbot's theme background image, unless the
   * chat already has its own background.
   */
  private void loadAvatarBitmap() {
    if (ChatBackgroundUtils.hasBackground(contactUri)) {
      // The chat has a background to use
      return;
    }
    String image = chatbot.getThemeBackgroundImage();
    if (TextUtils.isEmpty(image)) {
      // Calls super, not this class's override, because the override turns a null bitmap back into
      // a call to this method and would recurse.
      super.setAvatarBitmap(null);
    } else {
      // The load is asynchronous. The callback stores the bitmap and then redraws the avatar
      // image, which may happen after later view updates.
      GlideUtils.loadBitmapAsync(image, avatarBitmap -> {
        // A failed load gives null, which clears the avatar here as an empty image does.
        ChatbotChatFragment.super.setAvatarBitmap(avatarBitmap);
        updateAvatarImage();
      });
    }
  }

  /**
   * Pushes the current chatbot into the open bottom panel and enables the panel unless the service
   * id is remotely blocked. With no panel open both `instanceof` tests fail on null, so nothing
   * happens.
   */
  private void updateBottomContent() {
    MediaStateListener bottomFragment = bottomContent;
    if (bottomFragment instanceof ChatbotCacheListener) {
      ((ChatbotCacheListener) bottomFragment).onResult(chatbot);
    }
    if (bottomFragment instanceof BottomContentController) {
      boolean enabled = !ChatbotsUtils.isServiceIdRemotelyBlocked(chatbot.getServiceId());
      ((BottomContentController) bottomFragment).setEnabledState(enabled);
    }
  }

  /** The bottom panel the input form opened (the persistent menu), null while none is shown. */
  private MediaStateListener bottomContent;

  /**
   * Reports whether a bottom panel is currently open.
   */
  @Override
  public boolean isActive() {
    return bottomContent != null;
  }

  @Override
  public void scrollAll() {
    if (bottomContent != null) {
      // Committed allowing state loss, so closing the panel also works after the state was saved.
      // Clearing the field afterwards makes `isActive` and `isSelected` return false.
      getChildFragmentManager().beginTransaction().remove((Fragment) bottomContent).commitAllowingStateLoss();
      bottomContent = null;
    }
  }

  @Override
  public boolean isSelected(int type) {
    // True only when a panel is open and its type matches. With no panel open any type gives
    // false.
    return bottomContent != null && bottomContent.getType() == type;
  }

  @Override
  public void select(int type) {
    // `createBottomContentFragment` throws for any type but 0, and for type 0 with no menus. In
    // that case the field keeps its earlier value and no transaction runs. On success the new
    // panel replaces whatever sat in the container.
    bottomContent = createBottomContentFragment(type);
    getChildFragmentManager().beginTransaction().replace(R.id.recent_media_container, (Fragment) bottomContent)
        .commitAllowingStateLoss();
  }

  @UiThread
  final void updateView() {
    // Returns without effect while the fragment is not usable, so it is safe to call from
    // callbacks that may arrive after detachment.
    if (!isFragmentUsable()) {
      return;
    }
    updateTitle();
    updateSubtitle();
    updateChatContent();
    updateAvatarView();
    // In a spam chat, tapping the toolbar only opens the chatbot details. The header refresh,
    // input state, panel state and avatar image are left out.
    if (isSpamChat()) {
      toolbar.setOnClickListener(
          v -> startActivity(IntentCreator.ChatbotDetailIntents.chatbotDetails(getActivity(), chatbot.getServiceId())));
    } else {
      messageAdapter.refreshItem(ChatItemFactory.createItemForRequest(this, chatbot));
      updateInputForm(getChatbotState());
      updateBottomContent();
      loadAvatarBitmap();
    }
  }

  /**
   * Returns to the parent activity with an action asking it to show the recent tab. The timestamp
   * extra makes each such intent differ. With no parent declared it falls back to a back press. As
   * task root it rebuilds the parent stack, because navigating up would otherwise leave the task.
   */
  private void goToRecentTab() {
    FragmentActivity activity = getActivity();
    if (!CompatibilityUtils.isActivityAlive(activity)) {
      return;
    }
    Intent backIntent = NavUtils.getParentActivityIntent(activity);
    if (backIntent == null) {
      activity.onBackPressed();
    } else {
      backIntent.setAction("com.galsavik.join.intent.action.ACTION_GO_RECENT_TAB");
      backIntent.putExtra("com.galsavik.join.intent.extra.INTENT_TIMESTAMP", System.currentTimeMillis());
      if (activity.isTaskRoot()) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
        stackBuilder.addNextIntentWithParentStack(backIntent);
        stackBuilder.startActivities();
      } else {
        NavUtils.navigateUpTo(activity, backIntent);
      }
    }
  }

  final void showSendResponseDialog() {
    // Acts only when the subscribe state is 1 and a response is pending. If parsing fails it
    // returns quietly, keeping the JSON for a later call.
    if (getChatbotState() == 1 && !TextUtils.isEmpty(pendingResponseJson)) {
      ParcelableStringPair response = ChatbotFactory.parseResponse(pendingResponseJson);
      if (response == null) {
        return;
      }

      final ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 1);
      dialogBuilder.setTag("Chatbot send response");
      dialogBuilder.setSubject(getString(R.string.chat_send_message));
      dialogBuilder.setTitle(
          getString(R.string.chabot_dialog_send_message, response.getFirst()));
      dialogBuilder.setPriority(true, 1);

      // The send button sends the raw JSON as a bot suggestion response before clearing it.
      // Dismiss only clears it.
      dialogBuilder.addSecondaryItem(getString(R.string.dialog_send),
          2, extras -> {
            DialogManager.get().removeDialog(extras);
            doSendAsSmsAction(pendingResponseJson, MediaTypeUtils.createBotSuggestionResponseType());
            pendingResponseJson = null;
          });
      dialogBuilder.addSecondaryItem(getString(R.string.dialog_dismiss),
          0, extras -> {
            DialogManager.get().removeDialog(extras);
            pendingResponseJson = null;
          });

      DialogManager.get().createDialogFromRequest(dialogBuilder.build());
    }
  }

  /**
   * Builds an image request for the toolbar logo. It uses a square of the toolbar logo size, theme
   * placeholders for loading and error, and the chatbot icon as key. `ChatbotLogoListener`
   * receives the result.
   */
  private void updateAvatarView() {
    int logoSize = toolbar.getLogoSize();
    ListItemModel.Builder builder = new ListItemModel.Builder();
    builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
    builder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
    builder.setKey(chatbot.getIcon());
    builder.setStyle(new ImageSize(logoSize, logoSize));
    builder.setListener(new ChatbotLogoListener(this));

    // When an icon bitmap is already cached for this contact, it is passed along clipped to a
    // circle of the logo size with rounded path corners.
    Bitmap avatar = ChatbotsUtils.getChatIconBitmap(contactUri);
    if (avatar != null) {
      if (BlackListManager.getInstance().isBlocked(contactUri)) {
        loadMoreIfNeeded();
      }
      Path path = CircularPathFactory.createCirclePath(logoSize, logoSize);
      CornerPathEffect pathEffect = CircularPathFactory.createCornerEffect(logoSize, logoSize);
      ShapeItem shapeItem = new PathBitmapDrawable(path, avatar, pathEffect);
      shapeItem.setTitle(logTag);
      List<ShapeItem> shapeItems = new ArrayList<>(1);
      shapeItems.add(shapeItem);
      builder.setSecondaryItems(shapeItems);
    }
    ImageLoader.getInstance().load(builder.build());
  }

  @UiThread
  private void updateSubtitle() {
    String subtitle = ChatbotsUtils.getChatbotDisplayName(chatbot);
    // An empty display name hides the subtitle instead of showing a blank line.
    int visibility = TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE;
    toolbar.setSubtitle(subtitle, visibility);
  }

  @UiThread
  private void updateTitle() {
    // Verified chatbots get the theme's verified icon beside the title. Others get plain text.
    if (chatbot.isVerified()) {
      int drawable = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotChatVerifiedIcon);
      toolbar.setTitleWithDrawable(getChatbotTitle(), drawable, false);
    } else {
      toolbar.setTitle(getChatbotTitle());
    }
  }

  /**
   * Looks at the last actionable item in the list. It returns false when there is none or when
   * that entry is incoming. For an outgoing entry it returns true unless the alias token is on for
   * the entry's URI.
   */
  final boolean isChatbotAvailable() {
    ChatItem chatItem = messageAdapter.findLastActionableItem();
    if (chatItem == null) {
      return false;
    }
    HistoryEntry historyEntry = chatItem.getHistoryEntry();
    if (HistoryEntryUtils.isEntryIncoming(historyEntry)) {
      return false;
    }
    return !ChatbotsUtils.isAliasTokenOn(historyEntry.getURI());
  }

  private void reloadChatContent() {
    // Most state callbacks end up here. The refresh is queued until the fragment is ready rather
    // than run at once.
    runWhenReady(new ChatbotRefreshTask(this, this));
  }

  @Override
  protected boolean isMediaExchangeAllowed() {
    return ChatUtils.isFeatureEnabled();
  }

  @Override
  protected boolean isBlocked() {
    return BlackListManager.getInstance().isBlocked(contactUri);
  }

  @Override
  public List<AppGuide> getActionItems() {
    return new ArrayList<>();
  }

  @Override
  public void onHistoryReady() {
    super.onHistoryReady();
    // The base class handles history first; the chatbot-specific content is then reloaded on top
    // of it.
    reloadChatContent();
  }

  /**
   * Refreshes the share actions and then resends any selected content to this contact with the
   * current tech. The null check covers a file transfer controller that is not created yet.
   * `onVisibilityRefresh` does the same.
   */
  public void onResumeRefresh() {
    updateChatContent();
    FileTransferController ftController = fileTransferController;
    if (ftController != null) {
      ftController.sendToSelectedContact(getChatType(), techSwitchController.getTech());
    }
  }

  @Override
  public void onLayoutChanged() {
    super.onLayoutChanged();
    ChatMessage.Tech tech = techSwitchController.getTech();
    // When the current tech is blocked, nothing is sent to the contact after a layout change.
    if (isTechBlocked(tech)) {
      return;
    }
    fileTransferController.sendToContact(getChatType(), tech);
  }

  @Override
  protected void setupChatTechs() {
    // Instant messaging is the only tech offered in a chatbot chat, so the tech switch has one
    // choice.
    HashSet<ChatMessage.Tech> set = CollectionUtils.newHashSet(new ChatMessage.Tech[]{ChatMessage.Tech.TECH_IM});
    techSwitchController.setSupportedTechs(set);
  }

  @Override
  protected void setupToolbar() {
    // A spam chat gets a navigation action that only hides the keyboard, and no menu. Otherwise
    // the chatbot menu is inflated and its clicks go to `onMenuItemClick`.
    if (isSpamChat()) {
      toolbar.setNavigationClickListener(v -> hideKeyboard());
    } else {
      toolbar.attachActivity(getActivity());
      toolbar.inflateMenu(R.menu.chatbot_chat_menu);
      toolbar.setOnMenuItemClickListener(this);
    }
  }

  @Override
  public void showKeyboard() {
    ChatbotChatInputFormFragment chatInputFormFragment = getChatFragment();
    // The keyboard opens only when all of these hold: the form exists, `configureMultiline`
    // returns true, the subscribe state is neither 3 nor 4, and the chatbot is listed. Any failing
    // check returns without calling super.
    if (chatInputFormFragment == null || !chatInputFormFragment.configureMultiline()) {
      return;
    }
    int chatbotState = getChatbotState();
    if ((chatbotState == 3) || (chatbotState == 4)) {
      return;
    }
    if (!ChatbotsUtils.isChatbotListed(chatbot)) {
      return;
    }
    super.showKeyboard();
  }

  @Override
  protected void onPreload() {
    // The rollout is shown before the base class preloads.
    ChatbotsUtils.showChatbotRollout(this);
    super.onPreload();
  }

  @Override
  public ChatType getChatType() {
    return ChatType.SINGLE_CHAT;
  }

  /**
   * Registration reads `chatbot` and `rolloutBar`, so it needs `onActivityCreated` to have run.
   * The alias and subscribe listeners are keyed by the chatbot's service id, while
   * `unsubscribeEvents` removes them by listener alone.
   */
  @Override
  protected void subscribeEvents() {
    super.subscribeEvents();
    messageSender.resumeChat();
    chatPresenceController.subscribe();
    locationController.subscribeLocationEvents(contactUri);
    capabilitiesViewModel.refreshPeer(contactUri, 0);
    ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
    BlackListManager.getInstance().addListener(this);
    fileTransferController.setCallback(this);
    fileTransferController.subscribeTransfers();
    AccountLoginManager.getDefaultManager().addAccountListener(this);
    NetworkObserver.get().addCallListener(this);
    ChatbotsManager.getInstance().addAliasFunctionListener(chatbot.getServiceId(), this);
    ChatbotsManager.getInstance().addSubscribeListener(chatbot.getServiceId(), this);
    rolloutBar.setListener(this);
  }

  /**
   * Undoes `subscribeEvents` and also clears the file transfer callback and the rollout bar
   * listener.
   */
  @Override
  protected void unsubscribeEvents() {
    super.unsubscribeEvents();
    messageSender.unsubscribeFiltered();
    chatPresenceController.unsubscribe();
    locationController.unsubscribeLocationEvents(contactUri);
    fileTransferController.unsubscribeTransfers();
    ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
    BlackListManager.getInstance().removeListener(this);
    fileTransferController.unsubscribeTransfers();
    fileTransferController.setCallback(null);
    AccountLoginManager.getDefaultManager().removeAccountListener(this);
    NetworkObserver.get().removeCallListener(this);
    ChatbotsManager.getInstance().removeAliasFunctionListener(this);
    ChatbotsManager.getInstance().removeSubscribeListener(this);
    rolloutBar.clearListener();
  }

  /**
   * Refreshes the input form's share actions for this one contact, the current tech and the chat
   * type. It returns silently if the form is not created yet.
   */
  protected void requestInputUpdate() {
    ChatbotChatInputFormFragment chatInputFormFragment = getChatFragment();
    if (chatInputFormFragment == null) {
      return;
    }
    chatInputFormFragment.updateShareActions(techSwitchController.getTech(),
        CollectionUtils.newArrayList(new URI[]{contactUri}), getChatType(), null);
  }

  @Override
  protected void updateChatContent() {
    if (!isFragmentUsable()) {
      return;
    }
    // A spam chat only loses its toolbar menu. Other chats refresh the input share actions.
    if (isSpamChat()) {
      toolbar.clearMenu();
    } else {
      requestInputUpdate();
    }
  }

  @Override
  public URI getURI() {
    return contactUri;
  }

  @Override
  protected int getHistoryTypes() {
    // The history query types come from the global feature flags, not from this chat.
    return CapabilityFlags.getFeatureFlags();
  }

  @Override
  protected ChatInputFormFragment.Builder createFragmentConfig() {
    // The input form gets emoticons, no call-a-bot action, no automatic focus on the input field,
    // and the account's maximum message length as its character limit.
    ChatInputFormFragment.Builder builder = new ChatInputFormFragment.Builder();
    builder.setEmoticons(true);
    builder.setCallABot(false);
    builder.focusInputField(false);
    builder.setMaxInputCharacters(AccountManager.getInstance().getConfig().getMaxMessageLength());
    return builder;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The input form is created before super runs, so the base class finds it under the shared
    // tag. Passing true after a restore only signals recreation.
    createInputForm(savedInstanceState != null);
    super.onActivityCreated(savedInstanceState);

    // `chatbot` and `rolloutBar` are set only after super returns, so anything super triggers that
    // reads them would see null.
    chatbot = loadChatbot();
    rolloutBar = getView().findViewById(R.id.rolloutbar);

    if (savedInstanceState == null) {
      Bundle arguments = getArguments();
      if (arguments != null && arguments.containsKey("com.galsavik.join.intent.extra.EXTRA_CHATBOT_JSON_RESPONSE")) {
        pendingResponseJson = arguments.getString("com.galsavik.join.intent.extra.EXTRA_CHATBOT_JSON_RESPONSE");
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only logs when the fragment is not usable. `requestInputUpdate` still runs and returns only
    // if the form is missing.
    if (!isFragmentUsable()) {
      UiLog.warnMessage(logTag, "onConfigurationChanged: Fragment is detached");
    }
    requestInputUpdate();
  }

  @Override
  public void onEventFileTransferAdded(FileTransferInfo fileTransferInfo) {
    // An added transfer and a state change are treated alike, both with update type 2.
    notifyFileTransferChanged(fileTransferInfo, 2);
  }

  @Override
  public void onEventFileTransferStateChanged(@NonNull FileTransferInfo fileTransferInfo) {
    notifyFileTransferChanged(fileTransferInfo, 2);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Only the details item is handled. Returning false for other items leaves them to other
    // handlers.
    if (item.getItemId() == R.id.action_view_chat_details) {
      startActivity(IntentCreator.ChatbotDetailIntents.chatbotDetails(getActivity(), chatbot.getServiceId()));
      return true;
    }
    return false;
  }

  @Override
  public void onResume() {
    // The chatbot is reloaded before super so that the resume logic sees its current data.
    chatbot = loadChatbot();
    super.onResume();
    // A spam chat whose contact is no longer blacklisted leaves to the recent tab. A remotely
    // blocked chatbot shows a not-available dialog that hides the keyboard on close. Only the last
    // branch refreshes the view and reloads history.
    if (!BlackListManager.getInstance().isBlocked(contactUri) && isSpamChat()) {
      UiLog.info(logTag, "Spam inbox, the contact has been unblocked");
      goToRecentTab();
    } else if (ChatbotsUtils.isChatbotRemotelyBlocked(contactUri)) {
      UiLog.info(logTag, "The contact has been blocked remotely");
      ChatbotsUtils.showChatbotNotAvailableDialog(dialog -> {
        hideKeyboard();
      });
    } else {
      updateView();
      reloadHistory();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves whether the activity is recreating for a configuration change, before the base class
    // writes its own state.
    outState.putBoolean("BUNDLE_KEY_ARGUMENTS_DEVICE_CONFIGURATION_CHANGED",
        getActivity().isChangingConfigurations());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void dismiss() {
    // The null check lets this run before `onActivityCreated`. It subscribes using the chatbot's
    // service id together with the value of `getFirstMessage`.
    if (chatbot != null) {
      String userAlias = chatbot.getFirstMessage();
      ChatbotsManager.getInstance().subscribeChatbot(chatbot.getServiceId(), userAlias);
    }
  }

  public void onVisibilityRefresh() {
    updateChatContent();
    FileTransferController ftController = fileTransferController;
    if (ftController != null) {
      ftController.sendToSelectedContact(getChatType(), techSwitchController.getTech());
    }
  }

  /**
   * Creates the fragment with an action and data stored as arguments for later reading.
   */
  public static ChatbotChatFragment newInstance(String action, Bundle data) {
    ChatbotChatFragment fragment = new ChatbotChatFragment();
    fragment.setActionArguments(action, data);
    return fragment;
  }

  /**
   * The start-chat action needs a listed chatbot. The file picker additionally needs file transfer
   * enabled on the current account. The location actions need location sharing or the location
   * fallback enabled. Any other action is logged and allowed.
   */
  boolean isIntentActionAvailable(String action) {
    switch (action) {
      case "com.galsavik.join.intent.action.ACTION_CHATBOT_START_CHAT":
        return ChatbotsUtils.isChatbotListed(chatbot);
      case "com.galsavik.join.intent.action.START_FT_FILE_PICKER":
        return ChatbotsUtils.isChatbotBlocked(chatbot) && AccountManager.getInstance()
            .getCurrentAccount()
            .isFileTransferEnabled();
      case "com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER":
      case "com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH":
        return ChatbotsUtils.isChatbotBlocked(chatbot)
            && (AccountManager.getInstance().getCurrentAccount().isLocationSharingEnabled()
            || AccountManager.getInstance().getCurrentAccount().isLocationFallbackEnabled());
      default:
        UiLog.debug(logTag,
            "isIntentActionAvailable. Action=" + action + " is available!");
        return true;
    }
  }

  @Override
  public void onUri(URI uri) {
    // Refreshes capabilities first, then queues the blocked-contact check, which runs once the
    // fragment is ready.
    UiLog.debug(logTag, "onBlacklistOperation. peer: " + uri);
    CapabilitiesManager.getDefault().refreshCapabilities(contactUri);
    runWhenReady(new BlockedContactCheckTask(this, this));
  }

  @Override
  public void onSubscribed(@NonNull String serviceId) {
    ChatbotsUtils.showUnsubscribeFailedDialog(serviceId);
  }

  /**
   * When the contact is blocked it shows the blocked-contact dialog and returns false at once. The
   * send task is queued later, and only if the dialog reports true. An unblocked contact gets true
   * directly.
   */
  public boolean onOptionSelected(int optionType) {
    if (isBlocked()) {
      BlackListUtils.showBlockedContactDialog(contactUri,
          (peers, option) -> {
            if (!option) {
              return;
            }
            runWhenReady(new BlockedContactSendTask(this, this));
          });
      return false;
    }
    return true;
  }

  @Override
  public void setTypingEnabled(boolean enabled) {
    // Forwards the typing flag to the message sender.
    messageSender.sendIsTyping(enabled);
  }

  /**
   * Only type 0, the persistent menu, exists. It throws when the chatbot has no menus or the type
   * is unknown. The menu list is copied into a new `ArrayList`, and the menu starts disabled when
   * the service id is remotely blocked.
   */
  protected MediaStateListener createBottomContentFragment(int type) {
    switch (type) {
      case 0:
        List chatbots = ChatbotsUtils.getChatbotsByServiceId(chatbot.getServiceId());
        if (CollectionUtils.isEmptyList(chatbots)) {
          throw new IllegalArgumentException(
              "createBottomContentFragment. No persistent menu found");
        }
        boolean enabled = !ChatbotsUtils.isServiceIdRemotelyBlocked(chatbot.getServiceId());
        PersistentMenuFragment menuFragment = PersistentMenuFragment.newInstance(new ArrayList<>(chatbots), enabled);
        menuFragment.setListener(this);
        return menuFragment;
      default:
        throw new IllegalArgumentException(
            "createBottomContentFragment. Given type is not supported. " + "Type: " + type);
    }
  }

  /**
   * Idempotent: an existing form is returned unchanged, so calling again after a restore adds
   * nothing. The new form reports subscribe actions back to this fragment.
   */
  protected ChatbotChatInputFormFragment createInputForm(boolean shouldRestore) {
    ChatbotChatInputFormFragment chatFragment = getChatFragment();
    if (chatFragment != null) {
      return chatFragment;
    }
    chatFragment = ChatbotChatInputFormFragment.newInstance(createFragmentConfig());
    chatFragment.setListener((ChatbotSubscribeListener) this);
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Under the base class's tag and committed now, so that getChatFragment finds this form and the
    // base class does not add its own.
    transaction.replace(R.id.fl_input_form, chatFragment, "chat_input_form");
    transaction.commitNowAllowingStateLoss();
    // The child manager is attached only after the synchronous commit, so it already holds the
    // form.
    attachFragmentManager(fragmentManager);
    return chatFragment;
  }

  @Override
  public void onStatusChanged(@CurrentBarId int barId, @Status int status) {
    // The chat content reloads only for the rollout bar and status pairs that
    // `isRolloutActionVisible` accepts.
    if (isRolloutActionVisible(barId, status)) {
      reloadChatContent();
    }
  }

  @Override
  public void showTypingIndicator(URI uri) {
    // The URI argument is not used. The indicator always names the current chatbot.
    ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
    chatbotLookup.setChatbot(chatbot);
    showTypingIndicator(ChatbotUsernameResolver.getUsername(chatbotLookup), getString(R.string.chat_is_typing));
  }

  public void onBlockStateChanged(URI uri) {
    // A block state change only asks the list to load more when needed.
    loadMoreIfNeeded();
  }

  @Override
  public void setTimeout(long timeout) {}

  @Override
  protected void restoreState(Bundle state) {
    // A spam chat restores nothing. Otherwise a start listener is registered on the input form.
    if (isSpamChat()) {
      return;
    }
    ChatbotChatInputFormFragment chatInputFormFragment = getChatFragment();
    chatInputFormFragment.addActivityListener(new ChatInputStartListener(this, chatInputFormFragment));
  }

  @Override
  public void onSubscribeStateChanged(@NonNull final String serviceId, final int state) {
    // Updates for other service ids are ignored, because the manager reports states keyed by
    // service id.
    if (!TextUtils.equals(chatbot.getServiceId(), serviceId)) {
      return;
    }

    // State 1 with chatbots enabled for the account changes the alias function state instead of
    // reloading. All other cases reload. In both cases the state task is then queued.
    if (1 == state && ChatbotsUtils.isAccountChatbotsEnabled(getContactUri())) {
      ChatbotsManager.getInstance().setAliasFunctionState(serviceId, 2, true);
    } else {
      reloadChatContent();
    }

    runWhenReady(new ChatbotStateTask(this, this, state));
  }

  protected void onHistoryEmpty() {}

  /**
   * Only type 2 with a non-empty change is handled. It then drops the top list item when its view
   * type is 78.
   */
  protected void onHistoryItemsChanged(List<ChatItem> chatItems, int type) {
    if (chatItems.isEmpty()) {
      return;
    }
    switch (type) {
      case 2:
        if (messageAdapter.getItemAt(0)
            .getViewType() == 78) {
          messageAdapter.removeItemAt(0);
          messageAdapter.notifyItemChanged(0);
        }
        break;
    }
  }

  @Override
  public void onUnsubscribed(@NonNull String serviceId) {
    ChatbotsUtils.showSubscribeFailedDialog(serviceId);
  }

  @Override
  public void setAvatarBitmap(Bitmap bitmap) {
    // A null bitmap makes the theme background image load instead of clearing the avatar directly.
    if (bitmap == null) {
      loadAvatarBitmap();
      return;
    }
    super.setAvatarBitmap(bitmap);
  }

  @Override
  public void onChatbotMessage(ChatbotMessage message) {
    // A location request or an unsubscribe message is handled by its helper and not shown. Any
    // other message is queued with type 256.
    if (ChatbotsUtils.handleLocationRequestMessage(message)) {
      UiLog.trace(logTag,
          "onAddChatbotMessage | automatically shared user "
              + "location: " + message.getPeer());
    } else if (ChatbotsUtils.handleUnsubscribeMessage(message)) {
      UiLog.trace(logTag,
          "onAddChatbotMessage | automatically shared user "
              + "identity: " + message.getPeer());
    } else {
      notifyChatbotMessage(message, 256);
    }
  }

  @Override
  public void addChatMessage(ChatMessage message) {
    // Both new and updated messages are processed only when they have timed out.
    handleTimeoutMessage(message, 1);
  }

  @Override
  public void onChatMessageUpdated(ChatMessage message) {
    handleTimeoutMessage(message, 1);
  }

  @Override
  protected void onListChanged(List<ChatItem> chatItems, int type) {
    // The header is inserted only while the fragment is usable, no top load-more is shown, and no
    // header is present. After inserting at position 0 the list scrolls to it.
    if (isFragmentUsable() && !isTopLoadMoreShown() && !isChatbotHeaderShown()) {
      switch (type) {
        case 0:
        case 2:
          messageAdapter.insertItem(0, ChatItemFactory.createItemForRequest(this, chatbot));
          messageAdapter.scrollToPosition(0);
          break;
      }
    }
    // Type 2 reports newly added entries, which the base class no longer hands to onEntryAdded.
    if (type == 2) {
      onEntryAdded(null, null);
    }
  }

  /**
   * Both arguments are ignored, which is why `onListChanged` can pass nulls. Any added entry just
   * reloads the chat content.
   */
  protected void onEntryAdded(HistoryEntry entry, ChatItem chatItem) {
    reloadChatContent();
  }

  @Override
  public void onExtraData(final String action, final Bundle data) {
    // Once the arguments have been read, later extra data is ignored. Otherwise the handling waits
    // for a setup listener on the input form.
    if (argumentsRead) {
      return;
    }
    ChatbotChatInputFormFragment chatInputFormFragment = getChatFragment();
    if (chatInputFormFragment == null) {
      return;
    }
    chatInputFormFragment.addActivityListener(
        new ChatInputSetupListener(this, chatInputFormFragment, action, data));
  }

  private void handleTimeoutMessage(ChatMessage chatMessage, int newState) {
    // Queues the update with the given state only for a non-null message in the timeout state. Any
    // other message is dropped.
    if (chatMessage != null
        && chatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT) {
      runWhenReady(new ChatMessageUpdateTask(this, this, newState, chatMessage));
    }
  }

  @Override
  public void onAliasFunctionStateChanged(@NonNull String serviceId, int state) {
    reloadChatContent();
  }

  void dispatchIntentAction(final ChatInputFormFragment chatInputForm,
      final BaseFragment.FragmentStateListener listener, final String action, final Bundle data) {
    // The Handler is tied to the calling thread's looper, so the work runs in a later loop pass
    // rather than inside the listener callback.
    new Handler().post(() -> {
      // The base class handles the action unless it is the geo push, or the location picker
      // without all three location extras, or the location picker with a known contact URI.
      // Example: the location picker with all extras and a non-null URI goes to the location
      // controller. The location path marks the arguments as read.
      if (!"com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH".equals(action)
          && (!"com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action)
              || (data.containsKey("com.galsavik.join.intent.extra.LOCATION_LATITUDE")
                  && data.containsKey("com.galsavik.join.intent.extra.LOCATION_LONGITUDE")
                  && data.containsKey("com.galsavik.join.intent.extra.LOCATION_NAME")))
          && (!"com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action)
              || contactUri == null)) {
        super.onExtraData(action, data);
      } else {
        UiLog.debug(logTag, "Intent handled by location controller.");
        locationController.handleLocationAction(action, data, this,
            contactUri, getTech2());
        argumentsRead = true;
      }

      // The listener is removed after the first dispatch so the action runs only once.
      chatInputForm.removeActivityListener(listener);
    });
  }

  private void notifyFileTransferChanged(FileTransferInfo fileTransferInfo, int type) {
    // The update is queued with its type until the fragment is ready.
    runWhenReady(new FileTransferUpdateTask(this, this, type, fileTransferInfo));
  }

  @Override
  public void onPair(String status, String contacts) {
    // Typing is on when the contacts string is non-empty. For example, "" turns it off.
    setTypingEnabled(contacts.length() > 0);
  }

  @Override
  public void onResult(@NonNull MenuItem2 item) {
    // Type 2 items run their action and then send the encoded action response if it is non-empty.
    // Type 1 items send the encoded card response. The two differ only in the last send flag, and
    // other types do nothing.
    if (item.getType() == 2) {
      BaseMediaItem action = item.getPayload();
      ChatbotChatMessageHelper.handleAction(this, chatbot.getServiceId(), action);
      String response = ChatbotFactory.encodeActionResponse(action);
      if (!TextUtils.isEmpty(response)) {
        ChatbotsUtils.sendMessageWithoutCallback(getURI(), response,
            MediaTypeUtils.createBotSuggestionResponseType(), true);
      }
    } else if (item.getType() == 1) {
      String response = ChatbotFactory.encodeCardResponse(item.getAction());
      ChatbotsUtils.sendMessageWithoutCallback(getURI(), response,
          MediaTypeUtils.createBotSuggestionResponseType(), false);
    }
  }

  @Override
  protected void createControllers(Bundle savedInstanceState) {
    super.createControllers(savedInstanceState);
    // The view model is scoped to the activity, but its live data is observed with this fragment
    // as lifecycle owner, so updates stop when the fragment is destroyed.
    ViewModelProvider provider = new ViewModelProvider(requireActivity());
    capabilitiesViewModel = provider.get(CapabilitiesViewModel.class);
    capabilitiesViewModel.getPeersLiveData().observe(this, contactPeers -> {
      // Each peers update queues a start task, except in a spam chat.
      if (isSpamChat()) {
        return;
      }
      runWhenReady(new ChatbotStartTask(this, this));
    });
  }

  @Override
  public HistoryFilter createHistoryFilter(int offset, int count, boolean isNewSearch) {
    HistoryFilter historyFilter = new HistoryFilter();
    historyFilter.setTypes(getHistoryTypes());
    // A spam chat lists only spam entries. Other chats use the ignore filter type.
    historyFilter.setSpamFilter(isSpamChat() ? HistoryFilter.SpamFilterType.SPAM
        : HistoryFilter.SpamFilterType.IGNORE);
    historyFilter.setOffset(offset);
    historyFilter.setCount(count);
    // Only a new search adds the same-peer call relation. Paging requests just set the offset and
    // count.
    if (isNewSearch) {
      List<HistoryDefinitions.RelationType> relationTypes = new ArrayList<>();
      relationTypes.add(HistoryDefinitions.RelationType.ON_CALL_SAME_PEER);
      historyFilter.setRelationTypes(relationTypes);
    }
    return historyFilter;
  }

  public boolean isSupportedChat() {
    return true;
  }

  @Override
  public void onLocationChanged(Location location) {
    addLocationEntry(location, 16384);
  }

  @Override
  public void onTechSelected(ChatMessage.Tech currentTech, int lastSelection) {
    // The share actions are refreshed before the base class applies the new tech.
    updateChatContent();
    super.onTechSelected(currentTech, lastSelection);
  }

  @Override
  public void onConnectivityChanged(boolean connected, int type) {
    // Disconnects are ignored. On reconnect the chatbot is reloaded only when its information
    // status is 0.
    if (!connected) {
      return;
    }
    if (chatbot.getInformationStatus() == 0) {
      chatbot = loadChatbot();
    }
  }

  @Override
  public void onSessionStateChanged(Account account, Session.SessionState state,
      Session.SessionRegistrationError error, int code, int reason) {
    // Any session state change, of any account, refreshes this contact's capabilities.
    CapabilitiesManager.getDefault().refreshCapabilities(contactUri);
  }

  private void notifyChatbotMessage(ChatbotMessage message, int type) {
    // The chatbot message is queued with its type until the fragment is ready.
    runWhenReady(new ChatbotMessageSendTask(this, this, message, type));
  }

  @Override
  public void onResult(@NonNull Chatbot chatbot) {
    // An equal chatbot from the cache is discarded. Otherwise the field is replaced before the
    // open task is queued, so the task reads the new data.
    if (this.chatbot.equals(chatbot)) {
      UiLog.debug(logTag, "onChatbotChanged. chatbot has not changed, discard event.");
      return;
    }
    this.chatbot = chatbot;
    runWhenReady(new ContactChatOpenTask(this, this));
  }

  @Override
  public void onCallAdded(Call call) {
    // not used
  }

  public void onCallStateChanged(Call call) {}

  protected void setRightDetection2(boolean visible) {
    // not used
  }

  /**
   * Bar 9 counts for status 0 or 1. Every other bar counts only for status 3. For example, bar 9
   * with status 3 gives false.
   */
  private boolean isRolloutActionVisible(@CurrentBarId int barId, @Status int status) {
    if (barId == 9) {
      if (status == 0 || status == 1) {
        return true;
      }
    } else if (status == 3) {
      return true;
    }
    return false;
  }

  @Override
  public void close() {
    // not used
  }

  @Override
  public View getActionView(AppGuide appGuide) {
    // No action item gets a view, matching the empty list from `getActionItems`.
    return null;
  }

  @Override
  public void onContactChanged(Contact contact) {
    // not used
  }

  public void onAccountConfigurationChanged(com.dortatra.wcl.Configuration configuration, boolean changed,
      Account account) {}

  /**
   * Group chat callbacks do nothing, since this screen always reports a single chat.
   */
  public void onGroupChatAdded(GroupChatInfo info) {}

  public void onGroupChatStateChanged(GroupChatInfo info, boolean active, String subject,
      boolean notify) {}

  public void onGroupChatMessageAdded(GroupChatMessage message) {}

  public void onGroupChatMessageStatusChanged(GroupChatMessage message) {}

  public void onGroupChatParticipantsChanged(GroupChatParticipantsBundle bundle) {}
}
