package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

/**
 * Callbacks that receive a post call together with its file transfer information.
 */

public interface EnrichedCallingPostCallListener {
    /**
     * @param postCall     {@link EnrichedCallingPostCall} - post call action
     * @param transferInfo {@link FileTransferInfo} - the file transfer information
     */
    void onPostCallStarted(EnrichedCallingPostCall postCall, FileTransferInfo transferInfo);

    /**
     * @param postCall     {@link EnrichedCallingPostCall} - post call action
     * @param transferInfo {@link FileTransferInfo} - the file transfer information
     */
    void onPostCallFinished(EnrichedCallingPostCall postCall, FileTransferInfo transferInfo);
}
