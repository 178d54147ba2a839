package unnamed;

import com.calmetra.wmc.capabilities.ProgressStatus;

/**
 * Receives the progress of the capabilities polling.
 */
public interface PollingProgressListener {

    void onPollingProgressUpdate(ProgressStatus status);
}
