/*
 * Reads, watches and writes one contact in the system address book for the contact editor. Reads
 * and writes run on AsyncTask's shared thread pool. Read results, and every content-observer
 * change, reach the ContactEditorListener through a Handler on the main looper. subscribe keeps
 * one ContentObserver per contact in the observers list, and unsubscribe removes them. fromVCard
 * builds an unsaved Contact, which createContact or updateContact can then store. Both turn the
 * contact and an optional photo into a ContentProviderOperation batch through addDataRows and
 * dataRow. The static helpers share only the resolver taken from the application context.
 */
package com.calmetra.wmc.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.contacts.entities.Email;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.utils.ContactResolver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContactEditorListener;
import unnamed.UiLog;
import unnamed.VCardUtils;

/**
 * Loads, watches and stores the contact that the contact editor works on, in the system address book. Results
 * reach the {@link ContactEditorListener} on the main thread.
 */
public class ContactPresenter {

    /**
     * Log tag for the failures that updateContact and applyNow report through UiLog.
     */
    private static final String TAG = "ContactPresenter";

    private final ContactEditorListener listener;
    /**
     * loadContact posts its result through this handler, and each observer is built with it, so
     * every listener call made by this class runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the observers registered by subscribe until unsubscribe unregisters them and empties
     * the list.
     */
    private final List<ContentObserver> observers = new ArrayList<>();

    public ContactPresenter(ContactEditorListener listener) {
        this.listener = listener;
    }

    /**
     * The resolver is fetched from the application context on each call, so the static helpers
     * need no Context of their own.
     */
    private static ContentResolver resolver() {
        return COMLibApp.getContext().getContentResolver();
    }

