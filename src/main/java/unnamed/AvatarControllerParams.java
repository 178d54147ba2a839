/*
 * Carries the options for loading one avatar, built through the nested Builder. The constructor
 * enforces the builder's exclusive pairs (a contact id or a contact list, an image view or a
 * callback), resolves the avatar size and refuses photo preloading on the main thread. The
 * builder's settings are then copied into fields that expose only getters, with the image view
 * held weakly. Equality and hashing use only the contact id and the contact list, so instances
 * that differ only in size, shape or flags compare equal.
 */
package unnamed;

import android.os.Looper;
import android.widget.ImageView;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.ImageSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AvatarControllerParams {

    private List<URI> contacts;
    private long contactId;
    /**
     * Held weakly so these params do not keep the view alive; getImageView returns null once the
     * view has been collected, or when none was set.
     */
    private WeakReference<ImageView> imageView;
    private DrawableCallback callback;
    private ImageSize avatarSize;
    private int placeholderSize;
    private int maxSize;
    private boolean borderless;
    private boolean showBadge;
    private boolean circular;
    private boolean showPresence;
    private boolean preloadPhotos;
    private boolean showGroup;
    private boolean showStatus;
    private AvatarShape shape;
    private List<ShapeItem> peers;
    private List<ShapeItem> extraPeers;

    boolean isShowStatus() {
        return showStatus;
    }

    boolean isShowGroup() {
        return showGroup;
    }


    /**
     * Constructor for AvatarControllerParams
     *
     * @param builder builder passed into constructor
     */
    public AvatarControllerParams(Builder builder) {

        // A contact id of 0 or more counts as set, because the builder defaults it to -1. For
        // example, setContactId(5) together with addContact(uri) throws, while setContactId(5)
        // with no contacts passes.
        if (builder.contactId >= 0 && !builder.contacts.isEmpty())
            throw new IllegalArgumentException("Peers and contacts cannot be used at the same time");

        // This only rejects setting both; leaving both null still passes this check.
        if (builder.imageView != null && builder.callback != null)
            throw new IllegalArgumentException("ImageView and callback cannot be used at the same time");

        // Size resolution order: an explicit avatar size wins; otherwise the view's current width
        // and height are read once, at construction; with neither set, construction fails.
        if (builder.avatarSize != null) {
            avatarSize = builder.avatarSize;
        } else if (builder.imageView != null) {
            UiLog.warnMessage("AvatarControllerParams", "AvatarControllerParams | Setting a fixed avatar size is highly recommended.");
            avatarSize = new ImageSize(builder.imageView.getWidth(), builder.imageView.getHeight());
        } else {
            throw new IllegalArgumentException("AvatarControllerParams | A size is required.");
        }
        // Looper.myLooper() is null on a thread without a looper, which is never equal to the main
        // looper, so such threads pass this check.
        if (builder.preloadPhotos && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("If mPreloadPhotos is ON, this method must not be called from the Main thread");
        }

        // The list references are taken from the builder as they are, so adding contacts or extra
        // peers through the same builder after build also changes the lists held here.
        contacts = builder.contacts;
        contactId = builder.contactId;
        imageView = new WeakReference<>(builder.imageView);
        callback = builder.callback;
        borderless = builder.borderless;
        showBadge = builder.showBadge;
        showPresence = builder.showPresence;
        circular = builder.circular;
        shape = builder.shape;
        placeholderSize = builder.placeholderSize;
        maxSize = builder.maxSize;
        preloadPhotos = builder.preloadPhotos;
        peers = builder.peers;
        extraPeers = builder.extraPeers;
        showGroup = builder.showGroup;
        showStatus = builder.showStatus;
    }

    public DrawableCallback getCallback() {
        return callback;
    }

    public long getContactId() {
        return contactId;
    }

    public boolean isCircular() {
        return circular;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public @androidx.annotation.Nullable
    ImageView getImageView() {
        return imageView.get();
    }

    /**
     * Only the exact class matches, so a subclass instance is never equal to this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || AvatarControllerParams.class != o.getClass()) return false;

        AvatarControllerParams that = (AvatarControllerParams) o;

        if (contactId != that.contactId) return false;
        return contacts != null ? contacts.equals(that.contacts) : that.contacts == null;

    }

    public List<URI> getContacts() {
        return contacts;
    }

    public int getPlaceholderSize() {
        return placeholderSize;
    }

    public List<ShapeItem> getExtraPeers() {
        return extraPeers;
    }

    @Override
    public int hashCode() {
        // The long id is folded into an int by XORing its high and low halves. Example: with id
        // -1, -1 >>> 32 is 0x00000000FFFFFFFF; XOR gives 0xFFFFFFFF00000000, which casts to 0, so
        // with an empty contact list (hash 1) the result is 31 * 1 + 0 = 31.
        int result = contacts != null ? contacts.hashCode() : 0;
        result = 31 * result + (int) (contactId ^ (contactId >>> 32));
        return result;
    }

    public List<ShapeItem> getPeers() {
        return peers;
    }

    public boolean isBorderless() {
        return borderless;
    }

    public AvatarShape getShape() {
        return shape;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isShowPresence() {
        return showPresence;
    }

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    @Override
    public String toString() {
        return "AvatarControllerParams{" +
                "mContactId=" + contactId +
                ", mPeers=" + contacts +
                '}';
    }

    /**
     * Builder for AvatarControllerParams
     */
    public static class Builder {
        //Either contacts or a contact id, not both
        private List<URI> contacts = new ArrayList<>();
        /**
         * -1 marks the id as unset; the params constructor treats any value of 0 or more as set.
         */
        private long contactId = -1;

        //Either an image view or a callback, not both
        private ImageView imageView = null;
        private DrawableCallback callback = null;

        //Avatar size is required unless an image view is set, whose current size is used instead
        private ImageSize avatarSize = null;
        private AvatarDefaults type = AvatarDefaults.DEFAULT;

        private boolean borderless = false;
        private boolean showBadge = false;
        private boolean showGroup = false;
        private boolean circular = false;
        private boolean showPresence = false;
        private boolean showStatus = false;
        private AvatarShape shape = AvatarShape.SQUARE;
        private int placeholderSize = 0;
        private int maxSize = 0;
        private boolean preloadPhotos = false;
        private List<ShapeItem> peers = new ArrayList<>();
        private List<ShapeItem> extraPeers = new ArrayList<>();

        public Builder setBorderless(boolean isBorderless) {
            borderless = isBorderless;
            return this;
        }

        public Builder setCircular(boolean circular) {
            this.circular = circular;
            return this;
        }

        public Builder setShowGroup(boolean showGroup) {
            this.showGroup = showGroup;
            return this;
        }

        public Builder setShowBadge(boolean isBadgeShown) {
            showBadge = isBadgeShown;
            return this;
        }

        public Builder setShowPresence(boolean isPresenceShown) {
            showPresence = isPresenceShown;
            return this;
        }

        /**
         * Replaces the current contacts with a new list copied from the collection, discarding any
         * contacts added before; a null collection throws from the ArrayList constructor.
         */
        public Builder setContacts(Collection<URI> contacts) {
            this.contacts = new ArrayList<>(contacts);
            return this;
        }

        public Builder setPlaceholderSize(int placeholderSize) {
            this.placeholderSize = placeholderSize;
            return this;
        }

        /**
         * Appends to the current list, so calls after setContacts add to the copied collection.
         */
        public Builder addContact(URI uri) {
            this.contacts.add(uri);
            return this;
        }

        public Builder setContactId(long contactId) {
            this.contactId = contactId;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setCallback(DrawableCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setAvatarSize(ImageSize avatarSize) {
            this.avatarSize = avatarSize;
            return this;
        }

        public Builder setShape(AvatarShape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setType(AvatarDefaults type) {
            this.type = type;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * Extra peers accumulate in call order; duplicates are kept.
         */
        public Builder addExtraPeer(ShapeItem extraPeer) {
            extraPeers.add(extraPeer);
            return this;
        }

        public Builder setShowStatus(boolean showStatus) {
            this.showStatus = showStatus;
            return this;
        }

        /**
         * Build instance of AvatarControllerParams
         *
         * @return AvatarControllerParams
         */
        public AvatarControllerParams build() {
            // Throws IllegalArgumentException or RuntimeException when the constructor's checks
            // fail.
            return new AvatarControllerParams(this);
        }
    }
}
