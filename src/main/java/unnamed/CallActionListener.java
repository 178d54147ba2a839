package unnamed;

import com.dortatra.wcl.URI;

/**
 * Result of an action on a call or conference, such as a mute query.
 */
public interface CallActionListener {

    void onCallAction(URI uri, boolean success);
}
