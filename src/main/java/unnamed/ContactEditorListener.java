package unnamed;

import com.calmetra.wmc.contacts.entities.Contact;

/**
 * What the contact editor hears from its {@link com.calmetra.wmc.contacts.ContactPresenter}.
 */
public interface ContactEditorListener {
    /** The edited contact was (re)loaded. */
    void onContactUpdated(Contact contact);

    /** The edited contact no longer exists. */
    void onClose();

    /** The stored contact changed while it is being edited. */
    void onContactChanged(long contactId);
}
