/*
 * Callback that receives a single URI.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface UriListener2 {
    void onUri(URI uri);
}
