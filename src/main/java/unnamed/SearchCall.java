/*
 * A search request for T, run blocking with execute or through a callback with enqueue.
 */
package unnamed;

import java.io.IOException;

public interface SearchCall<T> extends Cloneable {

    SearchResponse<T> execute() throws IOException;

    void enqueue(SearchCallback<T> SearchCallback);

    boolean isCancelled();

    SearchCall<T> clone();
}
