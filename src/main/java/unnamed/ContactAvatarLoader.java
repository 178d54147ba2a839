/*
 * Loads contact avatars into an ImageView or hands them to a DrawableCallback, and passes every
 * other request to AvatarOwner. load finds a Contact from a contact id, where -2 means the user's
 * own contact, or from a single URI that is not a group URI. loadAvatar then checks that exactly
 * one output is set and picks either a status or group placeholder or the contact avatar.
 * loadOnMainThread delivers the result on the main looper. The shape, RCS indicator and blocked
 * indicator transformations are built once in the constructor and shared by every load.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;

/**
 * Avatar loader for contacts.
 */
class ContactAvatarLoader extends AvatarOwner {

    private Context mContext;
    private AvatarShapeTransformation mAvatarShapeTransformation;
    private RcsIndicatorTransformation mRcsIndicatorTransformation;
    private BlockedIndicatorTransformation mBlockedIndicatorTransformation;

    protected ContactAvatarLoader() {
        mContext = COMLibApp.getContext().getApplicationContext();
        // The shape comes from the contact_avatar_style attribute and is fixed for the lifetime of
        // this loader.
        mAvatarShapeTransformation = AvatarShapeTransformation
                .create(AvatarShape.fromAttr(R.attr.contact_avatar_style));
        mRcsIndicatorTransformation = RcsIndicatorTransformation.create();
        mBlockedIndicatorTransformation = BlockedIndicatorTransformation.create();
    }

    private void loadContact(AvatarControllerParams params, Contact contact) {

        // Default avatar placeholder
        int avatarDefaultPlaceholder = ThemeAttributes.INSTANCE
                .getResourceId(R.attr.avatarDefaultPlaceholder);

        boolean circularImg = params.isCircular();

        // addMaskTransform holds only for circular avatars of contacts for which
        // ContactUtils.hasCapableNumber is true; it replaces the final new Mg with the RCS
        // indicator transformation.
        boolean addMaskTransform =
                (circularImg && ContactUtils.hasCapableNumber(contact));
        boolean isShowPresence = params.isShowPresence();

        // Compute the target into which we should load the image
        ImageView target = params.getImageView();
        DrawableCallback callback = params.getCallback();

        // Resize values to be used to load avatar image
        int resizeWidth =
                (params.getAvatarSize() != null) ?
                        params.getAvatarSize().getWidth() :
                        0;
        // A missing avatar size gives 0 for both sides, and resizing below is applied only when
        // both sides are positive, so a size of 0 by 48 also skips it.
        int resizeHeight =
                (params.getAvatarSize() != null) ?
                        params.getAvatarSize().getHeight() :
                        0;

        // Default avatar
        pe defaultAvatar = xe.b(mContext).a(Integer.valueOf(avatarDefaultPlaceholder));
        defaultAvatar.b_4(avatarDefaultPlaceholder);
        // Only the default avatar gets the letters transformation, built from the contact, which
        // may be null here.
        defaultAvatar.a(
                getTransformations(contact, addMaskTransform, isShowPresence));
        defaultAvatar.c_4();

        // Contact avatar (the default avatar is used as its thumbnail)
        ContactPhoto contactPhoto =
                contact != null ? ContactManager.getInstance().b(contact.getId()) : null;
        // Load the contact photo if there is one, otherwise the default avatar
        if (contactPhoto != null) {
            pe contactAvatar = xe.b(mContext)
                    .a(new UriStreamLoaderFactory(mContext))
                    .a(ContactManager.getInstance().a(contact.getId()));
            contactAvatar.b_4(avatarDefaultPlaceholder);
            contactAvatar.c_4();
            contactAvatar.a_12(contactPhoto);
            // The photo path uses the overload without letters.
            contactAvatar.a(
                    getTransformations(addMaskTransform, isShowPresence));
            contactAvatar.a(defaultAvatar);

            if (resizeWidth > 0 && resizeHeight > 0) {
                contactAvatar.b_5(resizeWidth, resizeHeight);
            }

            loadOnMainThread(contactAvatar, target, callback);
        } else {
            if (resizeWidth > 0 && resizeHeight > 0) {
                defaultAvatar.b_5(resizeWidth, resizeHeight);
            }

            loadOnMainThread(defaultAvatar, target, callback);
        }
    }

