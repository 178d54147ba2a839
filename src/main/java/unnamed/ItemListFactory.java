package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * This helper class is responsible for creating the search elements.
 */
public class ItemListFactory {
    /**
     * Create the list of items that will be shown from the media results.
     *
     * @param items the list of media found
     * @param positionListener listener handed to the trailing item
     * @return the items for the results, or null if there are none
     */
    public static List<ViewTypeItem> buildItems(List<String> items, PositionListener positionListener) {
        // Stays null for null or empty input, so callers get null rather than an empty list.
        List<ViewTypeItem> mediaItems = null;
        if (items != null && !items.isEmpty()) {
            mediaItems = new ArrayList<>();
            for (String mediaUrl : items) {
                ImageItem imageItem = new ImageItem(mediaUrl);
                mediaItems.add(imageItem);
            }
            // If the list is full (10 elements) a trailing element is added
            if (!mediaItems.isEmpty() && items.size() == 10) {
                mediaItems.add(new GifPreviewAdapter(positionListener));
            }
        }
        return mediaItems;
    }
}
