package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.AppUtils;

public class PostCallIncomingItem extends EmoticonsMessageEntry<EmoticonsMessageEntry.EmoticonsViewHolder> {

    /**
     * Constructor.
     *
     * @param fragment     The fragment associated
     * @param historyEntry The HistoryEntry object
     */
    public PostCallIncomingItem(ChatBaseFragment fragment, HistoryEntry historyEntry) {
        super(fragment, historyEntry);
        logTag = "MessageEntryEmoticonsPostCallIncoming";
    }

    @Override
    public void bindContent(EmoticonsMessageEntry.EmoticonsViewHolder holder, int screenWidth) {
        // The history entry has to be a HistoryEntryData holding post call file transfer data, or
        // this cast fails.
        EnrichedCallingPostCallFT callFT = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();

        // Sound effects are turned off for the wrapper of this item.
        holder.wrapper.setSoundEffectsEnabled(false);

        holder.wrapper.clearAnimation();

        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());

        holder.balloonContainer.setVisibility(View.VISIBLE);

        // Which timestamp is used depends on the current account setting.
        setTextAndVisibility(holder.timeText, formatTimestamp(callFT));

        updateSimIcon(holder.simCardIcon, callFT.getPeer());

        // The status code and peer passed here are ignored. The override below reads both from the
        // post call data.
        setStatusIcon(holder.statusIcon, -1, null);

        holder.messageText.setText(highlightText(callFT.getReason()));
    }

    @Override
    public int getViewType() {
        return 67;
    }

    private String formatTimestamp(EnrichedCallingPostCallFT callFT) {
        boolean useHistoryTimestamp = AccountManager.getInstance().getCurrentAccount().isHistoryTimestampEnabled();
        // With history timestamps enabled on the current account, the history timestamp is shown.
        // Otherwise the transfer timestamp is used.
        java.util.Date timestamp = useHistoryTimestamp ? callFT.getHistoryTimestamp() : callFT.getTimestamp();
        return AppUtils.formatTimestamp(timestamp, true);
    }

    /**
     * Updates the status icon with the status and the peer of the post call file transfer,
     * ignoring the given status code and peer.
     *
     * @param statusIcon The status icon to be updated
     * @param statusCode Not used
     * @param peerUri    Not used
     */
    @Override
    protected void setStatusIcon(ImageView statusIcon, int statusCode, @Nullable URI peerUri) {
        EnrichedCallingPostCallFT callFT = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();

        int code = MessageStatusMapper.enrichedFtStatusCode(callFT);
        super.setStatusIcon(statusIcon, code, callFT.getPeer());
    }
}