    @Override
    public void load(AvatarControllerParams params) {
        // A contact id of -1 means none was given, and the code goes on to the URI list check.
        if (params.getContactId() != -1) {
            Contact contact = null;
            // '-2' as a contact ID retrieves the own profile instead
            if (params.getContactId() == -2) {
                contact = ContactUtils.getMyContact();
            } else {
                contact = ContactManager.getInstance().c(params.getContactId());
            }
            loadAvatar(params, contact);
        } else if (params.getContacts() != null && params.getContacts()
                .size() == 1 && !GroupChatUtils
                .isGroupChatURI((URI) params.getContacts().get(0))) {
            // Only a list of exactly one URI that is not a group chat URI is handled here; a null
            // or empty list, several URIs or a group URI go to AvatarOwner.load, and the elements
            // are cast to URI.
            Contact contact = ContactUtils.getContactByUri((URI) params.getContacts().get(0));
            loadAvatar(params, contact);
        } else {
            super.load(params);
        }
    }

    private void loadAvatar(AvatarControllerParams params, Contact contact) {
        // Exactly one of image view and callback must be set
        if (params.getImageView() != null && params.getCallback() != null) {
            // When both outputs are set, or neither is, the method returns silently, so nothing is
            // loaded and the callback is never called.
            return;
        }
        if (params.getImageView() == null && params.getCallback() == null) {
            return;
        }
        // Status or group mode ignores the contact: a status request gets the disabled checkmark
        // drawable, and a group-only request gets the enabled one.
        if (params.isShowStatus() || params.isShowGroup()) {
            loadPlaceholder(params.getImageView(), params.isShowStatus(), params.getCallback());
        } else {
            loadContact(params, contact);
        }
    }

    private void applyTo(pe request, ImageView target,
                         DrawableCallback callback) {
        if (target != null) {
            // loadAvatar has already made sure exactly one of target and callback is set, so the
            // else branch always has a callback, which goes into an ItemSubscriber together with
            // this loader.
            request.a(target);
        } else {
            request.a(new ItemSubscriber(this, callback));
        }
    }

    private Lg[] getTransformations(boolean addMaskTransform,
                                    boolean isShowPresence) {
        // The order is shape, then the blocked indicator when presence is shown, then the RCS
        // indicator for masked avatars or a new Mg otherwise; for example, masked with presence
        // gives shape, blocked, RCS.
        if (addMaskTransform) {
            if (isShowPresence) {
                return new Lg[] {
                        mAvatarShapeTransformation, mBlockedIndicatorTransformation,
                        mRcsIndicatorTransformation
                };
            }
            return new Lg[] {
                    mAvatarShapeTransformation, mRcsIndicatorTransformation
            };
        }
        if (isShowPresence) {
            return new Lg[]{mAvatarShapeTransformation, mBlockedIndicatorTransformation, new Mg(mContext)};
        }
        return new Lg[] {
                mAvatarShapeTransformation, new Mg(mContext)
        };
    }

    private Lg[] getTransformations(Contact contact, boolean addMaskTransform,
                                    boolean isShowPresence) {
        AvatarLettersTransformation avatarLettersTransformation =
                AvatarLettersTransformation.forContact(contact);
        // Same order as the two-argument overload with letters first; for example, unmasked
        // without presence gives letters, shape, Mg.
        if (addMaskTransform) {
            if (isShowPresence) {
                return new Lg[] {
                        avatarLettersTransformation, mAvatarShapeTransformation,
                        mBlockedIndicatorTransformation, mRcsIndicatorTransformation
                };
            }
            return new Lg[] {
                    avatarLettersTransformation, mAvatarShapeTransformation,
                    mRcsIndicatorTransformation
            };
        }

        if (isShowPresence) {
            return new Lg[]{avatarLettersTransformation, mAvatarShapeTransformation, mBlockedIndicatorTransformation, new Mg(mContext)};
        }
        return new Lg[] {
                avatarLettersTransformation, mAvatarShapeTransformation, new Mg(mContext)
        };
    }

    private void loadOnMainThread(final pe request, final ImageView imageView,
                                  final DrawableCallback callback) {
        // On the main thread the request is applied at once; from any other thread it is posted to
        // a new main-looper Handler, so it runs after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyTo(request, imageView, callback);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ImageDisplayTask(this, request, imageView, callback));
        }
    }

    private void loadPlaceholder(ImageView target, boolean placeholder, DrawableCallback callback) {
        int drawableId = placeholder ? R.drawable.joyn_wit_white_avatar_checkmark_disabled : R.drawable.joyn_wit_white_avatar_checkmark;
        pe avatar = xe.b(mContext).a(Integer.valueOf(drawableId));
        // The placeholder gets only the shape transformation, with no letters and no indicators.
        avatar.a(new Lg[] {mAvatarShapeTransformation});
        avatar.c_4();
        loadOnMainThread(avatar, target, callback);
    }
}
