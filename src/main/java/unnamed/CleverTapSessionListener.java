package unnamed;

import java.util.Map;

/**
 * Told when a tracked session (a chatbot chat) ends, with the event name and its properties.
 */
public interface CleverTapSessionListener {

    void onCleverTapSession(String sessionName, Map<String, Object> sessionProperties);
}
