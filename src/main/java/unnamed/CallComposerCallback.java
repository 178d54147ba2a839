package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

/**
 * Callback notified with a call composer.
 */
public interface CallComposerCallback {

    /**
     * @param phoneNumber peer URI
     * @param enrichedCallingCallComposer Data object {@link EnrichedCallingCallComposer}
     * @param fileTransferInfo File info
     */
    void onCallComposed(URI phoneNumber,
                        EnrichedCallingCallComposer enrichedCallingCallComposer,
                        FileTransferInfo fileTransferInfo);

}
