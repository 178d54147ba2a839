/*
 * Callback that receives a URI along with a boolean fromMedia flag.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface UriCallback {

    void onUriChanged(URI uri, boolean fromMedia);
}
