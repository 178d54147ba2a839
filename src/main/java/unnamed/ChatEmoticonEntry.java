package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;

/**
 * Left-side balloon whose history data holds an EnrichedCallingCallComposerFT. The subject carries
 * the emoticon.
 */
public class ChatEmoticonEntry<VH extends ChatEmoticonEntry.ViewHolder> extends MessageEntryPresenter<VH> {

	public ChatEmoticonEntry(ChatBaseFragment parent, HistoryEntry history) {
		super(parent, history);
		logTag = "MessageEntryEmoticonsIncoming";
	}

	/**
	 * Method used to inflate Emoticons balloon view layout
	 */
	public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
		// Inflate the view the outermost view of which shall be the holder view (not view_stub)
		View view = inflater.inflate(R.layout.chat_balloon_left_emoticons, parent, false);
		return new ViewHolder(view);
	}

	@Override
	protected void bindContent(VH holder, int position) {

		// Throws ClassCastException unless historyEntry is HistoryEntryData carrying an
		// EnrichedCallingCallComposerFT.
		EnrichedCallingCallComposerFT data = ((EnrichedCallingCallComposerFT) ((HistoryEntryData) historyEntry).getData());

		applyPaddingTop(holder.balloonWrapper);

		holder.leftBalloonWrapper.setSoundEffectsEnabled(false);
		// Holders are recycled, so any animation left from a previous binding is stopped.
		holder.leftBalloonWrapper.clearAnimation();

		// Apply selected state
		setSelectedState(holder.messageWrapper, holder.getAdapterPosition());

		// Time
		final String timestamp = formatTime(data);
		setTextAndVisibility(holder.timeText, timestamp);

		// Show the SIM card info of the message
		updateSimIcon(holder.simCardIcon, data.getPeer());

		bindBalloonListeners(holder.messageWrapper);

		holder.messageText.setText(data.getSubject());
		bindSubjectClick(data.getSubject(), holder.messageText);
	}

	/**
	 * Incoming messages use the history or the message timestamp depending on account
	 * configuration. Outgoing messages always use the history timestamp.
	 */
	private String formatTime(EnrichedCallingCallComposerFT data) {
		String timestampString;

		if (data.isIncoming()) {
			if (AccountManager.getInstance().getConfiguration().useHistoryTimestamp()) {
				timestampString = AppUtils.formatTimestamp(data.getHistoryTimestamp(), true);
			} else {
				timestampString = AppUtils.formatTimestamp(data.getTimestamp(), true);
			}
		} else {
			timestampString = AppUtils.formatTimestamp(data.getHistoryTimestamp(), true);
		}

		return timestampString;
	}

	/**
	 * Bind text message subject click to show emoticon sent
	 * 
	 * @param subject Text message subject
	 * @param messageText Item message text view to set click listener
	 */
	private void bindSubjectClick(String subject, FontTextView messageText) {
		// A negative code point means the subject is not a known emoticon. The listener is then
		// cleared explicitly so that a recycled view never keeps a stale one.
		if (EmoticonUtils.getEmoticonCodePoint(subject) < 0) {
			messageText.setOnClickListener(null);
		} else {
			messageText.setOnClickListener(new ChatItemClickListener(this, subject));
		}
	}

	@Override
	public int getViewType() {
		return 65;
	}

	@Override
	public ImageView getAvatarView() {
		VH holder = getHolder();
		// Null when the entry is not bound to a holder.
		return holder == null ? null : holder.simCardIcon;
	}

	@Override
	public ImageView getStatusIcon() {
		VH holder = getHolder();
		return holder == null ? null : holder.statusIcon;
	}

	@Override
	public Date getDate() {
		return getDisplayTimestamp();
	}

	@Override
	public TextView getTimeView() {
		VH holder = getHolder();
		return holder == null ? null : holder.timeText;
	}

	/**
	 * Holder pattern class for Emoticon chat balloon
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		// Element used to animate the background block of the message
		public RelativeLayout balloonWrapper;

		// Chat balloon wrapper
		public RelativeLayout leftBalloonWrapper;

		// Message balloon container
		public MessageEntryBalloonContainerView messageWrapper;

		// Message status icon
		public ImageView statusIcon;

		// SIM card info view
		public ImageView simCardIcon;

		// Time view
		public FontTextView timeText;

		// Message sent status text
		public FontTextView sentStatusText;

		// Message text
		public FontTextView messageText;

		/**
		 * Any id missing from the inflated layout leaves its field null.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			balloonWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_balloon_wrapper);
			leftBalloonWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_left_balloon_wrapper);
			messageWrapper = (MessageEntryBalloonContainerView) itemView.findViewById(R.id.ll_message_wrapper);
			messageText = (FontTextView) itemView.findViewById(R.id.tv_message_text);
			statusIcon = (ImageView) itemView.findViewById(R.id.tv_message_status);
			simCardIcon = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
			timeText = (FontTextView) itemView.findViewById(R.id.tv_message_time);
			sentStatusText = (FontTextView) itemView.findViewById(R.id.tv_message_sent_status);
		}
	}
}
