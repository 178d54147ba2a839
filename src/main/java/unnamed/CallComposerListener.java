package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

/**
 * Receives the call composers (enriched call data) that arrive and change state.
 */
public interface CallComposerListener {

    /**
     * A new incoming call composer with its file transfer, if it has one.
     */
    void onEnrichedCallAdded(EnrichedCallingCallComposer callComposer, FileTransferInfo ftInfo);

    void onEnrichedCallStateChanged(EnrichedCallingCallComposer callComposer, FileTransferInfo ftInfo);

    /**
     * The file of a call composer finished its transfer.
     */
    default void onComposerFileTransferred() {
    }
}
