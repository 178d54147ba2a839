/*
 * An abstract fragment that loads one history entry and turns it into a FileTransferItem preview
 * model. loadPreview chooses the chatbot query or the plain entry query from isChatbot; each asks
 * HistoryAPI asynchronously and builds the model from the first returned entry. A missing history
 * id, an absent API or an empty result leads to showFallbackPreview. Success stores the model and
 * runs a PreviewRefresher. Subclasses set historyId and isChatbot before calling loadPreview and
 * implement bindPreviewContent.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemBuilder;
import com.calmetra.wmc.mediaexchange.ui.preview.MediaExchangePreviewActivity;
import com.calmetra.wmc.mediaexchange.ui.preview.MediaExchangePreviewFragment;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CoreApiProvider;

/**
 * Base preview that loads a history entry and builds its preview model.
 */
public abstract class HistoryPreviewDialog extends BaseFragment {

    protected HistoryID historyId;

    protected String messageId;

    protected FileTransferItem previewModel;
    /**
     * Package-private, so classes in the same package can read and write it directly.
     */
    byte[] previewBytes;
    /**
     * Decides in loadPreview which HistoryAPI query is used.
     */
    boolean isChatbot;

    protected abstract void bindPreviewContent();

    protected final void loadPreview() {
        // Without a history id there is nothing to load, so show the fallback.
        if (historyId == null) {
            showFallbackPreview();
            return;
        }

        if (isChatbot) {
            loadChatbotPreview();
        } else {
            loadEntryPreview();
        }
    }

    private void showFallbackPreview() {
        // Runs through runWhenReady with a ReloadCallback built from this fragment.
        runWhenReady(new ReloadCallback(this, this));
    }

    protected final void updatePreviewActivity() {
        // The cast requires a MediaExchangePreviewActivity host; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        MediaExchangePreviewActivity activity =
                (MediaExchangePreviewActivity) requireActivity();
        MediaExchangePreviewFragment previewFragment =
                activity.registerBackgroundDataReceiver();
        // Without a preview fragment the toolbars are left as they are.
        if (previewFragment != null) {
            previewFragment.toggleToolbars();
        }
    }

    private void loadChatbotPreview() {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            showFallbackPreview();
            return;
        }
        api.loadChatbotMessage(
                baseEntries -> {
                    if (!baseEntries.isEmpty()) {
                        // Only the first returned entry is used; any further ones are ignored.
                        FileTransferItem mediaItem = MediaExchangeItemBuilder.buildItem(baseEntries.get(0));
                        setPreviewModel(mediaItem);
                    } else {
                        showFallbackPreview();
                    }
                },
                historyId);
    }

    private void loadEntryPreview() {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            showFallbackPreview();
            return;
        }
        api.loadEntriesIds(
                baseEntries -> {
                    if (!baseEntries.isEmpty()) {
                        final FileTransferItem mediaItem = MediaExchangeItemBuilder.buildItem(baseEntries.get(0));
                        setPreviewModel(mediaItem);
                    } else {
                        showFallbackPreview();
                    }
                },
                CollectionUtils.newArrayList(historyId));
    }

    private void setPreviewModel(FileTransferItem messageModel) {
        // Stored before runWhenReady, so the refresher can read it through getPreviewModel
        // whenever it runs.
        previewModel = messageModel;
        runWhenReady(new PreviewRefresher(this, this));
    }

    public final String getMessageId() {
        return messageId;
    }

    /**
     * Returns the preview model
     */
    public FileTransferItem getPreviewModel() {
        return previewModel;
    }

    /**
     * Empty hook for subclasses; onPreviewStop below is its counterpart.
     */
    public void onPreviewStart() {
    }

    public void onPreviewStop() {
    }
}
