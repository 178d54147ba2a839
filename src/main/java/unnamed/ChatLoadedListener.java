package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

public final class ChatLoadedListener implements HistoryAPI.ChatLoadedCallback {

    final kotlinx.coroutines.h continuation;

    @Override
    public final void onChatLoaded(List<HistoryEntry> entries) {
        // Entries are passed on only when continuation.a() is true; otherwise this callback drops
        // them.
        if(continuation.a()) {
            ContextHolder target = this.continuation;
            target.resumeWith(entries);
        }

    }

    public ChatLoadedListener(kotlinx.coroutines.h continuation) {
        this.continuation = continuation;
    }
}
