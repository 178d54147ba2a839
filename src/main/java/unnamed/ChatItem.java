/*
 * Base model for one row of a chat list. It holds the history entry shown by the row, the owning
 * chat screen, and selection and highlight flags. Subclasses supply the views, view type and
 * binding. The append methods replace the entry with a new HistoryEntryData built from the current
 * entry and the new item. Two lazily computed Boolean fields cache per-row checks so they are
 * worked out at most once.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.BaseChatFragmentUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

public abstract class ChatItem {
   protected HistoryEntry historyEntry;
   protected ChatBaseFragment chatScreen;
   protected boolean selected = false;
   protected boolean highlighted = false;
   /**
    * Null until isBotConversation reaches its final branch; the early false results are not
    * stored.
    */
   private Boolean cachedIsBotChat;
   /**
    * Null until isFirstInGroup first runs; clearing it back to null forces the value to be
    * computed again.
    */
   protected Boolean cachedFlag;

   public ChatItem(ChatBaseFragment chatScreen) {
      this.chatScreen = chatScreen;
   }

   public abstract boolean handleTouch(@androidx.annotation.Nullable View view, float x, float y);

   public boolean isSelected() {
      return this.selected;
   }

   public HistoryEntry getHistoryEntry() {
      return this.historyEntry;
   }

   public void setHistoryEntry(HistoryEntry entry) {
      this.historyEntry = entry;
   }

   /**
    * Falls back to 0 when no entry is set yet, so several empty rows share that id.
    */
   public long getStableId() {
      return this.historyEntry != null ? this.historyEntry.getHistoryId().getEntryId() : 0L;
   }

   public abstract ImageView getAvatarView();

   public abstract TextView getTimeView();

   public abstract ImageView getStatusIcon();

   public abstract Date getDate();

   public abstract boolean isEditable();

   /**
    * Only rows that implement HistoryEntryCallback can merge another entry; every other row
    * returns false without calling the grouping check.
    */
   public boolean isCompatibleWith(HistoryEntry entry) {
      return this instanceof HistoryEntryCallback && BaseChatFragmentUtils.isCallEntryGroupable(this, entry);
   }

   /**
    * The entry is rebuilt from the old one plus the new item and the field is replaced, so any
    * HistoryEntryData cast later sees the new object.
    */
   public void appendFileTransfer(@androidx.annotation.NonNull FileTransferInfo info) {
      this.historyEntry = new HistoryEntryData(this.historyEntry, info);
   }

   public void appendChatMessage(@androidx.annotation.NonNull ChatMessage message) {
      this.historyEntry = new HistoryEntryData(this.historyEntry, message);
   }

   public void appendChatbotMessage(@androidx.annotation.NonNull ChatbotMessage message) {
      // Unlike the sibling append methods, this goes through setHistoryEntry, so a subclass
      // override of that setter also runs here.
      this.setHistoryEntry(new HistoryEntryData(this.historyEntry, message));
   }

   public void appendGroupChatMessage(@androidx.annotation.NonNull GroupChatMessage message) {
      this.historyEntry = new HistoryEntryData(this.historyEntry, message);
   }

   /**
    * Caches HistoryEntryUtils.isEntryIncoming for the current entry; changing the entry later does
    * not refresh the cached value.
    */
   public boolean isFirstInGroup() {
      if (this.cachedFlag != null) {
         return this.cachedFlag;
      } else {
         this.cachedFlag = HistoryEntryUtils.isEntryIncoming(this.historyEntry);
         return this.cachedFlag;
      }
   }

   /**
    * Requires a non-null entry once the screen reports a bot chat, and for chatbot-typed entries
    * assumes the entry is a HistoryEntryData holding a ChatbotMessage.
    */
   public final boolean isBotConversation() {
      if (this.cachedIsBotChat != null) {
         return this.cachedIsBotChat;
      } else if (!this.chatScreen.isBotChat()) {
         return false;
      } else if (this.historyEntry.getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT) {
         return false;
      } else {
         ChatbotMessage message = (ChatbotMessage)((HistoryEntryData)this.historyEntry).getData();
         URI botUri = message.getBotUri();
         URI peer = message.getPeer();
         // True unless the bot URI and the peer have equal hash codes and URIUtils.compare also
         // reports them equal; the hash check lets most differing pairs skip compare.
         this.cachedIsBotChat = botUri.hashCode() != peer.hashCode() || !URIUtils.compare(botUri, peer);
         return this.cachedIsBotChat;
      }
   }

   public abstract int getViewType();

   public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);

   public abstract void setLoading(boolean loading);

   public abstract void refresh();

   public void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
   }

   public abstract void onRecycle();

   public abstract void onAttach();

   public abstract void clearState();

   public abstract void setShowSender(boolean showSender);

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public abstract void setShowTime(boolean showTime);

   public abstract void setShowStatus(boolean showStatus);

   /**
    * Returns true for 18 through 24 and for 77 through 79, and false otherwise; for example 20
    * gives true and 25 gives false.
    */
   public static boolean isSpecialType(int type) {
      switch(type) {
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
         return true;
      default:
         switch(type) {
         case 77:
         case 78:
         case 79:
            return true;
         default:
            return false;
         }
      }
   }
}
