package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told when the picture of a group chat changes.
 */
public interface GroupChatListener {

    void onPictureUpdated(URI groupChatUri);
}
