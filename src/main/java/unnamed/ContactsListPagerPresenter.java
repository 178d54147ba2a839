package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.utils.ContactUtils;

/**
 * Taps on the contacts pages: when the screen picks (its filter has a picker type) the tapped number,
 * address or contact is selected or unselected; on the plain list (type 0) the contact's profile sheet opens.
 */
public class ContactsListPagerPresenter implements ContactsListPresenter {

    private final ContactsListPagerFragmentPresenter view;

    private final SearchFilter filter;

    private final Fragment fragment;

    public ContactsListPagerPresenter(ContactsListPagerFragmentPresenter view, SearchFilter filter, Fragment fragment) {
        this.view = view;
        this.filter = filter;
        this.fragment = fragment;
    }

    @Override
    public void onContactClicked(int index, ContactListContact item, int pageType) {
        if (item == null) {
            return;
        }
        if (filter == null || filter.getType() == 0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            if (item instanceof KeyedItem && ((KeyedItem) item).getPayload() != null && item.getContactId() < 0) {
                ContactUtils.showContactSheet(activity, ((KeyedItem) item).getPayload().getUri());
            } else if (item.getContactId() >= 0) {
                ContactUtils.showContactSheet(activity, item.getContactId());
            }
            return;
        }
        if (item instanceof KeyedItem) {
            view.onNumberSelected(pageType, ((KeyedItem) item).getPayload());
        } else if (item instanceof DetailedEntry) {
            view.onEmailSelected(pageType, ((DetailedEntry) item).getDetails());
        } else {
            Contact contact = ContactManager.getInstance().getContact(item.getContactId());
            if (contact != null) {
                view.onContactSelected(pageType, contact);
            }
        }
    }
}
