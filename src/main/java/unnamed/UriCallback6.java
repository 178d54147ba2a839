/*
 * Receives a URI together with whether producing it succeeded.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface UriCallback6 {
    void onUriResult(URI uri, boolean success);
}
