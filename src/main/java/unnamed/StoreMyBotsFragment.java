/*
 * Lists the user's own chatbots in the store. The toolbar setup builds a MyBotsAdapter and a
 * scroll listener, and pages of own items come from ChatbotsStoreController. Loaded, updated and
 * subscription-changed items are each wrapped in a task and handed to runWhenReady. The controller
 * listener, the scroll listener and the global subscribe listener are added in onResume and
 * removed in onPause. The edit menu item starts an action mode with selection enabled and turns
 * off pull-to-refresh.
 */
package unnamed;

import android.view.ActionMode;
import android.view.MenuItem;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreController;
import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

import java.util.List;

public class StoreMyBotsFragment extends BaseToolbarFragment<ChatbotsStoreController> implements
    ContactListListener, ChatbotsManagerImpl.SubscribeStateListener {

  private ThresholdScrollListener scrollListener;

  public static StoreMyBotsFragment newInstance() {
    return new StoreMyBotsFragment();
  }

  private int getMediumSize() {
    return ViewDefaults.MEDIUM_SIZE;
  }

  /**
   * Requests the next page of own items starting at the given offset, using the same page size as
   * getItems and loadData.
   */
  void loadMore(int offset) {
    controller.fetchOwnItems(offset, getPageSize());
  }

  @Override
  public int getPageSize() {
    return ViewDefaults.LARGE_SIZE;
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    // A single MyBotsAdapter is both the list adapter and the selection controller, so edit mode
    // and the shown items share one object's state.
    adapter = selectionController = new MyBotsAdapter(this);
    recyclerView.setAdapter(adapter);

    // Built once per toolbar setup, but it only takes effect between onResume and onPause, where
    // it is added to and removed from the recycler view.
    scrollListener = new PendingScrollTask(this, getMediumSize(), 4);

    if (ToolbarUtils.isHandledByParent(this)) {
      requestRefresh();
    }
  }

  @Override
  protected List<StoreListItem> getItems() {
    return controller.getOwnItems(getPageSize(), false);
  }

  /**
   * Same request as getItems, with the flag set to true instead of false; the returned list is
   * ignored here.
   */
  @Override
  protected void loadData() {
    controller.getOwnItems(getPageSize(), true);
  }

  @Override
  public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
    // The done action is consumed without further work in this method.
    if (menuItem.getItemId() == R.id.action_done) {
      return true;
    }
    return false;
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.action_edit) {
      toolbar.startActionModeWith(this, 0);
      toolbar.setActionModeTitle(getString(R.string.store_my_stickers_edit));
      selectionController.enableEditMode();
      refreshLayout.setEnabled(false);
      return true;
    }
    return false;
  }

  @Override
  public void onPause() {
    controller.clearSubscribedListener();
    super.onPause();
    recyclerView.removeScrollListener(scrollListener);
    ChatbotsManager.getInstance().removeSubscribeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The cast selects the ContactListListener role of this fragment for the controller.
    controller.setSubscribedListener((ContactListListener) this);
    recyclerView.addScrollListener(scrollListener);
    ChatbotsManager.getInstance().addGlobalSubscribeListener(this);
  }

  @Override
  protected void requestRefresh() {
    toolbar.setTitle(R.string.bots_and_brands_segmented_title);
    toolbar.setNavigationListener(new FinishClickListener(this));
  }

  @Override
  public void onUnsubscribed(@androidx.annotation.NonNull String serviceId) {}

  @Override
  public void onItemsLoaded(boolean isReady, @androidx.annotation.NonNull List<StoreListItem> items) {
    runWhenReady(new ItemsLoadedTask(this, this, items, isReady));
  }

  @Override
  public void onItemsUpdated(@androidx.annotation.NonNull List<StoreListItem> items) {
    runWhenReady(new ItemsUpdateTask(this, this, items));
  }

  @Override
  public ChatbotsStoreController createController() {
    return new ChatbotsStoreController();
  }

  @Override
  public void onSubscribed(@androidx.annotation.NonNull String serviceId) {
    ChatbotsUtils.showUnsubscribeFailedDialog(serviceId);
  }

  @Override
  public void onSubscribeStateChanged(@androidx.annotation.NonNull String serviceId, int newState) {
    Chatbot chatbot = ChatbotsUtils.getChatbotForServiceId(serviceId);
    if (chatbot == null) {
      UiLog.trace(logTag, "onChatbotSubscribeStateUpdated. Invalid chatbot for serviceId: "
          + serviceId);
      return;
    }

    StoreListItem listItem = StoreItems.fromBotWithCount(chatbot, newState);
    onBotChanged(listItem);

    // After the single item has been refreshed through onBotChanged, the whole list is also
    // reloaded when the new state is 3.
    if (newState == 3) {
      loadData();
    }
  }

  @Override
  public void onBotChanged(@androidx.annotation.NonNull StoreListItem item) {
    // Whether the item counts as subscribed depends on the adapter already holding an equal item,
    // so it relies on how StoreListItem defines equality.
    boolean isSubscribed = adapter.getItems().contains(item);
    runWhenReady(new ChatbotSubscriptionTask(this, this, item, isSubscribed));
  }

  /**
   * Opens the chat of a bot picked from the list.
   */
  void onBotSelected(ChatbotItem bot) {
    selectionController.openBotActivity(bot);
  }

  @androidx.annotation.NonNull
  public String getModuleName() {
    return "module_store_my_bots";
  }
}
