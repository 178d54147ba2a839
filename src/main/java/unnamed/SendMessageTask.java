/*
 * Holds the arguments of one text message send and, when run, passes them unchanged to
 * ChatController.sendTextMessage. This lets the send be queued to run later or on another thread.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;

class SendMessageTask implements Runnable {
    
    final ChatController sender;
    final String content;
    final ChatMessage.Tech tech;
    final int position;
    final MediaType mediaType;
    final SendResultCallback listener;

    SendMessageTask(ChatController sender, String content, ChatMessage.Tech tech, int position, MediaType mediaType, SendResultCallback listener) {
        this.sender = sender;
        this.content = content;
        this.tech = tech;
        this.position = position;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The send runs on the thread that runs this task.
        sender.sendTextMessage(content, tech, position, mediaType, listener);
    }
}
