package unnamed;

import java.util.List;

/**
 * A single callback reports both success and failure of a request.
 */
public interface ImageResultListener {
    /**
     * Called with the result of a request.
     * @param ok Whether the request succeeded or not.
     * @param msg Result message.
     * @param imageList List of images.
     */
    void onResult(boolean ok, String msg,
                  @androidx.annotation.NonNull List<ImageLink> imageList);

}