    /**
     * Reads the contact in the background; a contact that no longer exists closes the editor.
     */
    public void loadContact(final long contactId, final String lookupKey) {
        // Both provider queries run on a pool thread; only the hop back to the listener goes
        // through mainHandler.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Contact contact = readContact(contactId, lookupKey);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null contact covers a stale lookup, a null cursor and an empty row
                        // alike, and all of them close the editor.
                        if (contact == null) {
                            listener.onClose();
                        } else {
                            listener.onContactUpdated(contact);
                        }
                    }
                });
            }
        });
    }

    private static Contact readContact(long contactId, String lookupKey) {
        ContentResolver cr = resolver();
        // lookupContact resolves the id together with the lookup key to the contact's current URI,
        // which can still find a contact whose id has changed; null means the contact is gone.
        Uri uri = ContactsContract.Contacts.lookupContact(cr, ContactsContract.Contacts.getLookupUri(contactId, lookupKey));
        if (uri == null) {
            return null;
        }
        Contact contact = null;
        // The projection order fixes the indices read below: 0 id, 1 lookup key, 2 primary display
        // name, 3 primary sort key, 4 alternative display name, 5 alternative sort key, 6 starred.
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE, ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
                ContactsContract.Contacts.STARRED}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // STARRED is an integer column; any non-zero value counts as starred.
                contact = new Contact(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6) != 0);
            }
        } finally {
            cursor.close();
        }
        // With no contact row there is nothing to attach data to, so the data query is skipped.
        if (contact == null) {
            return null;
        }
        // The data rows are selected by the id read back from the contact row, not by the
        // contactId argument, because the lookup may have resolved to a different id. DATA1 holds
        // the value, DATA2 the type and DATA3 the custom label.
        cursor = cr.query(Data.CONTENT_URI, new String[]{Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3},
                Data.CONTACT_ID + "=?", new String[]{String.valueOf(contact.getId())}, null);
        // A null data cursor still yields the contact, only without numbers, emails or
        // organizations.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String mimeType = cursor.getString(0);
                    String value = cursor.getString(1);
                    // Rows without a value are dropped whatever their kind.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // Phones and emails take their type and label from DATA2 and DATA3.
                    // Organizations keep only DATA1, the company. Every other MIME type is
                    // ignored.
                    if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        contact.addNumber(new PhoneNumber(value, cursor.getInt(2), cursor.getString(3)));
                    } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        contact.addEmail(new Email(value, cursor.getInt(2), cursor.getString(3)));
                    } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        contact.addOrganization(value);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return contact;
    }

    /**
     * Watches the given contacts for changes until {@link #unsubscribe()}.
     */
    public void subscribe(Contact[] contacts) {
        // Unsubscribing first makes each call replace the watched set. For example, subscribe([a,
        // b]) followed by subscribe([c]) leaves a single observer, the one for c.
        unsubscribe();
        for (final Contact contact : contacts) {
            // Null entries in the array are skipped and get no observer.
            if (contact == null) {
                continue;
            }
            // onChange only passes on the id captured here; the listener decides whether to
            // reload.
            ContentObserver observer = new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    listener.onContactChanged(contact.getId());
                }
            };
            // notifyForDescendants is true, so changes under this contact's URI also trigger the
            // observer.
            resolver().registerContentObserver(
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.getId())), true, observer);
            observers.add(observer);
        }
    }

    public void unsubscribe() {
        // After unregistering, the list is cleared, so a second unsubscribe, or one with nothing
        // subscribed, does nothing.
        for (ContentObserver observer : observers) {
            resolver().unregisterContentObserver(observer);
        }
        observers.clear();
    }

    /**
     * Converts a vCard into an unsaved contact, as {@link unnamed.VCardConverter} does for the address book's
     * contact class.
     */
    public Contact fromVCard(VCard vcard) {
        // The contact is built with the no-argument constructor and is not stored until
        // createContact is called.
        Contact contact = new Contact();
        // Each TEL property becomes a number with the type from getPhoneType and no custom label.
        for (VCardProperty telephone : VCardUtils.getProperties(vcard, VCardProperty.VCARD_TELEPHONE)) {
            contact.addNumber(new PhoneNumber(VCardUtils.getDecodedValue(telephone), VCardUtils.getPhoneType(telephone), null));
        }
        for (VCardProperty email : VCardUtils.getProperties(vcard, VCardProperty.VCARD_EMAIL)) {
            // Emails take their type from getShortPhoneType and also get no custom label.
            contact.addEmail(new Email(VCardUtils.getDecodedValue(email), VCardUtils.getShortPhoneType(email), null));
        }
        List<VCardProperty> organizations = VCardUtils.getProperties(vcard, VCardProperty.VCARD_ORGANIZATION);
        // Only the first ORG property is used. With none, null is passed to getDecodedValue, and
        // an empty result adds no organization.
        String organization = VCardUtils.getDecodedValue(organizations.isEmpty() ? null : organizations.get(0));
        if (!TextUtils.isEmpty(organization)) {
            contact.addOrganization(organization);
        }
        contact.setNames(VCardUtils.getDisplayName(vcard), VCardUtils.getShortName(vcard),
                VCardUtils.getFormattedAddress(vcard), VCardUtils.getCompactName(vcard));
        return contact;
    }

    /**
     * Stores a new contact (a local raw contact) with its name, numbers, emails, organization and photo.
     */
    public void createContact(Contact contact, Bitmap photo) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 inserts a raw contact with a null account type and name, that is, one local
        // to the device. The data rows refer back to this insert by its index.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        // The id -1 makes addDataRows back-reference operation 0. apply returns at once, so the
        // write finishes later, and a failure is only logged.
        addDataRows(ops, contact, photo, -1);
        apply(ops);
    }

    /**
     * Replaces the name, numbers, emails, organization and photo of the contact's first raw contact.
     */
    public void updateContact(final Contact contact, final Bitmap photo) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // -1 stands for "no raw contact found".
                long rawContactId = -1;
                // Only the first raw contact of the contact is looked up; any others keep their
                // data.
                Cursor cursor = resolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                        RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(contact.getId())}, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            rawContactId = cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // Without a raw contact, nothing is written and only a log entry remains.
                if (rawContactId < 0) {
                    UiLog.error(TAG, "updateContact: no raw contact for " + contact.getId());
                    return;
                }
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // The delete comes first in the same batch, so the name, phone, email,
                // organization and photo rows are replaced rather than added to. Other kinds of
                // data are left alone. rawContactId is not negative here, so dataRow never
                // back-references operation 0, which in this batch is the delete.
                ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " IN (?,?,?,?,?)",
                                new String[]{String.valueOf(rawContactId), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                                        CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                                        CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE})
                        .build());
                addDataRows(ops, contact, photo, rawContactId);
                // The runnable already runs on the pool, so the batch is applied directly.
                applyNow(ops);
            }
        });
    }

    /** A raw contact id below 0 refers back to the raw contact inserted first in the batch. */
    private static void addDataRows(ArrayList<ContentProviderOperation> ops, Contact contact, Bitmap photo, long rawContactId) {
        // Index 1 of the name parts goes to the given name and index 2 to the family name; index 0
        // is not used here.
        String[] names = ContactResolver.getNameParts(contact);
        // The name row is always added, even when its values are empty.
        ops.add(dataRow(rawContactId, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getDisplayName())
                .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, names[1])
                .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, names[2])
                .build());
        // Every number is written as stored, including a null custom label.
        for (PhoneNumber number : contact.getNumbers()) {
            ops.add(dataRow(rawContactId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, number.getValue())
                    .withValue(CommonDataKinds.Phone.TYPE, number.getType())
                    .withValue(CommonDataKinds.Phone.LABEL, number.getCustomLabel())
                    .build());
        }
        for (Email email : contact.getEmails()) {
            ops.add(dataRow(rawContactId, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.ADDRESS, email.getValue())
                    .withValue(CommonDataKinds.Email.TYPE, email.getType())
                    .withValue(CommonDataKinds.Email.LABEL, email.getCustomLabel())
                    .build());
        }
        for (String organization : contact.getOrganizations()) {
            // Empty organizations are skipped.
            if (!TextUtils.isEmpty(organization)) {
                ops.add(dataRow(rawContactId, CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Organization.COMPANY, organization)
                        .build());
            }
        }
        // The photo is compressed to JPEG at quality 90 in memory and stored as a blob. Without a
        // photo, no photo row is added, so in updateContact the earlier delete leaves the contact
        // without one.
        if (photo != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            ops.add(dataRow(rawContactId, CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Photo.PHOTO, bytes.toByteArray())
                    .build());
        }
    }

    private static ContentProviderOperation.Builder dataRow(long rawContactId, String mimeType) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        // A negative id makes the provider fill RAW_CONTACT_ID from the result of operation 0, the
        // raw contact inserted by createContact. Otherwise the given id is written as is.
        if (rawContactId < 0) {
            builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
        } else {
            builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
        }
        return builder.withValue(Data.MIMETYPE, mimeType);
    }

    private static void apply(final ArrayList<ContentProviderOperation> ops) {
        // createContact goes through this method so its batch is applied off the calling thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                applyNow(ops);
            }
        });
    }

    private static void applyNow(ArrayList<ContentProviderOperation> ops) {
        // Every exception from applyBatch is caught and logged, so callers are never told that the
        // save failed.
        try {
            resolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            UiLog.error(TAG, "Saving the contact failed: " + e);
        }
    }
}
