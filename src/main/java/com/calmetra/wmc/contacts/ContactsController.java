package com.calmetra.wmc.contacts;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ChatHost;
import unnamed.Contact;
import unnamed.DialogManager;
import unnamed.IdCallback;
import unnamed.ListItemConfig;
import unnamed.PhotoCallback;
import unnamed.StateRefreshListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Controller responsible for updating the view if data about the contact changes.
 */
public class ContactsController implements PhotoCallback, StateRefreshListener, IdCallback {

    private static final String TAG = "ContactsController";

    /**
     * Instance variables
     */
    private final Contact emptyContact = new Contact(-1L);
    /**
     * Replaced as a whole by setContacts. An entry is removed once its change is handled and put
     * back when the reload delivers it.
     */
    Map<Long, Contact> contactsById = new ConcurrentHashMap<>();
    /**
     * Holds the last contact seen for each URI. The id -1 placeholder stands in when none is
     * found, because a ConcurrentHashMap rejects null values and later lookups need something to
     * compare against.
     */
    private Map<URI, Contact> contactsByUri = new ConcurrentHashMap<>();
    ChatHost view;

    /**
     * Default constructor with view variable
     * @param view
     */
    public ContactsController(final ChatHost view) {
        this.view = view;
    }

    /**
     * Treated as contact removal: the view shows the not-found message and closes.
     */
    @Override
    public void onPhotoUnavailable(long contactId) {
        // Contact was removed
        UiLog.debug(TAG, "onContactDeleted | contactId=" + contactId);
        // Run the contact no longer exists runnable
        view.runWhenReady(new ContactNotFoundRunnable(this));
    }

    @Override
    public void refreshState() {
        UiLog.debug(TAG, "onContactsChanged");
        // No uris observed
        if (contactsByUri.isEmpty()) {
            postContactUpdate(null);
            return;
        }

        // Only the first changed URI is stored and posted per call. If two URIs changed, it takes
        // two refreshes to post both.
        for (Map.Entry<URI, Contact> entry : contactsByUri.entrySet()) {
            // Load contact info
            Contact value = ContactUtils.getContactByUri(entry.getKey());
            if (value == null) {
                value = emptyContact;
            }

            // A contact still missing maps to the same placeholder again, so repeated misses post
            // nothing.
            if (!entry.getValue().equals(value)) {
                contactsByUri.put(entry.getKey(), value);
                // Found a changed contact
                postContactUpdate(value.getId() != -1 ? value : null);
                break;
            }
        }
    }

    /**
     * Closes the view only when the contact is still present.
     */
    void refreshContact(final Contact contact) {
        if (ContactManager.getInstance().isContactPresent(contact)) {
            // Close contacts sheet
            view.close();
        }
    }

    /**
     * Register listeners waiting for contact info to be loaded and contact changes.
     */
    public boolean registerListeners() {
        // Add a load callback so we know when contact changes are loaded from the user own data
        ContactManager.getInstance().addLoadCallback(this);
        // Add a general listener so we know when contacts change before refreshing finishes
        return ContactManager.getInstance().addGeneralListener(this);
    }

    /**
     * Update the complete list of contacts.
     * @param newContacts
     */
    public void setContacts(final Contact... newContacts) {
        // The map is replaced, not cleared, and this method removes no earlier subscriptions. Null
        // entries are skipped.
        contactsById = new ConcurrentHashMap<>();
        for (Contact contact : newContacts) {
            if (contact == null) {
                continue;
            }

            // Update the list of contact ids of the registrations
            contactsById.put(contact.getId(), contact);

            // Subscribe to changes of the contact id
            ContactManager.getInstance().addLoadCallbackForId(this, contact.getId());
            // Subscribe to changes of the contact
            ContactManager.getInstance().subscribeToContact(this, contact);
        }
    }

    /**
     * Callback that is called when a given contact changes.
     * @param updatedId
     */
    @Override
    public void onPhotoLoaded(long updatedId) {
        UiLog.debug(TAG, "onContactChanged | contactId=" + updatedId);

        // Ids not held here are ignored without walking the map.
        if (!contactsById.containsKey(updatedId)) {
            return;
        }

        // Find and update the contact in question
        for (Iterator<Map.Entry<Long, Contact>> it = contactsById.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, Contact> entry = it.next();
            // Comparing a Long key with a long unboxes the key, so this compares values.
            if (entry.getKey() == updatedId) {
                // The entry is removed after the reload is requested. ContactLoadCallback puts it
                // back, or drops it and closes the view if the contact is gone.
                updateContact(entry.getValue());
                it.remove();
                break;
            }
        }
    }

