package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

/**
 * Outgoing audio balloon used in group chats.
 */
public class AudioOutgoingItem extends OutgoingAudioItem<AudioOutgoingItem.AudioViewHolder> {

	public static class AudioViewHolder extends OutgoingAudioItem.OutgoingAudioHolder {

		public AudioViewHolder(final View itemView) {
			super(itemView);
		}
	}

	/**
	 * Constructor
	 *
	 * @param entry {@link HistoryEntry} representing this item.
	 */
	public AudioOutgoingItem(final ChatBaseFragment fragment, final HistoryEntry entry) {
		super(fragment, entry);
		// Tag used in this item's log lines.
		logTag = "MessageEntryAudioGroupOutgoing";
	}

	@Override
	public Date getDate() {
		return getDisplayTimestamp();
	}

	@Override
	public int getViewType() {
		// Fixed view type for this balloon. It must stay distinct from other item types so holders
		// are not reused across layouts.
		return 30;
	}

	@Override
	protected boolean isGroupConversation() {
		// Always true, so this item renders with group chat behaviour.
		return true;
	}

	/**
	 * Creates a new ViewHolder of this view type
	 *
	 * @param inflater The infalter used to create views
	 * @param parent   The root ViewGroup
	 * @return The new ViewHolder
	 */
	public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		return new AudioViewHolder(inflater.inflate(R.layout.chat_balloon_right_audio, parent, false));
	}

	@Override
	public void bindContent(final AudioViewHolder holder, final int pos) {
		// No binding beyond the parent's.
		super.bindContent(holder, pos);
	}
}
