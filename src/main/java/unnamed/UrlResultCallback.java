package unnamed;

import java.net.URL;

/**
 * Callback interface for a retrieved url
 */
public interface UrlResultCallback {

    /**
     * Called when the url has been retrieved
     *
     * @param url the retrieved url
     * @param params parameters stored while the url was retrieved
     */
    void onUrlResult(URL url, RequestParameters params);
}
