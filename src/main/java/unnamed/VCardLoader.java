package unnamed;

/**
 * Loads and caches the contacts and photos of vCard files (VCardManager does the work).
 */
public interface VCardLoader {

    static VCardLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * True when the contacts of the file are already cached.
     */
    boolean hasVCard(String filePath);

    void loadVCard(String filePath, OnContactsLoadedListener listener);

    /**
     * Loads the photo of the vCard at the given index of the file (-1: the first with a photo).
     */
    void loadVCardPhoto(String filePath, int vCardStructIndex, BitmapCallback callback);

    final class Holder {
        static final VCardLoader INSTANCE = new VCardManager();

        private Holder() {
        }
    }
}
