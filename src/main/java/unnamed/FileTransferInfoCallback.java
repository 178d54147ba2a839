package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.ConversationAPI;

/**
 * Receives the file transfer a general card refers to (ChatbotMessageCache.requestMediaContent)
 * and hands it to the cache, which stores it under the entry id and tells the waiting listeners.
 */
class FileTransferInfoCallback implements ConversationAPI.FileCallback {
    final ChatbotMessageCache owner;
    final Integer requestId;

    FileTransferInfoCallback(ChatbotMessageCache owner, Integer requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onFile(FileTransferInfo fileTransfer) {
        new TransferCompletion(owner, requestId, fileTransfer).run();
    }
}
