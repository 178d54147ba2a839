package unnamed;

import com.dortatra.wcl.URI;

/**
 * Item of a group chat that shows its picture: told when the picture of the chat at uri changes.
 */
public interface GroupChatItemListener {

    void onUriUpdated(URI uri);
}
