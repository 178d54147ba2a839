package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import kotlinx.coroutines.CancellableContinuation;

public final class ChatLoadedListener implements HistoryAPI.ChatLoadedCallback {

    final CancellableContinuation<List<HistoryEntry>> continuation;

    @Override
    public final void onChatLoaded(List<HistoryEntry> entries) {
        // Entries are passed on only while the continuation is active; otherwise this callback
        // drops them.
        if(continuation.isActive()) {
            // resumeWith takes the value itself as a successful Result.
            continuation.resumeWith(entries);
        }

    }

    public ChatLoadedListener(CancellableContinuation<List<HistoryEntry>> continuation) {
        this.continuation = continuation;
    }
}
