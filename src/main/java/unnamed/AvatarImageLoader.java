/*
 * Builds layered avatar drawables for a stored contact, a contact URI, a group chat, or up to four
 * participants, taking the first image source available in a fixed fallback order. getPlaceholder
 * (off the main thread) and loadAvatar (on the main thread when a view is given) store the request
 * in the shared config field under lock and call the same private builders, which read config for
 * shape and size. Each builder picks a background path, adds an image layer and at most one
 * overlay, then hands the composite to applyDrawable. loadAvatar waits until the target view has a
 * size, tagging the view so isViewTagged can check it later.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AvatarImageLoader extends AvatarController {

    /**
     * Fallback order for a stored contact id: a plain avatar when no contact is found, then the
     * visible contact picture, then the account avatar from the presence manager, then a letter
     * avatar. The picture paths pass false to applyDrawable, and the plain and letter paths pass
     * true.
     */
    private Drawable chatDrawable(long contactId) {

        Path pathBackground = createShapePath();
        Contact contact = getContact(contactId);

        if (contact == null) {
            CompositeDrawable finalImage = createSingleLayerAvatar(createPlainAvatar(pathBackground));
            applyDrawable(finalImage, true);
            return finalImage;
        }

        // Presence is looked up once for all of the contact's numbers together, and that single
        // result drives the badge in every fallback below.
        final PresenceData presence = getGroupPresence(ChatUtils.toUriList(contact.getNumbers()));

        BitmapState picData = getContactData(contactId);
        if (picData != null && picData.isVisible) {
            List<ShapeItem> layers = new ArrayList<>();
            layers.add(createBitmapAvatar(pathBackground, picData.bitmap));

            // The availability badge takes priority over the favorites overlay. The favorites
            // layer is added only when no badge is shown, the shape is circular and the contact
            // has a capable number, so an avatar has at most two layers.
            if (presence != null && isPresenceAvailabilityShown() && isValidAvailability(presence)) {
                Path pathTopRight = createInsetPath();
                layers.add(createBadgeAvatar(pathTopRight, presence.getAvailability()));
            } else if (config.isCircular() && ContactUtils.hasCapableNumber(contact)) {
                Path insetPath = createInsetPath();
                layers.add(createFavoritesAvatar(insetPath));
            }

            CompositeDrawable finalImage = createAvatarLayers(layers);
            applyDrawable(finalImage, false);
            return finalImage;
        }

        // A contact with no visible picture can still show the avatar the presence manager holds
        // for the presence peer. If there is none, the code falls through to the letter avatar.
        if (presence != null) {
            AccountManager2 accountManager = AccountManager.getInstance();
            Bitmap accountAvatar = accountManager.getPresenceManager().getAvatar(presence.getPeer());
            if (accountAvatar != null) {
                List<ShapeItem> layers = new ArrayList<>();
                layers.add(createBitmapAvatar(pathBackground, accountAvatar));
                // presence is already known to be non-null here, so only the display setting and
                // availability are checked. The favorites check uses the presence peer rather than
                // the contact's numbers.
                if (isPresenceAvailabilityShown() && isValidAvailability(presence)) {
                    Path pathTopRight = createInsetPath();
                    layers.add(createBadgeAvatar(pathTopRight, presence.getAvailability()));
                } else if (config.isCircular() && isCapabilityEnabled(presence.getPeer())) {
                    Path insetPath = createInsetPath();
                    layers.add(createFavoritesAvatar(insetPath));
                }
                CompositeDrawable finalImage = createAvatarLayers(layers);
                applyDrawable(finalImage, false);
                return finalImage;
            }
        }

        List<ShapeItem> layers = new ArrayList<>();
        layers.add(createLetterAvatar(pathBackground, contact));
        if (presence != null && isPresenceAvailabilityShown() && isValidAvailability(presence)) {
            Path pathTopRight = createInsetPath();
            layers.add(createBadgeAvatar(pathTopRight, presence.getAvailability()));
        } else if (config.isCircular() && ContactUtils.hasCapableNumber(contact)) {
            Path insetPath = createInsetPath();
            layers.add(createFavoritesAvatar(insetPath));
        }

        CompositeDrawable finalImage = createAvatarLayers(layers);
        applyDrawable(finalImage, true);
        return finalImage;
    }

    private Drawable getEmptyDrawable() {
        Path path = createShapePath();
        return placeholderDrawable(path);
    }

    /**
     * Uses the group's own image when one is available. Otherwise it requests the group photo from
     * ChatManager with a null callback and builds this drawable from the participants, so the
     * result of that request is not used here.
     */
    private Drawable groupDrawable(URI groupUri) {
        Path background = createShapePath();
        Bitmap chatImage = getChatImage(groupUri);
        if (chatImage != null) {
            CompositeDrawable finalImage = createSingleLayerAvatar(createBitmapAvatar(background, chatImage));
            applyDrawable(finalImage, false);
            return finalImage;
        }

        ChatManager.getInstance().requestGroupChatPhoto(groupUri, null);

        // fall back to the avatars of the participants
        GroupChatInfo groupInfo = getGroupChatInfo(groupUri);

        // Missing group info is handled like a group with no valid participants.
        List<URI> avatars = groupInfo != null
                ? ChatUtils.getValidParticipantUris(groupInfo)
                : new ArrayList<>();

        if (!avatars.isEmpty()) {
            return multiAvatarDrawable(avatars);
        }
        // With neither a group image nor any valid participants, a single AvatarPathDrawable sized
        // by config.getMaxSize() is shown.
        CompositeDrawable finalImage = createSingleLayerAvatar(new AvatarPathDrawable(background, config.getMaxSize()));
        applyDrawable(finalImage, true);
        return finalImage;
    }

    /**
     * Same fallback order as chatDrawable, but keyed by URI. A contact found for the URI may
     * supply its visible picture; otherwise the account avatar is tried, then a letter avatar
     * built from the URI itself, so an unknown URI never gets the plain placeholder. Capability
     * checks use the URI.
     */
    private Drawable contactDrawable(URI contactUri) {
        Path pathBackground = createShapePath();

        PresenceData presence = AccountManager.getInstance().getPresenceManager().getPresence(contactUri);
        Contact contact = getContactByUri(contactUri);

        if (contact != null) {

            List<ShapeItem> layers = new ArrayList<>();

            BitmapState picData = getContactData(contact.getId());
            if (picData != null && picData.isVisible) {
                layers.add(createBitmapAvatar(pathBackground, picData.bitmap));

                if (presence != null && isPresenceAvailabilityShown() && isValidAvailability(presence)) {
                    Path pathTopRight = createInsetPath();
                    layers.add(createBadgeAvatar(pathTopRight, presence.getAvailability()));
                } else if (config.isCircular() && isCapabilityEnabled(contactUri)) {
                    Path insetPath = createInsetPath();
                    layers.add(createFavoritesAvatar(insetPath));
                }

                CompositeDrawable finalImage = createAvatarLayers(layers);
                applyDrawable(finalImage, false);
                return finalImage;
            }
        }

        //no visible contact picture, so let's attempt the account avatar
        if (presence != null) {
            Bitmap accountAvatar = getAccountAvatar(contactUri);
            if (accountAvatar != null) {
                List<ShapeItem> layers = new ArrayList<>();
                layers.add(createBitmapAvatar(pathBackground, accountAvatar));
                if (isPresenceAvailabilityShown() && isValidAvailability(presence)) {
                    Path pathTopRight = createInsetPath();
                    layers.add(createBadgeAvatar(pathTopRight, presence.getAvailability()));
                } else if (config.isCircular() && isCapabilityEnabled(contactUri)) {
                    Path insetPath = createInsetPath();
                    layers.add(createFavoritesAvatar(insetPath));
                }
                CompositeDrawable finalImage = createAvatarLayers(layers);
                applyDrawable(finalImage, false);
                return finalImage;
            }
        }

        //use a letter avatar
        List<ShapeItem> layers = new ArrayList<>();
        layers.add(createUserLetterAvatar(pathBackground, contactUri));

        if (presence != null && isPresenceAvailabilityShown() && isValidAvailability(presence)) {
            Path pathTopRight = createInsetPath();
            layers.add(createBadgeAvatar(pathTopRight, presence.getAvailability()));
        } else if (config.isCircular() && isCapabilityEnabled(contactUri)) {
            Path insetPath = createInsetPath();
            layers.add(createFavoritesAvatar(insetPath));
        }

        CompositeDrawable finalImage = createAvatarLayers(layers);
        applyDrawable(finalImage, true);
        return finalImage;
    }

    @Override
    public Drawable getPlaceholder(AvatarControllerParams params) {
        // The drawable is built synchronously and returned, so calls on the main thread are
        // rejected; loadAvatar is the entry point for the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This method must not be called from the Main thread");
        }
        // Every builder reads config, so it is set and used under the same lock. Without the lock,
        // two concurrent requests could build with each other's parameters.
        synchronized (lock) {
            this.config = params;

            debug = true;

            // Get drawable
            if (params.getContactId() != -1) {
                // We have an id to an existing contact
                return chatDrawable(params.getContactId());
            } else {
                // Reached only when the contact id is -1. A single URI goes to group or contact
                // handling depending on its form, an empty list gives the plain placeholder, and
                // two or more URIs go to the tiled avatar; for example, three URIs build three
                // tiles via createBayPath(i, 3).
                if (params.getContacts().size() == 1) {
                    URI peerUri = params.getContacts().get(0);
                    if (!GroupChatUtils.isGroupChatURI(peerUri)) {
                        return contactDrawable(peerUri);
                    }
                    return groupDrawable(peerUri);
                }
                if (params.getContacts().isEmpty()) {
                    return getEmptyDrawable();
                }
                return multiAvatarDrawable(params.getContacts());
            }
        }
    }

    @Override
    public void loadAvatar(AvatarControllerParams params) {

        // Let's make sure the view is ready to be drawn (has the height / width set) or if the given size is already set

        final ImageView imageView = params.getImageView();
        // With no ImageView there is nothing to lay out, so the thread check and the size wait are
        // skipped and the drawable is built on the calling thread.
        if (imageView != null) {
            // This method must be called from the Main thread
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("drawAvatar | This method must be called from the Main thread.");
            }

            // Check if the given size is set
            final boolean hasSize = params.getAvatarSize() != null
                    && params.getAvatarSize().getWidth() > 0 && params.getAvatarSize().getHeight() > 0;
            // An explicit size with both width and height above zero lets drawing go ahead on an
            // unmeasured view. Otherwise a zero view width or height defers the draw; for example,
            // a null size and a view height of 0 defer it.
            if (!hasSize && (imageView.getHeight() == 0 || imageView.getWidth() == 0)) {
                // Tag the view so that we make sure the post code is run from the same view
                imageView.setTag(R.id.avatar_builder_integrity_check, params.hashCode());

                // Try again once the view has been laid out
                imageView.post(new PendingAvatarDraw(this, imageView, params));
                // Returns without building anything; the posted PendingAvatarDraw runs later from
                // the view's message queue.
                return;
            }
        }

        // The drawables built here are discarded, so this path depends on what the builders do
        // themselves, such as their applyDrawable calls.
        synchronized (lock) {
            this.config = params;

            // debug is set under the lock just before building: false here, and true in
            // getPlaceholder.
            debug = false;

            // Create drawable
            if (params.getContactId() != -1) {
                // We have an id to an existing contact
                chatDrawable(params.getContactId());
            } else {
                if (params.getContacts().size() == 1) {
                    URI peerUri = params.getContacts().get(0);
                    if (!GroupChatUtils.isGroupChatURI(peerUri)) {
                        contactDrawable(peerUri);
                    } else {
                        groupDrawable(peerUri);
                    }
                } else {
                    if (params.getContacts().isEmpty()) {
                        getEmptyDrawable();
                    } else {
                        multiAvatarDrawable(params.getContacts());
                    }
                }
            }
        }
    }

    final boolean isViewTagged(ImageView imageView, AvatarControllerParams params) {
        if (imageView == null) {
            return false;
        }

        // Checks if the tag set on the view belongs to the current request
        final Integer tag = (Integer) imageView.getTag(R.id.avatar_builder_integrity_check);
        // A null view, a missing tag, or a tag written for different params all give false.
        return tag != null && (tag.equals(params.hashCode()));
    }

    private Drawable placeholderDrawable(Path maskPath) {
        CompositeDrawable finalImage = createSingleLayerAvatar(createPlainAvatar(maskPath));
        applyDrawable(finalImage, true);
        return finalImage;
    }

    /**
     * Sorts the list it is given in place with usernameComparator, then keeps at most the first
     * four. For example, six URIs give four tiles, each shaped by createBayPath(i, 4). The tiles
     * carry no badge or favorites overlay.
     */
    private Drawable multiAvatarDrawable(List<URI> uris) {

        Collections.sort(uris, usernameComparator);
        if (uris.size() > 4) {
            // subList returns a view over the sorted list, not a copy.
            uris = uris.subList(0, 4);
        }

        List<ShapeItem> layers = new ArrayList<>();

        for (int i = 0; i < uris.size(); i++) {
            URI uri = uris.get(i);
            Path pathBackground = createBayPath(i, uris.size());
            // A restricted URI gets a plain tile without any contact or presence lookup.
            if (CallInfo.isRestrictedUri(uri)) {
                layers.add(createPlainAvatar(pathBackground));
                continue;
            }

            PresenceData presence = getPresence(uri);
            Contact contact = getContactByUri(uri);
            if (contact != null) {
                BitmapState picData = getContactData(contact.getId());
                if (picData != null && picData.isVisible) {
                    layers.add(createBitmapAvatar(pathBackground, picData.bitmap));
                    continue;
                }
            }

            // in order to know if we should get an account avatar we must first inspect the presence object
            if (presence != null) {
                // As in the single-contact paths, the account avatar is tried only when presence
                // exists for the URI.
                Bitmap accountAvatar = getAccountAvatar(uri);
                if (accountAvatar != null) {
                    layers.add(createBitmapAvatar(pathBackground, accountAvatar));
                    continue;
                }
            }

            // This is the last fallback for each tile. Every URI adds exactly one layer, so the
            // layer count equals the tile count.
            layers.add(createUserLetterAvatar(pathBackground, uri));
        }

        CompositeDrawable finalImage = createAvatarLayers(layers);
        applyDrawable(finalImage, false);
        return finalImage;
    }
}
