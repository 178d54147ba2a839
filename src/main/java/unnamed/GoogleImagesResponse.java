package unnamed;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Response class that maps the google images response.
 *
 */
@Keep
public class GoogleImagesResponse {

    /**
     * Image items found
     */
    private List<GoogleImageResponseItem> items;
    /**
     * Request queries
     */
    private GoogleImageResult queries;

    /**
     * Class constructor
     *
     * @param items   Image items
     * @param queries Request queries
     */
    public GoogleImagesResponse(List<GoogleImageResponseItem> items, GoogleImageResult queries) {
        this.items = items;
        this.queries = queries;
    }

    /**
     * Creates a list of google images from the response.
     *
     * @return The list of google images
     */
    public ArrayList<ImageLink> buildGoogleImageList() {
        // Null or empty items give a new empty list, never null, so callers can iterate without a
        // check.
        if (items == null || items.isEmpty()) {
            return new ArrayList<>(0);
        }
        // One ImageLink per item, in response order, from its link and thumbnail. queries is not
        // used.
        ArrayList<ImageLink> imagesResponseList = new ArrayList<>(items.size());
        for (GoogleImageResponseItem googleImageResponseItem : items) {
            imagesResponseList
                    .add(new ImageLink(googleImageResponseItem.getLink(),
                            googleImageResponseItem.getThumbnail()));
        }
        return imagesResponseList;
    }


    @Override
    public String toString() {
        return "GoogleImagesResponse{" +
                "items=" + items +
                ", queries=" + queries +
                '}';
    }

}
