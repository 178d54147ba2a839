/*
 * Incoming file-transfer balloon for group chats. The base class binds the transfer content, and
 * this class adds a sender mask colour, an avatar and a sender name. The SIP type of the sender
 * decides the mask colour. Selected rows hide the avatar and name and collapse the avatar height
 * to zero; unselected rows restore the height from resources before loading them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

public class GroupFileTransferItem extends FileTransferIncomingEntry<GroupFileTransferItem.ViewHolder> {
   public GroupFileTransferItem(ChatBaseFragment chatScreen, HistoryEntry entry) {
      super(chatScreen, entry);
      // Replaces the tag the base class uses for log output from this row.
      this.logTag = "MessageEntryFileTransferGroupIncoming";
   }

   @Override
   public Date getDate() {
      return this.getEntryTimestamp();
   }

   /**
    * Inflates without attaching to the parent, so the RecyclerView can attach the view itself.
    */
   public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
      View view = inflater.inflate(R.layout.group_chat_balloon_left_file_transfer, parent, false);
      return new GroupFileTransferItem.ViewHolder(view);
   }

   @Override
   public int getViewType() {
      // View type id, which must match the type used to pick createViewHolder for this row.
      return 25;
   }

   @Override
   public void bindContent(GroupFileTransferItem.ViewHolder holder, int position) {
      super.bindContent(holder, position);
      // Assumes the entry is a HistoryEntryData that holds a FileTransferInfo; the sender from it
      // drives the mask colour, avatar and name.
      FileTransferInfo info = (FileTransferInfo)((HistoryEntryData)this.historyEntry).getData();
      int sipType = this.chatScreen.getUsernameSipType(info.getFrom());
      this.applyMaskColor(holder.messageWrapper, sipType);
      if (this.selected) {
         holder.avatarView.setVisibility(View.INVISIBLE);
         holder.nameView.setVisibility(View.GONE);
         // Setting the height to zero on top of INVISIBLE removes the avatar's space as well as
         // hiding it.
         holder.avatarView.getLayoutParams().height = 0;
      } else {
         // The height is restored on each unselected bind because a recycled holder may still
         // carry the zero height from a selected row.
         holder.avatarView.getLayoutParams().height = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_height);
         holder.avatarView.setVisibility(View.VISIBLE);
         holder.nameView.setVisibility(View.VISIBLE);
         this.loadAvatar(holder.avatarView, info.getFrom());
         this.setGroupSenderName(holder.nameView, info.getFrom());
      }

   }

   @Override
   protected boolean isGroupConversation() {
      return true;
   }

   /**
    * Adds the avatar, sender-name and wrapper views looked up from the group balloon layout.
    */
   public static class ViewHolder extends FileTransferIncomingEntry.FileTransferViewHolder {
      public RelativeLayout balloonWrapper2;
      public ImageView avatarView;
      public FontTextView nameView;

      public ViewHolder(View view) {
         super(view);
         this.balloonWrapper2 = (RelativeLayout)view.findViewById(R.id.rl_balloon_wrapper);
         this.avatarView = (ImageView)view.findViewById(R.id.iv_contact_avatar);
         this.nameView = (FontTextView)view.findViewById(R.id.tv_gc_contact_name);
      }
   }
}
