/*
 * A callback that sends text to a contact URI, with a media type, a network and a stamp flag.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

public interface MessageSendCallback {
    void onSend(URI contactUri, String text, MediaType mediaType, ChatMessage.Tech network, boolean stampEnabled);
}
