package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.api.BroadcastAPI;

/**
 * Reports the result of sending a broadcast message to the optional result callback.
 */
class BroadcastSendCallback implements BroadcastAPI.MessageCallback {

    final ChatController controller;
    final SendResultCallback resultCallback;

    BroadcastSendCallback(ChatController controller, SendResultCallback resultCallback) {
        this.controller = controller;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onMessage(GroupChatMessage message) {
        UiLog.debug("ChatController", "startBroadcast | onMessage | message=" + message);
        // A null message means the broadcast could not be sent.
        if (resultCallback != null) {
            resultCallback.onResult(message != null);
        }
    }
}
