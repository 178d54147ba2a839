/*
 * Bridges a resolve callback to a waiting continuation. Both callbacks log the event under the
 * NsdController tag, record the outcome in HistoryUtils and then resume the stored continuation:
 * with the resolved descriptor on success, or with null on failure.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class NsdResolveListener implements ResolveListener2 {

    final kotlinx.coroutines.h continuation;

    NsdResolveListener(kotlinx.coroutines.h continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onServiceResolved(@NonNull NsdServiceDescriptor serviceInfo) {
        // A null serviceInfo throws here, before anything is logged, recorded or resumed.
        Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
        NetworkLog.log("NsdController", "onServiceResolved | serviceInfo=" + serviceInfo);
        ContextHolder cont = continuation;
        HistoryUtils.Companion companion = HistoryUtils.instance;
        HistoryUtils.record(serviceInfo);
        cont.resume(serviceInfo);
    }

    @Override
    public void onResolveFailed(@NonNull NsdServiceDescriptor serviceInfo, int errorCode) {
        Intrinsics.checkNotNullParameter(serviceInfo, "serviceInfo");
        NetworkLog.log("NsdController", "onResolveFailed | serviceInfo=" + serviceInfo + " | errorCode=" + errorCode);
        ContextHolder cont = continuation;
        HistoryUtils.Companion companion = HistoryUtils.instance;
        HistoryUtils.record(null);
        // The error code is only logged; the resumed caller receives just null.
        cont.resume(null);
    }
}
