/*
 * Shows an outgoing post-call file transfer as a chat balloon. bindContent reads the transfer data
 * from the history entry, resets and reselects the balloon, then fills in the time, SIM icon,
 * status icon and highlighted reason text. The setStatusIcon override ignores the colour and URI
 * it is given and uses the transfer's status code and peer instead, so callers' arguments have no
 * effect here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.AppUtils;

public class PostCallFileTransferOutgoingItem
        extends OutgoingEmoticonsEntry<OutgoingEmoticonsEntry.EmoticonsViewHolder> {

    public PostCallFileTransferOutgoingItem(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        // Replaces the tag set by the superclass for this entry type.
        logTag = "MessageEntryEmoticonsPostCallOutgoing";
    }

    @Override
    public void bindContent(OutgoingEmoticonsEntry.EmoticonsViewHolder viewHolder, int position) {
        // The history entry must be a HistoryEntryData holding an EnrichedCallingPostCallFT; any
        // other type fails with ClassCastException.
        EnrichedCallingPostCallFT fileTransfer =
                (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
        // The balloon is reset before selection and content are applied, so state from an earlier
        // binding of this holder does not show.
        resetView(viewHolder.balloonWrapper);
        viewHolder.balloonWrapper.setSoundEffectsEnabled(false);
        viewHolder.balloonWrapper.clearAnimation();
        setSelectedState(viewHolder.balloonContainer, viewHolder.getAdapterPosition());
        viewHolder.balloonContainer.setVisibility(View.VISIBLE);
        setTextAndVisibility(viewHolder.timeView, formatTimestamp(fileTransfer));
        updateSimIcon(viewHolder.simCardView, fileTransfer.getPeer());
        // The -1 and null are placeholders; the override below replaces both.
        setStatusIcon(viewHolder.statusView, -1, null);
        // The balloon's body is the transfer's reason passed through highlightText, not a file
        // preview.
        viewHolder.textView.setText(highlightText(fileTransfer.getReason()));
    }

    private String formatTimestamp(EnrichedCallingPostCallFT fileTransfer) {
        java.util.Date timestamp = fileTransfer.getHistoryTimestamp();
        return AppUtils.formatTimestamp(timestamp, true);
    }

    @Override
    protected void setStatusIcon(
            ImageView statusIcon, int textColor, @Nullable URI participantURI) {
        EnrichedCallingPostCallFT fileTransfer =
                (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
        // Passes the status code derived from the transfer, in the colour argument's slot, and the
        // transfer's peer to the superclass.
        super.setStatusIcon(
                statusIcon, MessageStatusMapper.enrichedFtStatusCode(fileTransfer), fileTransfer.getPeer());
    }

    @Override
    public int getViewType() {
        return 68;
    }
}
