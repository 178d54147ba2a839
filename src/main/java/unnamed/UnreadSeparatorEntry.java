/*
 * Chat-list entry that shows a fixed unread-messages separator line instead of message content. It
 * inflates its own layout, reports view type 19, cannot be edited, and exposes no time, status or
 * avatar views. Its date depends on the kind of chat screen that hosts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.chats.ui.GroupChatFragment;
import com.calmetra.wmc.chats.ui.SingleChatFragment;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

public class UnreadSeparatorEntry
        extends MessageEntryPresenter<UnreadSeparatorEntry.SeparatorViewHolder> {

	public UnreadSeparatorEntry(ChatBaseFragment fragment, HistoryEntry entry) {
		super(fragment, entry);
		logTag = "MessageEntryUnreadSeparator";
	}

	public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the RecyclerView attaches the holder's view itself.
		View v = inflater.inflate(R.layout.chat_unread_messages_separator, container, false);
		return new SeparatorViewHolder(v);
	}

	@Override
	public int getViewType() {
		return 19;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public Date getDate() {
		Date date;
		// Single chats use the display timestamp and group chats the entry timestamp; any other
		// screen type gets null.
		if (chatScreen instanceof SingleChatFragment) {
			date = getDisplayTimestamp();
		} else if (chatScreen instanceof GroupChatFragment) {
			date = getEntryTimestamp();
		} else {
			date = null;
		}

		return date;
	}

	@Override
	public void bindContent(SeparatorViewHolder holder, int position) {
		// Sound effects are turned off and any running animation is cleared, so a recycled wrapper
		// carries nothing over from an earlier bind.
		holder.wrapper.setSoundEffectsEnabled(false);
		holder.wrapper.clearAnimation();
		holder.messageView.setText(R.string.chat_unread_separator);
		holder.messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public TextView getTimeView() {
		return null;
	}

	@Override
	public ImageView getStatusIcon() {
		return null;
	}

	@Override
	public ImageView getAvatarView() {
		return null;
	}

	public static class SeparatorViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout wrapper;
		public FontTextView messageView;

		public SeparatorViewHolder(View view) {
			super(view);
			// Views are looked up once per holder and kept in public fields for bindContent.
			wrapper = (LinearLayout) view.findViewById(R.id.ll_message_wrapper);
			messageView = (FontTextView) view.findViewById(R.id.tv_unread_messages_separator_message);
		}
	}
}
