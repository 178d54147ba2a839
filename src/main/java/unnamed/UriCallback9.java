/*
 * Callback that receives a single URI through onUri.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface UriCallback9 {
    void onUri(URI uri);
}
