/*
 * Shows a chatbot's incoming file transfer as a chat balloon and keeps it in step with the
 * transfer's state. In a bot conversation, bindContent sets the bot avatar and registers this
 * entry both as a chatbot cache listener and for file transfer state events filtered by the chat's
 * URI. In any other conversation it hides the avatar and name and registers nothing. Matching
 * state events and chatbot results are posted as tasks to the chat screen's handler. setShowStatus
 * removes both registrations, and the next bind adds them again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

/**
 * Entry that represent an incoming chat file transfer message from a chatbot.
 *
 * @see FileTransferIncomingEntry
 */
public final class ChatbotFileTransferBalloon extends FileTransferIncomingEntry<ChatbotFileTransferBalloon.FileTransferViewHolder>
    implements ChatbotCacheListener, FileTransferAPI.EventFileTransferStateChangedCallback {

  /**
   * A null value means no file transfer subscription is active. This check stops repeated binds of
   * the same entry from subscribing more than once.
   */
  private EventSubscription subscription;

  /**
   * Default constructor of {@link ChatbotFileTransferBalloon}.
   *
   * @param chatFragment view responsible of handling events
   * @param historyEntry data of the entry
   */
  ChatbotFileTransferBalloon(final ChatBaseFragment chatFragment,
      final HistoryEntry historyEntry) {
    super(chatFragment, historyEntry);
    // Set after super so that this value replaces whatever tag the base constructor set.
    logTag = "ChatbotChatMessageFileTransfer";
  }

  /**
   * Subscribe to file transfer state changed events.
   */
  private void subscribeToFileTransferEvents() {
    // The cache listener is added on each call. Only the file transfer subscription below is
    // guarded by a null check.
    if (isBotConversation()) {
      ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
    }
    if (subscription == null) {
      final FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();
      // If no file transfer API is available, subscription stays null, so a later bind tries
      // again.
      if (fileTransferAPI != null) {
        subscription = fileTransferAPI.subscribeFilteredFileTransferStateChangedEvent(this,
            chatScreen.getURI());
      }
    }
  }

  /**
   * Clean up file transfer state callbacks.
   */
  private void unsubscribeFromFileTransferEvents() {
    if (isBotConversation()) {
      ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
    }
    // Reset to null after unsubscribing so that subscribeToFileTransferEvents creates a new
    // subscription on the next bind.
    EventUnsubscriber.unsubscribeFileTransfer(subscription);
    subscription = null;
  }

  @Override
  protected FileTransferInfo createContainerClickListener() {
    return getFileTransferInfo();
  }

  protected FileTransferInfo getFileTransferInfo() {
    // The cast through Object narrows the generic data without a check. The real type is only
    // tested when the result is used as a FileTransferInfo.
    return ((HistoryEntryData<FileTransferInfo>) (Object) HistoryEntryUtils
        .getChatbotContentEntry(historyEntry)).getData();
  }

  @Override
  public void setShowStatus(final boolean showStatus) {
    super.setShowStatus(showStatus);
    // Runs after the base update for both true and false, so hiding or showing the entry ends its
    // subscriptions until bindContent runs again.
    unsubscribeFromFileTransferEvents();
  }

  @Override
  public void onEventFileTransferStateChanged(final FileTransferInfo ftInfo) {
    FileTransferInfo fileTransferInfo = getFileTransferInfo();
    // The subscription is filtered only by chat URI, so events for other transfers in the same
    // chat arrive here too. They are dropped by comparing ids.
    if (ftInfo.getId() != fileTransferInfo.getId()) {
      return;
    }
    // The view update is handed to the chat screen's handler as a task instead of being applied
    // inside the callback.
    chatScreen.postToHandler(new FileTransferTask(this, chatScreen, ftInfo));
  }

  /**
   * Creates a {@link FileTransferViewHolder} instance.
   *
   * @param inflater to inflate the associated layout
   * @param parent the parent view group to which this layout should be attached
   * @return a {@link FileTransferViewHolder} instance
   */
  public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater,
      final ViewGroup parent) {
    // attachToRoot is false because RecyclerView attaches item views itself; parent only supplies
    // the layout params.
    final View view = inflater
        .inflate(R.layout.group_chat_balloon_left_file_transfer, parent, false);
    return new FileTransferViewHolder(view);
  }

  @Override
  public void bindContent(final FileTransferViewHolder holder, final int position) {
    super.bindContent(holder, position);

    // Returning here means entries outside bot conversations never subscribe to any events.
    if (!isBotConversation()) {
      holder.avatar.setVisibility(View.GONE);
      holder.contactName.setVisibility(View.GONE);
      return;
    }

    setBotAvatarIfNeeded(holder.avatar, holder.contactName);
    subscribeToFileTransferEvents();
  }

  @Override
  public void onResult(final @androidx.annotation.NonNull Chatbot chatbot) {
    // Results that arrive once the fragment is no longer usable are ignored.
    if (!chatScreen.isFragmentUsable()) {
      return;
    }

    chatScreen.postToHandler(new ActionClickTask(this, chatScreen, chatbot));
  }

  @Override
  public int getViewType() {
    // Constant view type for this balloon, distinct from the other entries' values here, such as
    // 88 and 9.
    return 82;
  }

  /**
   * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
   *
   * @see FileTransferIncomingEntry.FileTransferViewHolder
   */
  public static class FileTransferViewHolder extends
      FileTransferIncomingEntry.FileTransferViewHolder {

    public RelativeLayout wrapper;
    public ImageView avatar;
    public FontTextView contactName;

    public FileTransferViewHolder(final View itemView) {
      super(itemView);

      // Looked up in the left-side balloon layout. avatar and contactName are the two views that
      // bindContent hides or fills.
      wrapper = (RelativeLayout) itemView.findViewById(R.id.rl_balloon_wrapper);
      avatar = (ImageView) itemView.findViewById(R.id.iv_contact_avatar);
      contactName = (FontTextView) itemView.findViewById(R.id.tv_gc_contact_name);
    }
  }
}
