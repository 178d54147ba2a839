package unnamed;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.contacts.ContactManager;

/**
 * Hands each tapped number, address or contact to the listener set by the screen that embeds the
 * contacts pages.
 */
public class DelegatingContactsListPresenter implements ContactsListPresenter {

    private final UpdateListener updateListener;

    public DelegatingContactsListPresenter(ContactsListPagerFragmentPresenter view, SearchFilter filter, Fragment fragment,
                                           UpdateListener updateListener) {
        // Only the listener is used: the embedding screen decides what a tapped item does.
        this.updateListener = updateListener;
    }

    @Override
    public void onContactClicked(int index, ContactListContact item, int pageType) {
        if (item == null || updateListener == null) {
            return;
        }
        if (item instanceof KeyedItem) {
            updateListener.onContactNumberUpdate(index, ((KeyedItem) item).getPayload());
        } else if (item instanceof DetailedEntry) {
            updateListener.onEmailAddressUpdate(index, ((DetailedEntry) item).getDetails());
        } else {
            Contact contact = ContactManager.getInstance().getContact(item.getContactId());
            if (contact != null) {
                updateListener.onContactUpdate(index, contact);
            }
        }
    }
}
