package unnamed;

/**
 * A featured chatbot of the store: its service id and the banner image shown on its page.
 */
public class FeaturedStoreItem implements StoreItem {

    private final String id;
    private final String image;

    public FeaturedStoreItem(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int getType() {
        return 7;
    }
}
