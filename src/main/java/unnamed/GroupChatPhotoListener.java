/*
 * Single-method callback that hands a URI to whoever registers it.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface GroupChatPhotoListener {
    void onUri(URI uri);
}
