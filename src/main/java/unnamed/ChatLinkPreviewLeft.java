package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.dortatra.wcl.HistoryEntry;

/**
 * ChatItem of type link-preview for incoming message.
 * @see LinkPreviewItem
 */
public class ChatLinkPreviewLeft extends LinkPreviewItem {

  /**
   * Creates a new instance of {@link ChatLinkPreviewLeft}.
   *
   * @param chatFragment the chat fragment.
   * @param entry        {@link HistoryEntry} representing the chat message.
   * @param preview      {@link LinkPreview} instance.
   * @param bubbleItem   {@link ChatItem} of the balloon.
   */
  public ChatLinkPreviewLeft(ChatBaseFragment chatFragment, HistoryEntry entry,
      LinkPreview preview, ChatItem bubbleItem) {
    super(chatFragment, entry, preview, bubbleItem);
    // Assigned after super() returns, so this value is the one kept even if the base constructor
    // also sets it. It marks the entry as an incoming URL message.
    logTag = "MessageEntryUrlIncoming";
  }

  /**
   * Creates a new instance of {@link LinkPreviewItem.LinkPreviewViewHolder}.
   *
   * @param inflater  Layout inflater.
   * @param container ViewGroup container.
   * @return Instance of {@link LinkPreviewItem.LinkPreviewViewHolder}
   */
  public static LinkPreviewItem.LinkPreviewViewHolder createLinkPreviewHolder(LayoutInflater inflater,
      ViewGroup container) {
    // attachToRoot is false, so the holder gets the bare item view; the container only supplies
    // layout params.
    View itemView = inflater.inflate(R.layout.chat_balloon_link_preview_left, container, false);
    return new LinkPreviewItem.LinkPreviewViewHolder(itemView);
  }

  @Override
  public int getViewType() {
    // Fixed view type for incoming link previews.
    return 76;
  }
}
