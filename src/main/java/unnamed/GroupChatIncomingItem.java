/*
 * Renders one incoming group chat message as a RecyclerView row. createViewHolder inflates the
 * left-balloon layout, and GroupChatViewHolder looks up its child views once; bindContent later
 * fills them from the GroupChatMessage held in historyEntry. Binding first hands link rendering to
 * bindLinks, then styles the balloon and shows or collapses the sender avatar and name depending
 * on the selected flag. It stops early when the entry holds only links. The view accessors return
 * null whenever getHolder() has no holder, so callers must check for null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

public class GroupChatIncomingItem extends ChatLinksEntry<GroupChatIncomingItem.GroupChatViewHolder>
{
	public GroupChatIncomingItem(ChatBaseFragment chatScreen, HistoryEntry historyEntry)
	{
		super(chatScreen, historyEntry);
		// Replaces the inherited logTag for log output from this entry.
		logTag = "MessageEntryChatGroupIncoming";
	}

	public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent)
	{
		// attachToRoot is false because RecyclerView attaches the row to the parent itself.
		return new GroupChatViewHolder(inflater.inflate(R.layout.group_chat_balloon_left_message, parent, false));
	}

	@Override
	public ImageView getAvatarView()
	{
		// Null when this entry is not currently bound to a holder; each of the three view
		// accessors here makes the same check.
		GroupChatViewHolder holder = getHolder();
		if (holder == null)
			return null;
		// The SIM card icon view is what this entry reports as its avatar view.
		return holder.simCardIcon;
	}

	@Override
	public ImageView getStatusIcon()
	{
		GroupChatViewHolder holder = getHolder();
		if (holder == null)
			return null;
		return holder.statusIcon;
	}

	@Override
	public Date getDate()
	{
		return getDisplayTimestamp();
	}

	@Override
	public int getViewType()
	{
		return 2;
	}

	@Override
	public TextView getTimeView()
	{
		GroupChatViewHolder holder = getHolder();
		if (holder == null)
			return null;
		return holder.timeText;
	}

	@Override
	protected boolean isGroupConversation()
	{
		// Fixed to true for every instance of this class.
		return true;
	}

	@Override
	public void bindContent(final GroupChatViewHolder groupChatViewHolder, int position)
	{
		// Link content is bound first; hasOnlyLinks() below then decides whether the text part of
		// the balloon is shown at all.
		super.bindLinks(groupChatViewHolder, position);
        // Assumes the entry is a HistoryEntryData carrying a GroupChatMessage; any other payload
        // throws ClassCastException here.
        final GroupChatMessage groupChatMessage = (GroupChatMessage) ((HistoryEntryData) this.historyEntry).getData();
        applyPaddingTop(groupChatViewHolder.balloonWrapper);
        applyTextBalloonBackground(groupChatViewHolder.balloonContainer);
        // Turns off the click sound on the wrapper and cancels any animation left over from the
        // item this recycled holder showed before.
        groupChatViewHolder.balloonWrapper.setSoundEffectsEnabled(false);
		groupChatViewHolder.balloonWrapper.clearAnimation();
		// Selection state is keyed on the holder's current adapter position, not on the position
		// argument.
		setSelectedState(groupChatViewHolder.balloonContainer, groupChatViewHolder.getAdapterPosition());
		// The mask colour depends on the SIP type that the chat screen reports for the sender
		// address.
		applyMaskColor(groupChatViewHolder.balloonContainer, this.chatScreen.getUsernameSipType(groupChatMessage.getFrom()));

		// When selected, the avatar slot is collapsed to height 0 and made invisible, and the
		// sender name is removed from layout entirely.
		if (this.selected)
		{
			groupChatViewHolder.contactAvatar.setVisibility(View.INVISIBLE);
			groupChatViewHolder.contactName.setVisibility(View.GONE);
			groupChatViewHolder.contactAvatar.getLayoutParams().height = 0;
		}
		else
		{
			// The height is restored explicitly because a recycled holder may still carry the 0
			// height set by the selected branch.
			groupChatViewHolder.contactAvatar.getLayoutParams().height = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_height);
			groupChatViewHolder.contactAvatar.setVisibility(View.VISIBLE);
			groupChatViewHolder.contactName.setVisibility(View.VISIBLE);
 			loadAvatar(groupChatViewHolder.contactAvatar, groupChatMessage.getFrom());
			setGroupSenderName(groupChatViewHolder.contactName, groupChatMessage.getFrom());
		}

		setIncomingMessageStatus(groupChatMessage, groupChatViewHolder.sentStatusText);

		// For a links-only message the whole text wrapper is hidden, and the time, SIM, status and
		// text views below are not bound.
		if (hasOnlyLinks())
		{
			groupChatViewHolder.messageWrapper.setVisibility(View.GONE);
			return;
		}
		groupChatViewHolder.messageWrapper.setVisibility(View.VISIBLE);
		setTextAndVisibility(groupChatViewHolder.timeText, formatMessageTimestamp(groupChatMessage));
		updateSimIcon(groupChatViewHolder.simCardIcon, groupChatMessage.getPeer());
		// The status icon code comes from the message through MessageStatusMapper, and the peer is
		// passed alongside it.
		setStatusIcon(groupChatViewHolder.statusIcon, MessageStatusMapper.groupChatMessageStatusCode(groupChatMessage), groupChatMessage.getPeer());
		hideView(groupChatViewHolder.balloonContainer);
		setIncomingMessageStatus(groupChatMessage, groupChatViewHolder.sentStatusText);

		// The text must be set before applySpannable runs on the same view.
		groupChatViewHolder.messageText.setText(highlightText(groupChatMessage.getContent()));
		applySpannable(groupChatViewHolder.messageText);
	}

	/**
	 * Holds every child view, each looked up once in the constructor, so that binding does not
	 * repeat findViewById calls.
	 */
	public static class GroupChatViewHolder extends ChatLinksEntry.LinksHolder
	{
		public RelativeLayout balloonWrapper;
		public ImageView contactAvatar;
		public FontTextView contactName;
		public RelativeLayout messageWrapper;
		public MessageEntryBalloonContainerView balloonContainer;
		public FontTextView messageText;
		public LinearLayout infoContainer;
		public ImageView statusIcon;
		public ImageView simCardIcon;
		public FontTextView timeText;
		public FontTextView sentStatusText;

		public GroupChatViewHolder(View itemView)
		{
			super(itemView);
			// Each lookup is cast to the widget type it expects; a layout whose ids map to other
			// widget types fails here with ClassCastException.
			this.balloonWrapper = ((RelativeLayout)itemView.findViewById(R.id.rl_balloon_wrapper));
			this.contactAvatar = ((ImageView)itemView.findViewById(R.id.iv_contact_avatar));
			this.contactName = ((FontTextView)itemView.findViewById(R.id.tv_gc_contact_name));
			this.messageWrapper = ((RelativeLayout)itemView.findViewById(R.id.rl_chat_message_wrapper));
			this.balloonContainer = ((MessageEntryBalloonContainerView)itemView.findViewById(R.id.ll_message_wrapper));
			this.messageText = ((FontTextView)itemView.findViewById(R.id.tv_message_text));
			this.infoContainer = ((LinearLayout)itemView.findViewById(R.id.ll_message_info_container));
			this.statusIcon = ((ImageView)itemView.findViewById(R.id.tv_message_status));
			this.simCardIcon = ((ImageView)itemView.findViewById(R.id.tv_message_sim_card_info));
			this.timeText = ((FontTextView)itemView.findViewById(R.id.tv_message_time));
			this.sentStatusText = ((FontTextView)itemView.findViewById(R.id.tv_message_sent_status));
		}
	}
}
