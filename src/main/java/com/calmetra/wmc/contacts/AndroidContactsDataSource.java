/*
 * Reads contacts, their phone numbers, e-mail addresses, organizations and photos from the Android
 * contacts provider, and writes the starred flag, custom ringtone and deletions back to it. Every
 * method goes through the one ContentResolver taken in the constructor, so the class holds no
 * other state between calls. Bulk loaders return maps keyed by contact ID so a caller can join
 * contacts with numbers, e-mails and organizations. Single-contact operations first turn a
 * possibly stale ID plus lookup key into the current contact ID through getContactUri,
 * getLatestContactId and getIdFromUri, and return null, -1, 0 or false when that fails. Photo
 * methods return a decoded BitmapState.
 */
package com.calmetra.wmc.contacts;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.UriUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BitmapState;
import unnamed.Contact;
import unnamed.EmailAddress;
import unnamed.ContactNumber;
import unnamed.LongObjectMap;
import unnamed.UiLog;

/**
 * Reads/Writes contacts to Android provider
 */
public class AndroidContactsDataSource {

	/**
	 * Account types treated as SIM storage. isSimAccountType checks a raw contact's ACCOUNT_TYPE
	 * against this set, which drives isSimRawContact and areAllRawContactsSim.
	 */
	protected static final Set<String> simAccountTypes = CollectionUtils.newHashSet(
            "com.android.contacts.sim",
            "com.anddroid.contacts.sim",
            "vnd.sec.contact.sim",
            "com.android.huawei.sim",
            "com.android.huawei.secondsim",
            "asus.local.simcard",
            "asus.local.simcard1",
            "asus.local.simcard2",
			"USIM Account",
			"ztespecial_usim.com",
            "com.android.som",
            "com.android.sim");

	/**
	 * Taken once in the constructor and shared by every query, update, delete and batch in this
	 * class.
	 */
	protected ContentResolver contentResolver;

	public AndroidContactsDataSource() {
		contentResolver = COMLibApp.getContext().getContentResolver();
	}