    /**
     * Set the list of uris on which the controller is allowed to present changes to the view.
     * @param uris
     */
    public void setContactUris(final URI... uris) {
        // Takes a fresh snapshot of the contacts, so refreshState compares later lookups against
        // the state at this call.
        contactsByUri = new ConcurrentHashMap<>();
        for (URI uri : uris) {
            Contact contact = ContactUtils.getContactByUri(uri);
            if (contact == null) {
                contact = emptyContact;
            }

            contactsByUri.put(uri, contact);
        }

        // Add a load callback so we know when contact changes are loaded from the user own data
        ContactManager.getInstance().addLoadCallback(this);
        // Add a general listener so we know when contacts change before refreshing finishes
        ContactManager.getInstance().addGeneralListener(this);
    }

    /**
     * The contact may be null. The view applies the update only when it is ready.
     */
    final void postContactUpdate(final Contact contact) {
        // Post the contact update to the view
        view.runWhenReady(new ContactUpdateRunnable(this, contact));
    }

    public void updateContact(final Contact contact) {
        // Only the id and lookup key are passed on. The result arrives through
        // ContactLoadCallback.
        updateContactName(contact.getId(), contact.getLookupKey());
    }

    /**
     * Unregister all listeners waiting for contact changes.
     */
    public void unregisterListeners() {
        // Remove the load callback
        ContactManager.getInstance().removeLoadCallback(this);
        // Remove the general listener
        ContactManager.getInstance().removeListener(this);
    }

    /**
     * Callback that is called when the photo of a given contact changes.
     * @param id
     */
    @Override
    public void onIdReceived(long id) {
        UiLog.debug(TAG, "onContactPhotoChanged | contactId=" + id);
        view.setTimeout(id);
    }

    public void updateContactName(long id, String lookupKey) {
        ContactManager.getInstance().requestContactByAddress(id, lookupKey,
                new ContactLoadCallback(this, id));
    }

    /**
     * Default method to delete the selected contact
     * @param contact
     */
    public void deleteContact(final Contact contact) {
        // Check if the contact is null
        if (contact == null) {
            // A null contact is ignored, and no task is started.
            return;
        }

        // Start background task to delete the contact
        TaskExecutors.launchSafely(new DeleteContactTask(this, contact));
    }

    /**
     * Shows the delete dialog.
     *
     * @param confirmAction
     */
    void showDeleteDialog(final Runnable confirmAction) {
        // Check if the activity is valid
        if (view.getActivity() == null || view.getActivity().isFinishing()) {
            // No dialog is shown while the activity is gone or finishing, so the confirm action
            // never runs.
            return;
        }

        final ListItemConfig.Builder warningDialogBuilder =
                new ListItemConfig.Builder(0, 0);

        warningDialogBuilder.setTitle("Delete contact");
        warningDialogBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.warningIcon));
        warningDialogBuilder.setSubject(
                view.getActivity().getString(R.string.dialog_delete_contact_title));
        warningDialogBuilder.setTitle((CharSequence)
                view.getActivity().getString(R.string.contacts_dialog_delete_confirmation));
        warningDialogBuilder.setPriority(true, 1);

        warningDialogBuilder.setMaxCount(7);
        // Only the delete item carries a listener, and it runs the confirm action. Cancel just
        // dismisses the dialog.
        warningDialogBuilder.addSecondaryItem(
                view.getActivity().getString(R.string.contact_profile_delete),
                2, new DeleteConfirmListener(this, confirmAction));
        warningDialogBuilder.addSecondary(
                view.getActivity().getString(R.string.dialog_cancel),
                0);
        final ListItemConfig config = warningDialogBuilder.build();

        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Shows a toast with the given message
     *
     * @param message Message to be shown
     * @param isLong  true if toast will be long
     */
    void setLoadingVisible(final int message, boolean isLong) {
        // message is a string resource id, and isLong picks the toast length.
        if (isLong) {
            ToastUtils.showLongToastResId(message);
        } else {
            ToastUtils.showShortToastResId(message);
        }
    }
}
