package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A call separator row for historyEntry. Further call entries delivered through onEntry are
 * grouped under it in entries.
 */
public class CallSeparatorEntry extends MessageEntryPresenter<CallSeparatorEntry.ViewHolder> implements HistoryEntryCallback {

    /**
     * Copy-on-write lets binding iterate while onEntry inserts. Each insert copies the whole
     * array.
     */
    protected List<HistoryEntry> entries = new CopyOnWriteArrayList<>();

    /**
     * Creates a new entry with the needed arguments.
     *
     * @param chatScreen   The Chat screen where this entry is being used.
     * @param historyEntry The call being processed.
     */
    public CallSeparatorEntry(final ChatBaseFragment chatScreen, final HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        this.logTag = "MessageEntryCallSeparator";
    }

    @Override
    public int getViewType() {
        return 20;
    }

    /**
     * Get the history IDs of all the calls involved in this group.
     * @return History entries
     */
    final Set<HistoryID> getCallIds() {
        // A set, so repeated HistoryIDs count once. The main entry plus two grouped entries, one
        // repeating the main id, gives 2.
        Set<HistoryID> callIds = new HashSet<>();

        callIds.add(historyEntry.getHistoryId());

        for(HistoryEntry entry : entries) {
            callIds.add(entry.getHistoryId());
        }

        UiLog.debug(logTag, "getConcatenatedCallIds | callIds=" + callIds);
        return callIds;
    }

    private int getCallCount() {
        return getCallIds().size();
    }

