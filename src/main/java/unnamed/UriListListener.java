/*
 * Callback that receives a URI list together with an isFull flag.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

public interface UriListListener {
    void onUrisChanged(List<URI> uriList, boolean isFull);
}