	/**
	 * Load all contacts from database.
	 * 
	 * @return Map with key value of ID and Contact collected
	 */
	@SuppressLint("InlinedApi")
	public Map<Long, Contact> getAllContacts(boolean getNonVisibleContacts) {
		// Loads one base Contact per aggregate contact that has a phone number; numbers, e-mails
		// and organizations are loaded separately by the getAll* methods and can be joined on the
		// returned ID key.
		UiLog.info("AndroidContactsDataSource", "getAllContacts | Reading contacts from database... | includeHidden=" + getNonVisibleContacts);
		final long timestamp = System.currentTimeMillis();
		Map<Long, Contact> result = new HashMap<Long, Contact>();

		List<String> selectionArgsList = new ArrayList<String>();

		// The first argument always binds HAS_PHONE_NUMBER; the visible-group argument is appended
		// after it, so the order of arguments matches the order of "?" placeholders in the
		// selection.
		selectionArgsList.add("1");
		// Select only contacts with phone numbers
		String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?";

		//select only contacts from my contacts
		if (!getNonVisibleContacts) {
            // With getNonVisibleContacts false the selection becomes "has_phone_number=? AND
            // in_visible_group=?" with arguments ["1", "1"]; with true only the first condition
            // and argument remain.
            selection += " AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=?";
			selectionArgsList.add("1");
		}

		// Column order matters: buildContactBase reads these by index 0 to 6, so inserting or
		// reordering columns shifts every field it builds.
		String[] projection = new String[] {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.LOOKUP_KEY,
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.SORT_KEY_PRIMARY,
			ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
			ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
			ContactsContract.Contacts.STARRED
		};

		Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection,
				selectionArgsList.toArray(new String[selectionArgsList.size()]), null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					final Contact contact = buildContactBase(cursor);
					// Keys are contact IDs; if the provider ever returned the same ID twice, the
					// later row would replace the earlier one.
					result.put(contact.getId(), contact);
				} while (cursor.moveToNext());
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}

		UiLog.debug("AndroidContactsDataSource", "getAllContacts | " + result.size() + " contacts read in " + (System.currentTimeMillis() - timestamp) + " ms");
		// Runs only after the cursor is closed and the map is complete; its result is not used
		// here.
		ContactUtils.checkSortKeysCoherence();

		return result;
	}

	/**
	 * Get all e-mail addresses grouped by contact id.
	 * 
	 * @return Map with key value of contact ID and set of email
	 *         addresses.
	 */
	public LongObjectMap<Set<EmailAddress>> getAllEmails(boolean getNonVisibleContacts) {
		// Groups e-mail data rows by CONTACT_ID. A contact with no non-empty address gets no
		// entry, so callers must treat a missing key as "no e-mails".
		LongObjectMap<Set<EmailAddress>> result = new LongObjectMap<>();
		Cursor emails;
		String whereClause = null;
		String[] selectionArgs = null;

		// Without a filter (null selection and arguments) e-mails of every contact are returned,
		// including those outside visible groups.
		if (!getNonVisibleContacts) {
			whereClause = ContactsContract.Contacts.IN_VISIBLE_GROUP + "=?";
			selectionArgs = new String[] {"1"};
		}
		emails = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{
				ContactsContract.CommonDataKinds.Email.CONTACT_ID,
				ContactsContract.CommonDataKinds.Email.DATA1,
				ContactsContract.CommonDataKinds.Email.TYPE,
				ContactsContract.CommonDataKinds.Email.LABEL
		}, whereClause, selectionArgs, null);

		if (emails != null) {
			if (emails.moveToFirst()) {
				do {
					Long contactId = emails.getLong(0);
					final String mailAddress = emails.getString(1);
					// Empty or null addresses are skipped entirely, so they never create an empty
					// set for a contact.
					if (!TextUtils.isEmpty(mailAddress)) {
						short type = emails.getShort(2);
						String label = emails.getString(3);
						EmailAddress emailAddress = new EmailAddress(mailAddress, type, label);
						// The first address for a contact creates and inserts its set; later ones
						// are added to the set already stored, so no second lookup or insert is
						// needed.
						Set<EmailAddress> addresses = result.get(contactId);
						if (addresses == null) {
							addresses = new HashSet<>();
							addresses.add(emailAddress);
							result.insert(contactId, addresses);
						} else {
							addresses.add(emailAddress);
						}
					}

				} while (emails.moveToNext());
			}
			if (!emails.isClosed()) {
				emails.close();
			}
		}
		return result;
	}

	/**
	 * Get all the organizations grouped by contact id
	 * 
	 * @return Map with key ID and set of organizations
	 */
	public LongObjectMap<Set<String>> getAllOrganizations(boolean getNonVisibleContacts) {
		// Same grouping pattern as getAllEmails, but over the generic Data table, so the MIMETYPE
		// condition is what limits rows to organization entries.
		LongObjectMap<Set<String>> result = new LongObjectMap<Set<String>>();
		String selection;
		Cursor orgs;
		List<String> selectionArgsList = new ArrayList<String>();
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                ContactsContract.CommonDataKinds.Organization.COMPANY
        };
		
		// The MIMETYPE argument is added first so it binds to the first "?"; the optional
		// visible-group argument follows it.
		selection = ContactsContract.Data.MIMETYPE + "=?";
		selectionArgsList.add(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

		if (!getNonVisibleContacts) {
            selection += " AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=?";
			selectionArgsList.add("1");
		}

		orgs = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection,
				selectionArgsList.toArray(new String[selectionArgsList.size()]), null);

		if (orgs != null) {
			if (orgs.moveToFirst()) {
				do {
					Long contactId = orgs.getLong(0);
					final String organization = orgs.getString(1);
					// Rows with an empty company name are ignored, and duplicate names for one
					// contact collapse into one entry of its HashSet.
					if (!TextUtils.isEmpty(organization)) {
						Set<String> organizations = result.get(contactId);
						if (organizations == null) {
							organizations = new HashSet<>();
							organizations.add(organization);
							result.insert(contactId, organizations);
						} else {
							organizations.add(organization);
						}
					}
				} while (orgs.moveToNext());
			}
			if (!orgs.isClosed()) {
				orgs.close();
			}
		}
		return result;
	}

	/**
	 * Get all phone numbers grouped by contact id
	 * 
	 * @return Map with key ID and set of phone numbers
	 */
	public LongObjectMap<List<ContactNumber>> getAllPhoneNumbers(boolean getNonVisibleContacts) {
		// Unlike e-mails and organizations, numbers are kept in a List, so duplicates stay and
		// order follows the query's sort on Phone._ID.
		LongObjectMap<List<ContactNumber>> result = new LongObjectMap<List<ContactNumber>>();
		String whereClause = null;
		String[] selectionArgs = null;
		if (!getNonVisibleContacts) {
            whereClause = ContactsContract.Contacts.IN_VISIBLE_GROUP + "=?";
			selectionArgs = new String[] {"1"};
		}
		// Sorting by the phone row ID keeps each contact's list in insertion order of the data
		// rows, regardless of how the provider would otherwise order them.
		Cursor numbers = contentResolver.query(Phone.CONTENT_URI,
				new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL},
				whereClause, selectionArgs, ContactsContract.CommonDataKinds.Phone._ID);

		if (numbers != null) {
			if (numbers.moveToFirst()) {
				do {
					try {
						// The try covers one row at a time: an IllegalArgumentException from
						// reading or building a row is logged and only that row is lost; the loop
						// moves on to the next one.
						Long contactId = numbers.getLong(0);
						final String phoneNumber = numbers.getString(1);

						// Numbers rejected by UriUtils.isValidPhoneNumber are dropped before a
						// ContactNumber is built, so a contact whose every number fails gets no
						// entry.
						if (UriUtils.isValidPhoneNumber(phoneNumber)) {
							short type = numbers.getShort(2);
							String label = numbers.getString(3);
							ContactNumber contactNumber = new ContactNumber(phoneNumber, type, label);
							List<ContactNumber> numberSet = result.get(contactId);
							if (numberSet == null) {
								numberSet = new ArrayList<ContactNumber>();
								numberSet.add(contactNumber);
								result.insert(contactId, numberSet);
							} else {
								numberSet.add(contactNumber);
							}
						}
					} catch (IllegalArgumentException exception) {
						UiLog.error("AndroidContactsDataSource",
								"getAllPhoneNumbersById | IllegalArgumentException ", exception);
					}
				} while (numbers.moveToNext());
			}
			if (!numbers.isClosed()) {
				numbers.close();
			}
		}
		return result;
	}

	/**
	 * Get a contact by its key[@see ContactsContract#Contacts}]
	 * 
	 * @return Contact object.
	 */
	public Contact getContactByLookupKey(long id, String key) {
		// Check arguments.
		if (TextUtils.isEmpty(key)) {
			// A null or empty lookup key returns null before any provider call.
			return null;
		}

		Contact contact;
		// The passed ID may be stale after contacts are joined or split; resolving through the
		// lookup key gives the ID the provider uses now, and -1 means it could not be resolved.
		final long lastContactId = getLatestContactId(id, key);
		if (lastContactId == -1) {
			return null;
		}

		String selection = ContactsContract.Data.CONTACT_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(lastContactId) };
		// One query over all Data rows of the contact; each row fills only the columns of its own
		// MIME type, so index 9 to 15 are read according to the MIMETYPE in column 8.
		Cursor dataCursor = contentResolver.query(
				ContactsContract.Data.CONTENT_URI,
				new String[] {
						ContactsContract.Data.CONTACT_ID,
						ContactsContract.Data.LOOKUP_KEY,
						ContactsContract.Data.DISPLAY_NAME,
						ContactsContract.Data.SORT_KEY_PRIMARY,
						ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE,
						ContactsContract.Data.SORT_KEY_ALTERNATIVE,
						ContactsContract.Data.STARRED,
						ContactsContract.Data.CUSTOM_RINGTONE,
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.LABEL,
						ContactsContract.CommonDataKinds.Email.ADDRESS,
						ContactsContract.CommonDataKinds.Email.TYPE,
						ContactsContract.CommonDataKinds.Email.LABEL,
						ContactsContract.CommonDataKinds.Organization.COMPANY
				}, selection, selectionArgs, null);

		if (dataCursor != null) {
			if (dataCursor.moveToFirst()) {
				// The base contact is built from the first row; the do-while then starts on that
				// same row, so its phone, e-mail or organization data is not lost.
				contact = buildContact(dataCursor);
				String mimeType;
				do {
					// Rows of other MIME types, such as name or photo rows, fall through every
					// branch and add nothing.
					mimeType = dataCursor.getString(8);
					if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
						String number = dataCursor.getString(9);
						// Unlike getAllPhoneNumbers, the number is validated through UriManager; a
						// null URI or one failing isPhoneNumberValid is skipped.
						URI uri = UriManager.getInstance().toUri(number);
						if (uri != null && uri.isPhoneNumberValid()) {
							contact.addNumber(new ContactNumber(uri, dataCursor.getShort(10),
									dataCursor.getString(11)));
						}
					} else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
						final String mailAddress = dataCursor.getString(12);
						if (!TextUtils.isEmpty(mailAddress)) {
							contact.addEmail(new EmailAddress(mailAddress, dataCursor.getShort(13),
									dataCursor.getString(14)));
						}
					} else if (mimeType.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
						final String org = dataCursor.getString(15);
						if (!TextUtils.isEmpty(org)) {
							contact.addOrganization(org);
						}
					}
				} while (dataCursor.moveToNext());
			} else {
				// A resolved ID with no Data rows yields null, the same as a null cursor.
				contact = null;
			}

			if (!dataCursor.isClosed()) {
				dataCursor.close();
			}
		} else {
			contact = null;
		}

		return contact;
	}

    /**
     * Get contact IDs that have phone numbers
     * @return Set of contact IDs
     */
    public Set<Long> getContactIdsWithPhoneNumber() {
        // Returns an empty set, never null, when the cursor is null or has no rows.
        Set<Long> ids = new HashSet<Long>();
        // Filter contacts without phone numbers
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID},
                ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?",
                new String[] {"1"},
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return ids;
    }

	/**
	 * Check if a raw contact is from SIM
	 * 
	 * @param rawContactId The raw contact id
	 * @return True if rawContactId is from SIM, false otherwise or if rawContactId is invalid
	 */
	protected boolean isSimRawContact(long rawContactId) {
		// Negative IDs are rejected without a query.
		if (rawContactId < 0) {
			return false;
		}

		// Only a raw contact that exists and is not marked DELETED is checked; an ID with no
		// matching row returns false.
		boolean result = false;
		// Rawcontact selection
		Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] {ContactsContract.RawContacts.ACCOUNT_TYPE},
				ContactsContract.RawContacts._ID + "=? AND " + ContactsContract.RawContacts.DELETED + "=?",
				new String[] {String.valueOf(rawContactId), "0"}, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				final String accountType = cursor.getString(0);
				// Only the first row is read; an _ID match can give at most one raw contact.
				result = isSimAccountType(accountType);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Get the latest conntact ID for a lookup key.
	 * 
	 * @param id
	 *            the contact ID
	 * @param key
	 *            the lookup key.
	 * @return The latest contact ID.
	 */
    protected long getLatestContactId(long id, String key) {
        // getContactUri returns the resolved contact URI, falls back to the lookup URI, or returns
        // null on an exception.
        Uri lookupUri = getContactUri(id, key);
        // The authority check keeps URIs from any other provider away from getIdFromUri; null or
        // foreign URIs are logged and give -1.
        if (lookupUri != null && ContactsContract.Contacts.CONTENT_URI.getAuthority().equals(lookupUri.getAuthority())) {
            return getIdFromUri(lookupUri);
        }
        UiLog.warnMessage("AndroidContactsDataSource", "getLatestContactId |  Invalid Lookup. | lookupUri="+lookupUri );
        return -1;
    }
	
	/**
	 * Get a contact's phone number from a data URI.
	 * 
	 * @param dataUri
	 *            The URI for contact information (mimetype, name, other
	 *            details).
	 * @return The contact's phone number
	 */
	public String getNumberFromDataUri(Uri dataUri) {
		UiLog.trace("AndroidContactsDataSource", "getNumberFromDataUri | Reading number from database...");
		// Reads only the first row; returns null for a null URI, a null cursor or no rows. The
		// same shape is used by the two methods below.
		String number = null;
		if (dataUri != null) {
			Cursor cursor = contentResolver.query(dataUri,
					new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					number = cursor.getString(0);
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return number;
	}

	/**
	 * Get a contact's ID from a data URI.
	 * 
	 * @param dataUri
	 *            The URI for contact information (mimetype, name, other
	 *            details).
	 * @return The contact's ID
	 */
	public long getContactIdFromDataUri(Uri dataUri) {
		UiLog.trace("AndroidContactsDataSource", "getContactFromDataUri | Reading contact ID from database...");
		// -1 is the "not found" value, shared with getLatestContactId and getIdFromUri.
		long contactId = -1;
		if (dataUri != null) {
			Cursor cursor = contentResolver.query(dataUri,
					new String[] { ContactsContract.CommonDataKinds.Contactables.CONTACT_ID }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactId = cursor.getLong(0);
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return contactId;
	}

	/**
	 * Get a contact's MIME type from a data URI.
	 * 
	 * @param dataUri
	 *            The URI for contact information (mimetype, name, other
	 *            details).
	 * @return The contact's MIME type
	 */
	public String getMimetypeFromDataUri(Uri dataUri) {
		UiLog.trace("AndroidContactsDataSource", "getMimetypeFromDataUri | Reading MIME type from database...");
		// Returns null when the URI is null or the query yields no row.
		String mimetype = null;
		if (dataUri != null) {
			Cursor cursor = contentResolver.query(dataUri,
					new String[] { ContactsContract.Data.MIMETYPE }, null, null,
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					mimetype = cursor.getString(0);
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return mimetype;
	}

	/**
	 * Checks if an account type exists in the set of sim account types
	 * 
	 * @param accountType The account type to check
	 * @return True if accountType is set as a sim account type, false otherwise
	 */
	private boolean isSimAccountType(String accountType) {
		// Returns false for any type not in the set, including null, as long as the set accepts a
		// null lookup.
		return simAccountTypes.contains(accountType);
	}

	/**
	 * Get contact from cursor.
	 * 
	 * @param cursor
	 *            The cursor must be brought to current position by MoveToFirst
	 *            or MoveToNext and must be not null.
	 */
	private Contact buildContact(Cursor cursor) {
	    // Column 7 is read as a string and parsed into a Uri only when not null; in
	    // getContactByLookupKey's projection that column is CUSTOM_RINGTONE. Indices 0 to 6 follow
	    // the same order as buildContactBase.
	    String photoUri = cursor.getString(7);
		final Contact contact = new Contact(
		    cursor.getLong(0), 
		    cursor.getString(1),
			cursor.getString(2),
			cursor.getString(3),
			cursor.getString(4),
			cursor.getString(5),
			cursor.getInt(6) == 1,
			(photoUri == null) ? null : Uri.parse(photoUri));

		return contact;
	}
	
	/**
	 * Builds a lookup URI from ID and key, then asks the provider to resolve it to the current
	 * contact URI. If resolution gives null the lookup URI itself is returned; any exception is
	 * logged and gives null.
	 */
	public Uri getContactUri(long contactId, String lookupKey) {
		try {
			Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
			Uri contactUri = ContactsContract.Contacts.lookupContact(contentResolver, lookupUri);
			UiLog.debug("AndroidContactsDataSource", "getContactUri | lookupUri=" + lookupUri + " | contactUri="+contactUri);
			// Returning the lookup URI rather than null lets callers such as getLatestContactId
			// and deleteContact still act on it when lookupContact finds nothing.
			return contactUri != null ? contactUri : lookupUri;
		} catch (Exception e) {
			UiLog.warn("AndroidContactsDataSource", "getContactUri | Failed trying to lookup contact. | lookupKey=" + lookupKey, e);
			return null;
		}
	}

	/**
	 * Get contact from cursor, without loading emails, organizations and phone
	 * numbers.
	 * 
	 * @param cursor
	 *            The cursor must be brought to current position by MoveToFirst
	 *            or MoveToNext and must be not null.
	 */
	private Contact buildContactBase(Cursor cursor) {
		// Expects the seven-column projection of getAllContacts; STARRED is true only when the
		// column holds exactly 1.
		final Contact contact = new Contact(
				cursor.getLong(0), 
				cursor.getString(1),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getString(4),
				cursor.getString(5),
				cursor.getInt(6) == 1);
		return contact;
	}

	/**
	 * Get a contact's thumbnail.
	 * 
	 * @param contactId
	 *            The contact's ID.
	 * @return contact's thumbnail image
	 */
	public BitmapState getContactThumbnail(long contactId) {
		UiLog.trace("AndroidContactsDataSource", "getContactThumbnail | contactId=" + contactId);

        // Negative IDs return null without touching the provider.
        if (contactId < 0) {
            return null;
        }

		// The thumbnail comes from the Photo blob stored in the contact's data row, unlike
		// getContactPhoto, which opens the full-size display photo file.
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);	
		BitmapState result = null;
        InputStream photoDataStream = openContactPhotoStream(contentResolver, contactUri);
        if (photoDataStream == null) {
            return null;
        }
        Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap photo = BitmapFactory.decodeStream(photoDataStream, null, options);
        // The stream is closed whether or not decoding produced a bitmap; a decode failure returns
        // null.
        AppUtils.closeQuietly(photoDataStream);
        if (photo != null) {
            result = new BitmapState(photo, true, true);
        }

		return result;
	}
	
	/**
	 * Check if all of a contact's raw contacts with phone numbers are from SIM.
	 * @param contactId The id of the contact to be checked
	 * @return False if any raw contact is not from SIM, true otherwise or if contactId is invalid
	 */
	public boolean areAllRawContactsSim(long contactId) {
		// A negative ID counts as "all SIM" and returns true, as does a contact with no phone rows
		// or a null cursor.
		if (contactId < 0) {
			return true;
		}

		boolean result = true;
		// Only raw contacts that own a phone row are examined; raw contacts without numbers never
		// affect the result.
		Cursor cursor = contentResolver.query(Phone.CONTENT_URI,
				new String[] { Phone.RAW_CONTACT_ID },
				Phone.CONTACT_ID + "=?",
				new String[] { String.valueOf(contactId) }, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// Stops at the first raw contact that is not SIM. That includes deleted or
					// missing raw contacts, since isSimRawContact returns false for them.
					if (!isSimRawContact(cursor.getLong(0))) {
						result = false;
						break;
					}
				} while (cursor.moveToNext());
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

    /**
     * Get a contact's photo.
     *
     * @param contactId
     *            The contact's ID.
     * @param requestedSize the requested size
     * @return The contact's photo.
     */
    public BitmapState getContactPhoto(long contactId, ImageSize requestedSize) {
        UiLog.trace("AndroidContactsDataSource", "getContactPhoto | contactId=" + contactId + " | size=" + requestedSize);
        // Negative IDs return null; a contact without a display photo file also returns null,
        // because openDisplayPhotoStream gives null.
        if (contactId < 0) {
            return null;
        }

        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

        BitmapState result = null;
        // The stream is decoded twice, first for bounds and then for pixels, so it is wrapped in a
        // BufferedInputStream that can be marked and reset instead of reopening the file.
        InputStream photoDataStream = openDisplayPhotoStream(contentResolver, contactUri);
        if (photoDataStream == null) {
            return null;
        }

        BufferedInputStream bis = new BufferedInputStream(photoDataStream);

        try {
            // The mark limit is the byte count available now; reset below succeeds only if the
            // bounds pass reads no more than that.
            bis.mark(bis.available());
        } catch (IOException e) {
            UiLog.error("AndroidContactsDataSource", "getContactPhoto | Failed decoding contact photo.",e);
            AppUtils.closeQuietly(bis);
            return null;
        }

        // Now that the InputStream has been marked and wrapped,
        // decode its bounds without fully decoding the stream
        // into a Bitmap, and then reset it so that when we decode it
        // again we don't have to re-open it.
        Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight in bounds
        // and returns null; the returned value is overwritten below.
        Bitmap photo = BitmapFactory.decodeStream(bis, null, bounds);

        try {
            // Rewinds to the mark so the full decode starts at the first byte; on failure the
            // stream is closed and null returned.
            bis.reset();
        } catch (IOException e) {
            UiLog.error("AndroidContactsDataSource", "getContactPhoto | Failed decoding the contact thumbnail.", e);
            AppUtils.closeQuietly(bis);
            return null;
        }

        // Options come from the real bounds and the requested size; with no usable request they
        // are default options and the photo decodes at full size.
        Options options = calculateDecodeOptions(bounds, requestedSize);
        photo = BitmapFactory.decodeStream(bis, null, options);
        if (photo == null) {
            AppUtils.closeQuietly(bis);
            return null;
        }
        AppUtils.closeQuietly(bis);

        // isOriginalSize is true only when the decoded width equals the width found by the bounds
        // pass.
        boolean isOriginalSize = (photo.getWidth() == bounds.outWidth);
        if (photo != null) {
            result = new BitmapState(photo, isOriginalSize, true);
        }

        return result;
    }

	/**
	 * Get the ID of the content provider from a Uri.
	 * 
	 * @param lookup
	 *            The uri of content provider.
	 * @return The ID of the content provider.
	 */
	public long getIdFromUri(Uri lookup) {
		// Returns -1 for null, a non-contacts authority, a MIME type that is not a single contact
		// or raw contact item, or a last segment that is not a number.
		if (lookup == null) {
			return -1;
		}
		if (!"com.android.contacts".equals(lookup.getAuthority())) {
			return -1;
		}
		// getType asks the provider which kind of item the URI points to; this rejects directory
		// URIs and data-row URIs whose last segment is a different kind of ID.
		String contentType = contentResolver.getType(lookup);
		if (!"vnd.android.cursor.item/contact".equals(contentType)
				&& !"vnd.android.cursor.item/raw_contact".equals(contentType)) {
			return -1;
		}
		try {
			// For a URI whose last segment is 42 the result is 42.
			return Long.valueOf(lookup.getLastPathSegment());
		} catch (NumberFormatException e) {
			UiLog.warn("AndroidContactsDataSource", "getIdFromUri | Invalid URI. | uri=" + lookup, e);
			return -1;
		}
	}

    /**
     * Returns the raw photo bytes of a contact's thumbnail, or null when there is no photo row or
     * its blob is null.
     */
    private InputStream openContactPhotoStream(ContentResolver cr, Uri contactUri) {
        Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY);
        if (photoUri == null ) {
            return null;
        }
        // Only the first row's PHOTO column is read.
        Cursor cursor = cr.query(photoUri, new String[] {Contacts.Photo.PHOTO}, null, null, null);
        try {
            if (cursor == null || !cursor.moveToNext()) {
                return null;
            }
            byte[] data = cursor.getBlob(0);
            if (data == null) {
                return null;
            }
            // The bytes are already copied into a byte array, so closing the cursor in finally
            // does not affect the returned stream.
            return new ByteArrayInputStream(data);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens the full-size display photo file; the caller owns the returned stream and must close
     * it.
     */
    private InputStream openDisplayPhotoStream(ContentResolver cr, Uri contactUri) {
        Uri thumbUri = Uri.withAppendedPath(contactUri, Contacts.Photo.DISPLAY_PHOTO);
        try {
            AssetFileDescriptor fd = cr.openAssetFileDescriptor(thumbUri, "r");
            if (fd == null) {
                return null;
            }
            return fd.createInputStream();
        } catch (IOException e) {
            // FileNotFoundException, thrown when the contact has no display photo, is an
            // IOException, so that case also returns null.
            return null;
        }
    }

    /**
     * Load all contact photo IDs.
     * @return Map holding the contact ID as the key value and the photo ID as the map value
     */
    public Map<Long, Long> getContactPhotoIdsById() {
        UiLog.trace("AndroidContactsDataSource", "loadContactPhotoIdsById | Loading contact photo IDs.");
        // Maps each contact that has a phone number to the DATA_VERSION of its photo data row.
        // Rows are ordered by Photo._ID, so if a contact had several photo rows the last one read
        // would set its value.
        Map<Long, Long> result = new HashMap<Long, Long>();
        Cursor cursor;
        // When ContactsCompatibilityHelper reports the column exists, one query filters photo rows
        // by HAS_PHONE_NUMBER directly; otherwise the contact IDs with phone numbers are fetched
        // first and passed in an IN list.
        if (ContactsCompatibilityHelper.hasPhoneNumberColumn()) {
            cursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID,
                            ContactsContract.Data.DATA_VERSION},
                    ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.HAS_PHONE_NUMBER + "=?",
                    new String[]{
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, "1"
                    },
                    ContactsContract.CommonDataKinds.Photo._ID);
        } else {
            // An empty ID set leaves cursor null, so an empty map is returned without querying
            // Data.
            Set<Long> contactIds = getContactIdsWithPhoneNumber();
            if (contactIds == null || contactIds.isEmpty()) {
                cursor = null;
            } else {
                final String[] projection = new String[]{
                        ContactsContract.Data.CONTACT_ID,
                        ContactsContract.Data.DATA_VERSION
                };
                // Query in chunks of at most 900 contact IDs each
                if (contactIds.size() < 900) {
                    // The MIMETYPE value goes first so it binds to the first "?"; each ID follows
                    // in the same order its "?" is appended.
                    Set<String> args = new LinkedHashSet<String>();
                    args.add(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

                    StringBuilder inIds = new StringBuilder();
                    inIds.append(ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + " IN (");
                    for (long id : contactIds) {
                        inIds.append("?, ");
                        args.add(String.valueOf(id));
                    }
                    // Removes the ", " after the last placeholder; with IDs 3 and 8 the clause
                    // ends "IN (?, ?)" and the arguments are the photo MIME type, "3", "8".
                    inIds.delete(inIds.length() - 2, inIds.length());
                    inIds.append(")");

                    cursor = contentResolver.query(
                            ContactsContract.Data.CONTENT_URI,
                            projection,
                            inIds.toString(),
                            args.toArray(new String[args.size()]),
                            ContactsContract.CommonDataKinds.Photo._ID);
                } else {
                    int maxNoPerQuery = 900;
                    // Sets of 900 or more IDs are split into queries of at most 900 placeholders
                    // each; 2000 IDs give ceil(2000/900) = 3 parts.
                    int parts = (int) Math.ceil(((float) contactIds.size()) / maxNoPerQuery);
                    Cursor[] cursors = new Cursor[parts];
                    String[] ids = new String[contactIds.size()];
                    int i = 0;
                    for (long contactId : contactIds) {
                        ids[i] = String.valueOf(contactId);
                        i++;
                    }

                    for (int j = 0; j < parts; j++) {
                        Set<String> args = new LinkedHashSet<String>();
                        args.add(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

                        // For 2000 IDs the parts cover indexes 0 to 899, 900 to 1799, and 1800 to
                        // 1999, since maxPos is clamped to the array length.
                        final int start = j * maxNoPerQuery;
                        int maxPos = start + maxNoPerQuery;
                        if (maxPos > ids.length) {
                            maxPos = ids.length;
                        }

                        StringBuilder inIds = new StringBuilder();
                        inIds.append(ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + " IN (");
                        for (int k = start; k < maxPos; k++) {
                            inIds.append("?, ");
                            args.add(ids[k]);
                        }
                        inIds.delete(inIds.length() - 2, inIds.length());
                        inIds.append(")");

                        cursors[j] = contentResolver.query(
                                ContactsContract.Data.CONTENT_URI,
                                projection,
                                inIds.toString(),
                                args.toArray(new String[args.size()]),
                                ContactsContract.CommonDataKinds.Photo._ID);
                    }

                    // The part cursors are read in order as one cursor, and closing it below
                    // closes every part.
                    cursor = new MergeCursor(cursors);
                }
            }
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is the contact ID key; column 1 is DATA_VERSION, stored as the
                    // value.
                    result.put(cursor.getLong(0), cursor.getLong(1));
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds decode options that shrink the photo toward requestedSize; a null request, a zero
     * dimension, or a request larger than the image in both dimensions returns default options and
     * a full-size decode.
     */
    private Options calculateDecodeOptions(Options bounds, ImageSize requestedSize) {
        Options options = new Options();
        if (requestedSize == null || requestedSize.getHeight() == 0 || requestedSize.getWidth() == 0) {
            return options;
        }
        int requestedHeight = requestedSize.getHeight();
        int requestedWidth = requestedSize.getWidth();

        // Scaling is skipped only when both requested dimensions exceed the image; if either one
        // is smaller the photo is reduced.
        if (requestedHeight > bounds.outHeight
            && requestedWidth > bounds.outWidth) {
            return options;
        }

        options.inScaled = true;
        options.inSampleSize = calculateInSampleSize(bounds, requestedWidth,
                requestedHeight);
        // Example: a 1000 by 800 image with a 200 by 200 request gets inSampleSize 2, inDensity
        // min(800, 1000) = 800 and inTargetDensity 200 * 2 = 400, so the sampled 500 by 400 bitmap
        // is scaled by 400/800 to 250 by 200.
        options.inDensity = Math.min(bounds.outHeight, bounds.outWidth);
        options.inTargetDensity = requestedWidth * options.inSampleSize;
        return options;
    }

    // Calculate an inSampleSize for use in a subsequent call to
    // BitmapFactory.decodeStream() or other similar method.
    private int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        // Stays 1, meaning no subsampling, when the image is no larger than the request in either
        // dimension.
        int inSampleSize = 1;

        // Example: height 800, width 1000, request 200 by 200 gives halves 400 and 500; 400/1 >
        // 200 and 500/1 > 200 doubles it to 2; 400/2 = 200 is not greater than 200, so the result
        // is 2.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubling keeps the value a power of two and stops before either halved side
                // would fall to or below the request.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

	/**
	 * Put a contact on favorites or remove a contact from favorites.
	 * 
	 * @param value
	 *            Indicates whether the contact is a favorite.
	 * @param contactId
     *            The contact's ID.
     * @param lookup
     *            The conatct's lookup key.
	 * @return True if success.
	 */
    public boolean setContactStarred(boolean value, long contactId, String lookup) {
        UiLog.debug("AndroidContactsDataSource", 
                "setContactStarred | Set starred value. | favourite=" + value + " | lookupkey=" + lookup + " | contactId=" + contactId);
        // An empty lookup key or an unresolved contact returns false with no update made.
        if (TextUtils.isEmpty(lookup)) {
            return false;
        }
        // The update targets the resolved current ID, not the passed one, so a contact whose ID
        // changed after a join or split is still found.
        final long lastContactId = getLatestContactId(contactId, lookup);
        if (lastContactId == -1) {
            return false;
        }
		String selection = ContactsContract.Contacts._ID + "=?";
        String[] selectionArgs = new String[] { String.valueOf(lastContactId) };

        ContentValues values = new ContentValues();
        // STARRED is stored as 1 or 0; the result is true only if the provider reports at least
        // one row changed.
        values.put(ContactsContract.Contacts.STARRED, value ? 1 : 0);
        int updated = contentResolver.update(ContactsContract.Contacts.CONTENT_URI, values,
                selection, selectionArgs);
        UiLog.debug("AndroidContactsDataSource", "setContactStarred | Rows updated. | rowsUpdated=" + updated);
        return updated > 0;
	}

	/**
	 * Change the contact's favorites.
	 * 
	 * @param contactIds
	 *            the contacts id
	 * @return True if success.
	 */
	public boolean setContactsStarred(List<Long> contactIds) {
		UiLog.debug("AndroidContactsDataSource", "setContactsStarred | contactIds=" + contactIds);
		// Makes the starred contacts exactly the given list: one batch first unstars every starred
		// contact not in the list, then stars every listed one.
		final String selFormat = "%s=?";
		final String inFormat = "%s NOT IN (";
		final String field = ContactsContract.Contacts._ID;
        final String starFiled = ContactsContract.Contacts.STARRED;
        final String values = "?";

		ContentProviderOperation operation;

		ArrayList<ContentProviderOperation> transactionList = new ArrayList<ContentProviderOperation>();

		StringBuilder selection = new StringBuilder();
		List<String> selectionArgsList = new LinkedList<String>();
		selection.append(String.format(selFormat, starFiled));
		selectionArgsList.add("1");

		// With an empty list no NOT IN clause is added, so the first operation clears STARRED on
		// every starred contact and nothing is starred.
		if (!contactIds.isEmpty()) {
			selection.append(" AND ").append(String.format(inFormat, field));
			for (int i = 0; i < contactIds.size(); i++) {
				selection.append(values);
				if (i < contactIds.size() - 1) {
					selection.append(", ");
				}
				selectionArgsList.add(String.valueOf(contactIds.get(i)));
			}
			selection.append(")");
		}

        // For IDs 5 and 7 this update uses "starred=? AND _id NOT IN (?, ?)" with arguments "1",
        // "5", "7" and sets STARRED to 0.
        operation = ContentProviderOperation.newUpdate(ContactsContract.Contacts.CONTENT_URI)
                .withSelection(selection.toString(),
                        selectionArgsList.toArray(new String[selectionArgsList.size()]))
                .withValue(starFiled, 0)
                .build();

		transactionList.add(operation);

		// The second operation, "_id IN (?, ?)" for the same IDs, sets STARRED to 1 and is added
		// only when the list is not empty.
		if (!contactIds.isEmpty()) {
			selection = new StringBuilder();
			selectionArgsList = new LinkedList<String>();
			selection.append(field).append(" IN (");
			for (int i = 0; i < contactIds.size(); i++) {
				selection.append(values);
				if (i < contactIds.size() - 1) {
					selection.append(", ");
				}
				selectionArgsList.add(String.valueOf(contactIds.get(i)));
			}
			selection.append(")");
            operation = ContentProviderOperation.newUpdate(ContactsContract.Contacts.CONTENT_URI)
                    .withSelection(selection.toString(), selectionArgsList.toArray(new String[selectionArgsList.size()]))
                    .withValue(starFiled, 1)
                    .build();
            transactionList.add(operation);
        }
		try {
			// Both operations are sent together in one applyBatch call, in the order they were
			// added.
			ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, transactionList);
			// A null or empty result array counts as failure; otherwise the call returns true
			// without checking how many rows each operation changed.
			if (results == null || results.length <= 0) {
				UiLog.errorMessage("AndroidContactsDataSource", "setContactsStarred | Failed to execute.");
				return false;
			}
			UiLog.debug("AndroidContactsDataSource", "setContactsStarred | Execution completed. results="+results);
			return true;
		} catch (RemoteException e) {
			UiLog.error("AndroidContactsDataSource", "setContactsStarred | Failed to execute. RemoteException.", e);
			return false;
		} catch (OperationApplicationException e) {
			UiLog.error("AndroidContactsDataSource", "setContactsStarred | Failed to execute. OperationApplicationException.", e);
			return false;
		}
	}

	/**
	 * Set or clear a contact's custom ringtone.
	 * 
	 * @param ringtone
	 *            The ringtone URI, or null to clear it.
	 * @param contactId  The contact id
	 * @param lookupKey  The contact's lookup key
	 * @return True if success.
	 */
    public boolean setContactRingtone(Uri ringtone, long contactId, String lookupKey) {
        UiLog.debug("AndroidContactsDataSource", 
                "setContactRingtone | Set contact ringtone. | ringtone=" + ringtone + " | lookupkey=" + lookupKey + " | contactId=" + contactId);
        // Same resolution steps as setContactStarred: an empty key or unresolved ID returns false
        // before any update.
        if (TextUtils.isEmpty(lookupKey)) {
            return false;
        }
        final long lastContactId = getLatestContactId(contactId, lookupKey);
        if (lastContactId == -1) {
            return false;
        }

        String selection = ContactsContract.Contacts._ID + "=?";
        String[] selectionArgs = new String[] { String.valueOf(lastContactId) };
        
        // A null ringtone stores null in CUSTOM_RINGTONE, which clears the custom ringtone.
        String ringtoneString = ringtone != null ? ringtone.toString() : null;
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneString);
        int updated = contentResolver.update(ContactsContract.Contacts.CONTENT_URI, values,
                selection, selectionArgs);
        UiLog.debug("AndroidContactsDataSource", "setContactRingtone | Rows updated. | rowsUpdated=" + updated);
        return updated > 0;
    }

	/**
	 * Delete a contact
	 * 
	 * @param id
	 *        	The contact id
	 * @param lookupKey
	 *        	The contact lookupkey
	 * @return Number of rows deleted
	 */
	public int deleteContact(long id, String lookupKey) {
		int result = 0;

		// The URI may be the resolved contact URI or, when resolution found nothing, the lookup
		// URI itself; a null URI skips the delete and 0 is returned.
		Uri uri = getContactUri(id, lookupKey);
		if (uri != null) {
			result = contentResolver.delete(uri, null, null);
		}

		return result;
	}

}