    /**
     * Check if this entry has different calls grouped together
     */
    private boolean hasDifferentCalls() {

        // Quick check: single call.
        if (entries.isEmpty()) {
            return false;
        }

        // Check if the following calls are the same as the original one
        Call firstCall = (Call) ((HistoryEntryData) historyEntry).getData();
        for (int i = 0; i < entries.size(); i++) {
            Call call = (Call) ((HistoryEntryData) entries.get(i)).getData();
            // Returns true on the first grouped call whose id differs from the main call's.
            if (call.getId() != firstCall.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get a call icon id according to the call properties
     *
     * @param call Call to check
     * @return icon id
     */
    private int getCallIcon(final Call call) {
        // Missed takes precedence over incoming or outgoing.
        if (call.getMissed()) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallMissedMessage);
        }
        return call.getIncoming() ? ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallIncomingMessage) : ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallOutgoingMessage);
    }

    private View.OnClickListener createClickListener(HistoryEntry historyEntry) {
        return new OpenUriClickListener(this, historyEntry);
    }

    public boolean isIncoming() {
        // True for an incoming call. A null entry or null call data gives false.
        if(historyEntry == null) return false;
        final Call call = (Call) ((HistoryEntryData) historyEntry).getData();
        return call != null && call.getIncoming();
    }

    public boolean isMissed() {
        // True only for a missed call. A null entry or null call data gives false.
        if(historyEntry == null) return false;
        final Call call = (Call) ((HistoryEntryData) historyEntry).getData();
        return call != null && call.getMissed();
    }

    /**
     * Method used to return the timestamp associated to this entry
     *
     * @return The timestamp to be displayed.
     */
    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    /**
     * @return {@code null} because the status icon is managed at {@link #bindViewHolder(ViewHolder, int)}.
     */
    @Override
    public ImageView getStatusIcon() {
        return null;
    }

    /**
     * @return {@code null} because the avatar is managed at {@link #bindViewHolder(ViewHolder, int)}.
     */
    @Override
    public ImageView getAvatarView() {
        return null;
    }

    /**
     * @return {@code null} because the time view is managed at {@link #bindViewHolder(ViewHolder, int)}.
     */
    @Override
    public TextView getTimeView() {
        return null;
    }

    /**
     * @return false
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent){

        // attachToRoot is false because RecyclerView attaches the row itself.
        View packageView = inflater.inflate(R.layout.chat_call_separator, parent, false);
        return new CallSeparatorEntry.ViewHolder(packageView);
    }

    private String formatTimestamp(Call call){
        return AppUtils.formatTimestamp(call.getHistoryTimestamp(), true);
    }

    private String formatDuration(Call call){
        return AppUtils.formatDurationHms(call.getDuration());
    }

    @Override
    public void bindContent(ViewHolder holder, int position) {

        final Call call = (Call) ((HistoryEntryData) historyEntry).getData();

        // The holder may be reused from another row, so its sound effect setting and animation are
        // reset on every bind.
        holder.wrapper.setSoundEffectsEnabled(false);
        holder.wrapper.clearAnimation();

        // Call group
        if (hasDifferentCalls()) {
            int message;
            if (call.getMissed()) {
                message = R.string.chat_call_separator_missed_calls;
            }
            else {
                message = call.getIncoming() ? R.string.chat_call_separator_incoming_calls : R.string.chat_call_separator_outgoing_calls;
            }

            int arrow = ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallGroupedEntriesArrow);
            holder.messageView.setCompoundDrawablesWithIntrinsicBounds(getCallIcon(call), 0, arrow, 0);
            // The count is the number of distinct history ids. The main entry plus two differing
            // calls shows 3.
            holder.messageView.setText(chatScreen.getString(message, getCallCount()));
            holder.timestampView.setVisibility(View.GONE);

            holder.wrapper.setOnClickListener(createClickListener(historyEntry));
            return;
        }

        // Entry types: 8 = call, 16 = call started, 32 = call ended
        if (historyEntry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CALL) {

            if (call.getMissed()) {
                int resource = call.getHasVideo() ? R.string.call_missed_call_video_full : R.string.call_missed_call_voice_full;
                holder.messageView.setText(resource);
            } else {

                // Call not yet disconnected and without a duration
                if (call.getState() != Call.State.STATE_DISCONNECTED && call.getDuration() == 0) {
                    int resource;
                    if (call.getIncoming()) {
                        resource = call.getHasVideo() ? R.string.call_incoming_call_video_full : R.string.call_incoming_call_audio_full;
                    } else {
                        resource = call.getHasVideo() ? R.string.call_outgoing_call_video_full : R.string.call_outgoing_call_voice_full;
                    }
                    holder.messageView.setText(resource);
                } else {
                    int resource = call.getHasVideo() ? R.string.call_separator_video_call : R.string.call_separator_voice_call;
                    holder.messageView.setText(chatScreen.getString(resource, formatDuration(call)));
                }
            }

            // Update call timestamp
            holder.timestampView.setText(formatTimestamp(call));
            holder.timestampView.setVisibility(View.VISIBLE);

        } else if (historyEntry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN) {
            if (call.getMissed()) {
                int resource = call.getHasVideo() ? R.string.call_missed_call_video_full : R.string.call_missed_call_voice_full;
                holder.messageView.setText(resource);
            } else {
                int resource = call.getHasVideo() ? R.string.call_video_separator_started : R.string.call_voice_separator_started;
                holder.messageView.setText(resource);
            }

            // Update call timestamp
            holder.timestampView.setText(formatTimestamp(call));
            holder.timestampView.setVisibility(View.VISIBLE);

        } else if (historyEntry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END) {
            // An ended entry shows the duration and hides the timestamp.
            holder.messageView.setText(chatScreen.getString(R.string.call_separator_ended, formatDuration(call)));
            holder.timestampView.setVisibility(View.GONE);
        }

        // The end drawable is cleared here, which removes an arrow left by a grouped row on a
        // reused holder.
        holder.messageView.setCompoundDrawablesWithIntrinsicBounds(getCallIcon(call), 0, 0, 0);
        holder.wrapper.setOnClickListener(createClickListener(historyEntry));
    }

    /**
     * Scans from the end for the last existing entry that sorts before the new one and inserts
     * right after it. Entries that compare equal end up after the new one.
     */
    @Override
    public void onEntry(HistoryEntry entry) {
        // Keep the entries sorted by the comparator

        HistoryEntryPositionComparator comparator = HistoryEntryPositionComparator.INSTANCE;
        int index = 0;
        ListIterator<HistoryEntry> it = entries.listIterator(entries.size());
        while (it.hasPrevious()) {
            HistoryEntry item = it.previous();
            if (comparator.compare(entry, item) > 0) {
                // With [A(1), B(3)] and new C(2), B is passed (index 1), A compares lower, and C
                // goes in at 2 - 1 = 1, giving [A, C, B].
                entries.add(entries.size() - index, entry);
                return;
            }
            ++index;
        }

        // Reached when the list is empty or every entry sorts at or after the new one.
        entries.add(0, entry);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Entire content wrapper
         */
        public LinearLayout wrapper;

        /**
         * Text view that displays the message text
         */
        public FontTextView messageView;

        /**
         * Shows the call timestamp
         */
        public FontTextView timestampView;

        public ViewHolder(final View view) {
            super(view);
            wrapper = view.findViewById(R.id.ll_message_wrapper);
            messageView = view.findViewById(R.id.tv_unread_messages_separator_message);
            timestampView = view.findViewById(R.id.tv_call_timestamp);
        }
    }

}
