/*
 * Sticker subtype built from an id or from a null id. Its equality and hash add url and id on top
 * of Sticker's own, and its text form lists name, protection flag, url and preview url.
 */
package unnamed;

/**
 * Sticker class.
 *
 */
public class SelfieSticker extends Sticker {

    public SelfieSticker(String id) {
        super(id);
    }

    public SelfieSticker() {
        super(null);
    }

    /**
     * Path of the sticker image inside its package, or null for an asset sticker.
     */
    public String getSubPath() {
        return getImagePath();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // A false result from Sticker's equals ends the check before the exact-class test.
        if (!super.equals(o)) return false;

        // The exact-class match means a subclass instance never equals a SelfieSticker.
        if (SelfieSticker.class != o.getClass()) {
            return false;
        }
        Sticker other = (Sticker) o;
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }

        // The id is compared with other.getId(), and two nulls count as equal.
        if (id == null) {
            if (other.getId() != null) {
                return false;
            }
        } else if (!id.equals(other.getId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from Sticker's hash and folds in url, then id, with factor 31, where null adds 0.
        // This keeps the hash consistent with the fields equals compares.
        int result = super.hashCode();
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SelfieSticker [mName="
                + name
                + ", mIsProtected="
                + isProtected
                + ", mUrl="
                + url
                + ", mPreviewUrl="
                + previewUrl
                + "]";
    }
}
