/*
 * Renders a location message in a group chat as a chat balloon. It reuses the location-transfer
 * balloon base and overrides only the group-specific parts: view type, timestamp source, outgoing
 * status text and status-icon clicks. createViewHolder inflates the right-side location layout,
 * and bindContent runs the base binding before attaching the click listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

public class GroupLocationMessageEntry extends LocationTransferBalloon<GroupLocationMessageEntry.LocationViewHolder> {
    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override 
    public int getViewType() {
        return 36;
    }

    public GroupLocationMessageEntry(ChatBaseFragment chatBaseFragment, HistoryEntry historyEntry) {
        super(chatBaseFragment, historyEntry);
        this.logTag = "MessageEntryGroupLocation";
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_balloon_right_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    protected void setOutgoingFileStatus(final FileTransferInfo fileTransferInfo, final TextView statusText) {
        // The outgoing status text is hidden rather than filled in, and the null check allows
        // layouts that have no status view.
        if (statusText != null) {
            statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindContent(LocationViewHolder holder, int position) {
        super.bindContent(holder, position);
        // This runs after the base binding, so this listener replaces any click listener the base
        // set on statusIcon.
        holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    public static class LocationViewHolder extends LocationTransferBalloon.LocationViewHolder {
        public LocationViewHolder(View view) {
            super(view);
        }
    }
}
