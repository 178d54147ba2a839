/*
 * Records a finished file transfer in the chatbot message cache and tells the listeners that asked
 * for it.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

import java.util.Map;
import java.util.Set;

class TransferCompletion implements Runnable {
    final ChatbotMessageCache owner;
    final Integer requestId;
    final FileTransferInfo info;

    TransferCompletion(ChatbotMessageCache cache, Integer requestId, FileTransferInfo fileTransferInfo) {
        owner = cache;
        this.requestId = requestId;
        info = fileTransferInfo;
    }

    @Override
    public void run() {
        // Caching comes first, so the value is already stored when listeners are called.
        owner.mediaCache.putValue(requestId, info);
        for (Map.Entry entry : owner.callbackEntries.entrySet()) {
            if (((Set) entry.getValue()).contains(requestId)) {
                ((ChatbotMessageCache.FileTransferListener) entry.getKey()).onFileTransferChanged(info);
            }
        }
        // The id leaves the requested set only after every interested listener has been called.
        owner.requestedEntryIds.remove(requestId);
    }
}
