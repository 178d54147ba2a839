package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.contacts.AndroidContactsDataSource;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.utils.ImageSize;

/**
 * Photo of a contact that is sent without field selection: once the photo is loaded, the card is
 * sent with it (or with the device thumbnail, or with none).
 */
class ContactsAvatarLoadCallback implements ContactPhotoCallback {
	final VCardShareController parent;
	final ImageSize photoSize;
	final URI to;
	final Contact contact;
	final ChatMessage.Tech tech;

	ContactsAvatarLoadCallback(VCardShareController parent, ImageSize photoSize, URI to, Contact contact,
	                           ChatMessage.Tech tech) {
		this.parent = parent;
		this.photoSize = photoSize;
		this.to = to;
		this.contact = contact;
		this.tech = tech;
	}

	@Override
	public void onIdReceived(long contactId) {
		BitmapState state = ContactManager.getInstance().openFilteredContactQuery(contactId, photoSize, null);
		if (state == null || state.bitmap == null) {
			state = new AndroidContactsDataSource().getContactThumbnail(contactId);
		}
		parent.sendContactCard(to, contact, tech, state != null ? state.bitmap : null);
	}
}
