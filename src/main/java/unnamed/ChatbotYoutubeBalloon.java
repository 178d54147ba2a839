package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

/**
 * Entry that represent an incoming Youtube chat message from a chatbot.
 *
 * @see MessageEntryYoutubeIncoming
 */
public final class ChatbotYoutubeBalloon extends MessageEntryYoutubeIncoming<ChatbotYoutubeBalloon.YoutubeViewHolder>
    implements ChatbotCacheListener, ConversationAPI.EventMessageUpdatedCallback {

  /**
   * Null until a bind in a bot conversation subscribes. Reset to null on unsubscribe so a later
   * bind can subscribe again.
   */
  private EventSubscription subscription;

  /**
   * Default constructor of {@link ChatbotYoutubeBalloon}.
   *
   * @param chatFragment view responsible of handling events
   * @param historyEntry data of the entry
   */
  ChatbotYoutubeBalloon(final ChatBaseFragment chatFragment, final HistoryEntry historyEntry) {
    super(chatFragment, historyEntry);

    logTag = "ChatbotChatMessageYoutube";
  }

  /**
   * Subscribe to message update callback.
   */
  private void subscribeToMessageUpdates() {
    // Only bot conversations register for chatbot results, which is the same check the unsubscribe
    // path uses to remove the listener.
    if (isBotConversation()) {
      ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
    }
    // Repeated binds reuse the existing subscription instead of opening a second one.
    if (subscription == null) {
      // Filtered by this conversation's URI, so updates from other conversations are not
      // delivered.
      subscription = AccountApiProvider.getConversationApi().subscribeFilteredEventMessageUpdated(
          this, chatScreen.getURI());
    }
  }

  /**
   * Clean up message update callback.
   */
  private void unsubscribeFromMessageUpdates() {
    if (isBotConversation()) {
      ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
    }
    EventUnsubscriber.unsubscribeConversation(subscription);
    // Cleared so that the next bindContent subscribes afresh.
    subscription = null;
  }

  @Override
  protected ChatMessage getEntryMessage() {
    return getChatMessage();
  }

  protected ChatMessage getChatMessage() {
    // The message is read from the chatbot content entry, not from historyEntry directly. The cast
    // goes through Object only to satisfy the generic type check.
    return ((HistoryEntryData<ChatMessage>) (Object) HistoryEntryUtils
        .getChatbotContentEntry(historyEntry)).getData();
  }

  @Override
  public void setShowStatus(final boolean showStatus) {
    super.setShowStatus(showStatus);
    // Any status change drops both listeners until the next bindContent.
    unsubscribeFromMessageUpdates();
  }

  @Override
  public void onEventMessageUpdated(final ChatMessage message) {
    final ChatMessage chatMessage = getChatMessage();
    // Every message update in the conversation arrives here. Only this balloon's message is
    // handled.
    if (message.getId() != chatMessage.getId()) {
      return;
    }
    // The view update is posted to the fragment's handler.
    chatScreen.postToHandler(new ChatMessageTask(this, chatScreen, message));
  }

  /**
   * Creates a {@link YoutubeViewHolder} instance.
   *
   * @param inflater to inflate the associated layout
   * @param parent the parent view group to which this layout should be attached
   * @return a {@link YoutubeViewHolder} instance
   */
  public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater,
      final ViewGroup parent) {
    final View view = inflater.inflate(R.layout.group_chat_balloon_left_youtube, parent, false);
    return new YoutubeViewHolder(view);
  }

  @Override
  public void bindContent(final YoutubeViewHolder holder, final int position) {
    super.bindContent(holder, position);

    // Outside bot conversations the bot header is hidden and no listeners are registered.
    if (!isBotConversation()) {
      holder.avatar.setVisibility(View.GONE);
      holder.contactName.setVisibility(View.GONE);
      return;
    }

    setBotAvatarIfNeeded(holder.avatar, holder.contactName);
    subscribeToMessageUpdates();
  }

  @Override
  public void onResult(final @androidx.annotation.NonNull Chatbot chatbot) {
    // Results that arrive once the fragment is no longer usable are dropped.
    if (!chatScreen.isFragmentUsable()) {
      return;
    }

    chatScreen.postToHandler(new ActionClickTaskAlt(this, chatScreen, chatbot));
  }

  @Override
  public int getViewType() {
    return 88;
  }

  /**
   * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
   *
   * @see MessageEntryYoutubeIncoming.YoutubeIncomingViewHolder
   */
  public static class YoutubeViewHolder extends
      MessageEntryYoutubeIncoming.YoutubeIncomingViewHolder {
    public RelativeLayout wrapper;
    public ImageView avatar;
    public FontTextView contactName;

    public YoutubeViewHolder(final View itemView) {
      super(itemView);

      wrapper = (RelativeLayout) itemView.findViewById(R.id.rl_balloon_wrapper);
      avatar = (ImageView) itemView.findViewById(R.id.iv_contact_avatar);
      contactName = (FontTextView) itemView.findViewById(R.id.tv_gc_contact_name);
    }
  }
}
