package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told when a participant of a chat starts or stops typing.
 */
public interface ChatManagerListener {

    void onUriChanged(URI participantUri, boolean isTyping);
}
