/*
 * Single-method callback that is handed a URI, annotated non-null.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface UriListener {

    void onUri(@androidx.annotation.NonNull URI uri);
}
