package unnamed;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;

import java.util.Comparator;
import java.util.List;

/**
 * Base of the avatar loaders that draw avatars themselves: it builds the outline paths of an
 * avatar (whole, badge inset and the bays of a group avatar), the layers that fill them (picture,
 * letters, default art, presence badge and RCS mark), and hands the finished drawable to the view
 * or callback of the request. Subclasses pick the layers for a request.
 */
public abstract class AvatarController implements PlaceholderProvider {

    /**
     * Share of the avatar size taken by the badge inset, in its top right corner.
     */
    private static final float INSET_RATIO = 0.3f;

    /**
     * Orders group participants by user name, so a group shows the same faces each time.
     */
    protected final Comparator<URI> usernameComparator = (first, second) -> {
        String a = first != null && first.getUsername() != null ? first.getUsername() : "";
        String b = second != null && second.getUsername() != null ? second.getUsername() : "";
        return a.compareTo(b);
    };

    protected final Object lock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The request being drawn; set under lock before the layers are built.
     */
    protected AvatarControllerParams config;

    /**
     * True while a drawable is built only to be returned (getPlaceholder), so it is not handed to
     * the view or callback of the request.
     */
    protected boolean debug;

    /**
     * Side of the square the avatar is drawn in: the requested size, else the placeholder size,
     * else the maximum size.
     */
    private float avatarSide() {
        ImageSize size = config.getAvatarSize();
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            return Math.min(size.getWidth(), size.getHeight());
        }
        return config.getPlaceholderSize() > 0 ? config.getPlaceholderSize() : config.getMaxSize();
    }

    private void addShape(Path path, RectF rect) {
        if (config.getShape() == AvatarShape.ROUND || config.isCircular()) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            float radius = rect.width() / 8f;
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
    }

    /**
     * The outline of the whole avatar.
     */
    protected Path createShapePath() {
        float side = avatarSide();
        Path path = new Path();
        addShape(path, new RectF(0, 0, side, side));
        return path;
    }

    /**
     * The small circle in the top right corner where a badge is drawn.
     */
    protected Path createInsetPath() {
        float side = avatarSide();
        float inset = side * INSET_RATIO;
        Path path = new Path();
        path.addOval(new RectF(side - inset, 0, side, inset), Path.Direction.CW);
        return path;
    }

    /**
     * The part of a group avatar for participant {@code index} of {@code count} (at most four): one
     * fills the avatar, two split it in halves, three give a left half and two right quarters,
     * four give four quarters.
     */
    protected Path createBayPath(int index, int count) {
        float side = avatarSide();
        float half = side / 2f;
        RectF bay;
        if (count <= 1) {
            bay = new RectF(0, 0, side, side);
        } else if (count == 2) {
            bay = index == 0 ? new RectF(0, 0, half, side) : new RectF(half, 0, side, side);
        } else if (count == 3) {
            bay = index == 0 ? new RectF(0, 0, half, side)
                    : index == 1 ? new RectF(half, 0, side, half) : new RectF(half, half, side, side);
        } else {
            bay = new RectF((index % 2) * half, (index / 2) * half, (index % 2) * half + half,
                    (index / 2) * half + half);
        }
        Path bayPath = new Path();
        bayPath.addRect(bay, Path.Direction.CW);
        bayPath.op(createShapePath(), Path.Op.INTERSECT);
        return bayPath;
    }

    /**
     * The default avatar art of the theme.
     */
    protected AvatarPathDrawable createPlainAvatar(Path path) {
        return new AvatarPathDrawable(path, 0);
    }

    protected ShapeItem createBitmapAvatar(Path path, Bitmap bitmap) {
        return new PathBitmapDrawable(path, bitmap, null);
    }

    protected ShapeItem createBadgeAvatar(Path path, int availability) {
        return new PresenceIndicatorDrawable(path, availability);
    }

    /**
     * The mark of a peer that has the app's services.
     */
    protected ShapeItem createFavoritesAvatar(Path path) {
        return new AvatarPathDrawable(path,
                ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewContactListRcseStatus));
    }

    /**
     * The initials of the contact on a colour picked from its lookup key.
     */
    protected ShapeItem createLetterAvatar(Path path, Contact contact) {
        String name = contact.getDisplayName();
        if (TextUtils.isEmpty(name)) {
            return createPlainAvatar(path);
        }
        return new AvatarDrawable(path, ContactUtils.getInitials(name).toCharArray(),
                contact.getLookupKey() != null ? contact.getLookupKey() : name);
    }

    /**
     * The initials of the contact of the URI, or the default art for a number without contact.
     */
    protected ShapeItem createUserLetterAvatar(Path path, URI uri) {
        Contact contact = getContactByUri(uri);
        return contact != null ? createLetterAvatar(path, contact) : createPlainAvatar(path);
    }

    protected CompositeDrawable createSingleLayerAvatar(ShapeItem layer) {
        CompositeDrawable drawable = new CompositeDrawable();
        drawable.addChild(layer);
        return drawable;
    }

    protected CompositeDrawable createAvatarLayers(List<ShapeItem> layers) {
        CompositeDrawable drawable = new CompositeDrawable();
        drawable.setChildren(layers);
        return drawable;
    }

    /**
     * Hands the avatar to the view or callback of the request, on the main thread.
     *
     * @param isDefault true for generated art (plain or letters), false for a picture.
     */
    protected void applyDrawable(CompositeDrawable drawable, boolean isDefault) {
        if (debug) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final ImageView imageView = config.getImageView();
        final DrawableCallback callback = config.getCallback();
        Runnable deliver = () -> {
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
            if (callback != null) {
                callback.onAvatarLoaded(drawable, isDefault);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }

    protected Contact getContact(long contactId) {
        return ContactManager.getInstance().getContact(contactId);
    }

    protected Contact getContactByUri(URI uri) {
        return ContactUtils.getContactByUri(uri);
    }

    /**
     * The thumbnail of the contact's picture, as the contacts store has it now.
     */
    protected BitmapState getContactData(long contactId) {
        return ContactManager.getInstance().openContactQuery(contactId, null);
    }

    protected PresenceData getPresence(URI uri) {
        return AccountManager.getInstance().getPresenceManager().getPresence(uri);
    }

    /**
     * The first presence found among the numbers, or null.
     */
    protected PresenceData getGroupPresence(List<URI> uris) {
        for (URI uri : uris) {
            PresenceData presence = getPresence(uri);
            if (presence != null) {
                return presence;
            }
        }
        return null;
    }

    /**
     * The picture that the peer published with its presence.
     */
    protected Bitmap getAccountAvatar(URI uri) {
        return AccountManager.getInstance().getPresenceManager().getAvatar(uri);
    }

    protected Bitmap getChatImage(URI groupUri) {
        return ChatManager.getInstance().getChatAvatar(groupUri);
    }

    protected GroupChatInfo getGroupChatInfo(URI groupUri) {
        return GroupChatInfoCache.getInstance().getGroupChatInfo(groupUri);
    }

    /**
     * The presence badge shows when the request asks for it and presence is on.
     */
    protected boolean isPresenceAvailabilityShown() {
        return config.isShowPresence() && AccountManager.getInstance().getSettings().isPresenceEnabled();
    }

    /**
     * Only a known availability gets a badge.
     */
    protected boolean isValidAvailability(PresenceData presence) {
        return presence != null && presence.getAvailability() > 0;
    }

    /**
     * A peer has the app's services when it has a contact with a capable number.
     */
    protected boolean isCapabilityEnabled(URI uri) {
        Contact contact = getContactByUri(uri);
        return contact != null && ContactUtils.hasCapableNumber(contact);
    }
}
