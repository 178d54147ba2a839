/*
 * Outgoing MMS balloon for group conversations, built on MmsOutgoing. createViewHolder inflates
 * the right-side MMS layout into an MmsViewHolder. bindContent runs the base binding and then
 * attaches a history click listener to the status view. The adapter reports view type 28 and
 * answers true to isGroupConversation. It takes its date from the history entry's timestamp and
 * hides the per-file outgoing status text instead of filling it.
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
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

public class MmsOutgoingAdapter extends MmsOutgoing<MmsOutgoingAdapter.MmsViewHolder> implements FileTransferAPI.EventFileTransferProgressCallback {

    /**************************************************************************************************
     * CONSTRUCTORS
     *************************************************************************************************/

    public MmsOutgoingAdapter(ChatBaseFragment chatScreen, HistoryEntry entry) {
        super(chatScreen, entry);
        logTag = "MessageEntryMMSGroupOutgoing";
    }

    @Override
    public Date getDate() {
        return getEntryTimestamp();
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_balloon_right_mms, parent, false);
        return new MmsViewHolder(view);
    }

    @Override
    protected void setOutgoingFileStatus(FileTransferInfo fileInfo, TextView statusView) {
        // A null status view is skipped; otherwise the view is hidden whatever the file's transfer
        // state.
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindContent(MmsViewHolder holder, int position) {
        super.bindContent(holder, position);
        // This runs after super.bindContent, so this listener replaces any listener the base
        // binding may have set on statusView.
        holder.statusView.setOnClickListener(createHistoryClickListener(historyEntry));
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    @Override
    public int getViewType() {
        return 28;
    }

    /**************************************************************************************************
     * INNER CLASSES
     *************************************************************************************************/


    public static class MmsViewHolder extends MmsOutgoing.MmsOutgoingHolder {

        public MmsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
