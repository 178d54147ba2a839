package unnamed;

/**
 * An image of the sketch screen (a background or a sticker): the asset path of the image and of
 * its thumbnail, which the lists show.
 */
public class BackgroundItem {

    private final String path;

    private final String assetPath;

    /**
     * @param path asset path of the full image
     * @param assetPath asset path of the thumbnail
     */
    public BackgroundItem(String path, String assetPath) {
        this.path = path;
        this.assetPath = assetPath;
    }

    public String getPath() {
        return path;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getAssetName() {
        return assetPath;
    }
}
