package unnamed;

import com.dortatra.wcl.URI;

/**
 * Uri callback.
 *
 */
public interface UriCallback7 {

    /**
     * @param uri  the uri.
     */
    void onUri(final URI uri);
}
