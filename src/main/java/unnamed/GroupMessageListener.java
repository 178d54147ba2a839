package unnamed;

import com.dortatra.wcl.URI;

/**
 * Uri callback.
 *
 */
public interface GroupMessageListener {

    /**
     * @param uri  the uri.
     */
    void onUri(final URI uri);
}
