/*
 * Reports the outcome of a peer operation to an optional listener and, on success only, posts a
 * StartEnrichedCallTask to the UI handler so the outgoing enriched call screen opens on the UI
 * thread. It holds the activity weakly, along with the composer, peer URI and file info that the
 * task reads back.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import java.lang.ref.WeakReference;

import unnamed.PeerResultListener;
import unnamed.TaskExecutors;

/**
 * A callback which is called when the block/unblock is done.
 *
 */
final class EnrichedCallResultHandler implements PeerResultListener {

    // The result callback listener
    final EnrichedCallUtils.ResultCallback2 listener;
    /**
     * Held weakly so a pending callback does not keep the activity alive; the task falls back to
     * the current activity if this has been cleared.
     */
    final WeakReference activityRef;

    // The composer
    final EnrichedCallingCallComposer composer;

    // The peer uri
    final URI uri;

    // The file information
    final FileTransferInfo fileInfo;

    EnrichedCallResultHandler(EnrichedCallUtils.ResultCallback2 listener, WeakReference activityRef, EnrichedCallingCallComposer composer, URI uri, FileTransferInfo fileInfo) {
        this.listener = listener;
        this.activityRef = activityRef;
        this.composer = composer;
        this.uri = uri;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onResult(URI uri, boolean result) {
        if (listener != null) {
            listener.onResult(result);
        }

        // The listener hears about failures too, but a call is only started when the result is
        // true.
        if (!result) {
            return;
        }
        TaskExecutors.getUiHandler().post(new StartEnrichedCallTask(this, uri));
    }
}
