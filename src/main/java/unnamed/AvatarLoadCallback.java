/*
 * Resolves a contact's photo once a contact id arrives, then opens the share controller's contact
 * options with it. The URI, contact, tech and image size are captured at construction.
 * onIdReceived first queries ContactManager's data source with the stored image size.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.contacts.AndroidContactsDataSource;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactsDataSource;
import com.calmetra.wmc.utils.ImageSize;

class AvatarLoadCallback implements ContactPhotoCallback {
	final VCardShareController parent;
	final ImageSize contactSearch;
	final URI uri;
	final Contact listener;
	final ChatMessage.Tech tech;

	AvatarLoadCallback(final VCardShareController controller, final ImageSize imageSize,
	                   final URI vcardUri, final Contact contactListener, final ChatMessage.Tech techId) {
		parent = controller;
		contactSearch = imageSize;
		uri = vcardUri;
		listener = contactListener;
		tech = techId;
	}

	@Override
	public void onIdReceived(final long contactId) {
		final ContactsDataSource contactsDataSource = ContactManager.getInstance();
		BitmapState bitmapState = contactsDataSource.openFilteredContactQuery(contactId, this.contactSearch, null);
		// If no bitmap came back, the Android contacts thumbnail is tried as a second source. A
		// null result still reaches showContactOptions, so the options open without a photo.
		if (bitmapState == null || bitmapState.bitmap == null) {
			AndroidContactsDataSource androidContactsDataSource = new AndroidContactsDataSource();
			bitmapState = androidContactsDataSource.getContactThumbnail(contactId);
		}
		parent.showContactOptions(uri, listener, tech,
				((bitmapState != null) ? bitmapState.bitmap : null));
	}
}
