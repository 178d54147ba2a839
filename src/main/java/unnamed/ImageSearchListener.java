package unnamed;

import java.util.List;

/**
 * Result of an image search: whether anything was found, the query it answers and the image links.
 */
public interface ImageSearchListener {

    void onResult(boolean success, String query, @androidx.annotation.NonNull List<ImageLink> links);
}
