package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.FileTransferAPI;

/**
 * This class represents the template for a conversation file transfer item
 * It implements the {@link ChatbotMessageCache.FileTransferListener} to receive file transfer updates.
 */
abstract class FileTransferItemBase<T extends GeneralCardItem.ViewHolder> extends GeneralCardItem<T>
        implements ChatbotMessageCache.FileTransferListener , FileTransferAPI.EventFileTransferProgressCallback {

    /**
     * Used to identify a certain file transfer item on {@link ChatbotMessageCache}
     */
    protected HistoryID historyId;

    /**
     * Subscription for file transfer progress updates
     */
    private EventSubscription progressSubscription;

    /**
     * Class Constructor.
     *
     * @param fragment      {@link ChatBaseFragment} that instantiates this class - should be used for post to handler execution
     * @param historyEntry  {@link HistoryEntry} of the item
     * @param itemDetails   {@link HistoryDetails} of the item
     * @param fileTransferId Id of the file transfer.
     * @param historyId     {@link HistoryID} of the item - should be used to identify chat entry items
     */
    FileTransferItemBase(@NonNull final ChatBaseFragment fragment,
                         @NonNull final HistoryEntry historyEntry,
                         @NonNull final HistoryDetails itemDetails,
                         @NonNull final String fileTransferId,
                         @NonNull final HistoryID historyId) {
        // historyId is stored separately because the cache lookups and callback registration use
        // it as the key.
        super(fragment, historyEntry, itemDetails, fileTransferId);

        this.historyId = historyId;
    }

    /**
     * Also stops listening for file transfer changes and progress.
     */
    @Override
    public void removeAliasListener() {
        // After the parent's work, the item drops both its cache callback and its progress
        // subscription, so it gets no further transfer updates until bound or subscribed again.
        super.removeAliasListener();

        ChatbotMessageCache.getInstance().removeCallback(this);

        unsubscribeProgress();
    }

    /**
     * Retrieves the {@link FileTransferInfo} from the entry
     *
     * @return the file transfer instance or null if does not exists
     */
    @Nullable
    protected FileTransferInfo getFileTransferInfo() {
        return ChatbotMessageCache.getInstance().getGeneralCardMedia(historyId);
    }

    /**
     * Subscribes to file transfer progress events.
     */
    @UiThread
    protected void subscribeProgress() {

        FileTransferInfo info;

        // Without file info nothing is subscribed. The field stays null, so a later call can try
        // again.
        if ((info = getFileTransferInfo()) == null) {
            return;
        }

        // Once subscribed, further calls do nothing, which prevents duplicate progress callbacks.
        if (progressSubscription == null) {

            final FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();

            // If the API is unavailable, nothing is subscribed and a later call can retry.
            if (fileTransferAPI != null) {
                // The subscription is filtered by this transfer's id, so only its progress events
                // reach this item.
                progressSubscription = fileTransferAPI.subscribeFilteredFileTransferProgressEvent(
                        this,
                        info.getId());
            }

        }
    }

    /**
     * Unsubscribes from file transfer progress subscription.
     */
    @UiThread
    protected void unsubscribeProgress() {

        // Clearing the field afterwards lets a later subscribeProgress create a fresh
        // subscription.
        EventUnsubscriber.unsubscribeFileTransfer(progressSubscription);
        progressSubscription = null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality requires the exact same class and parent equality, and then matching historyId
        // values. Two null ids count as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        FileTransferItemBase<?> that = (FileTransferItemBase<?>) o;

        return historyId != null ? historyId.equals(that.historyId) : that.historyId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null historyId contributes 0, which matches equals treating two nulls as equal and
        // keeps hashCode consistent with it.
        result = 31 * result + (historyId != null ? historyId.hashCode() : 0);
        return result;
    }

    /**
     * Called whenever a file transfer advances its progress.
     *
     * @param id Identifier of the file transfer.
     * @param currentBytes The current transferred bytes.
     * @param totalBytes The total file size in bytes.
     * @param step The step where the event occurred.
     * @param fileTransferMetadata {@link Pair} of {@link Long} values reported with the progress.
     */
    @Override
    public void onEventFileTransferProgress(final int id,
                                            final long currentBytes,
                                            final long totalBytes,
                                            final FileTransferDefinitions.FileTransferProgressStep step,
                                            final Pair<Long, Long> fileTransferMetadata) {

        // The update is posted through the chat screen's handler instead of touching views inside
        // the progress callback.
        this.chatScreen.postToHandler(new ChatDetailsLoadTask(this, this.chatScreen, currentBytes, totalBytes, fileTransferMetadata));
    }

    @Override
    @CallSuper
    public void bindView(@NonNull GeneralCardItem.ViewHolder holder,
                         int position,
                         int padding,
                         int messageDrawable,
                         boolean selectable) {
        super.bindView(holder, position, padding, messageDrawable, selectable);

        // Every bind registers this item in the cache under historyId. removeAliasListener is the
        // place that removes it again.
        ChatbotMessageCache.getInstance().addCallbackEntry(historyId, this);
    }

    /**
     * Method called whenever a file transfer changes its state and needs its UI updated.
     *
     * @param fileTransferInfo The updated {@link FileTransferInfo} instance.
     */
    @Override
    public void onFileTransferChanged(final @NonNull FileTransferInfo fileTransferInfo) {
        // Like progress updates, state changes are applied through the chat screen's handler
        // rather than in the callback.
        this.chatScreen.postToHandler(new TransferActionCallback(this, this.chatScreen, fileTransferInfo));
    }

    /**
     * Updates the holder with the new given state
     *
     * @param fileTransferState state to be updated
     */
    @UiThread
    abstract void updateState(int fileTransferState);

    /**
     * Updates the holder with the new given file transfer
     *
     * @param fileTransferInfo file transfer to be updated
     */
    @UiThread
    abstract void bindFileInfo(@NonNull FileTransferInfo fileTransferInfo);

    /**
     * Contains the view elements for the item
     */
    public static class ViewHolder extends GeneralCardItem.ViewHolder {

        FontTextView messageText;
        FontTextView fileSizeText;
        ImageView resumeButton;
        ImageView cancelButton;
        ImageView acceptButton;
        ProgressWheel progressWheel;

        /**
         * Public constructor
         *
         * @param view  item view
         */
        public ViewHolder(View view) {
            super(view);

            // Each view is looked up by id, so a layout without one of these ids leaves that field
            // null.
            this.messageText = view.findViewById(R.id.tv_file_transfer_message);
            this.fileSizeText = view.findViewById(R.id.tv_file_transfer_file_size);
            this.resumeButton = view.findViewById(R.id.bt_file_transfer_resume);
            this.cancelButton = view.findViewById(R.id.bt_file_transfer_cancel);
            this.acceptButton = view.findViewById(R.id.bt_file_transfer_accept);
            this.progressWheel = view.findViewById(R.id.pb_ft_progressbar);
        }

    }

}
