/*
 * Mirrors the device's phone contacts into raw contacts of the app's RCS account type in the
 * Android Contacts provider, and keeps capability data rows on those raw contacts in step with
 * each peer's capabilities. Each RCS raw contact is tied to a phone raw contact by a keep-together
 * aggregation exception. The private loaders read phone raw contacts, RCS raw contacts and those
 * exceptions into ChatMuteStore, Map and BidirectionalLongMap objects, which they clear and refill
 * on each call. createMissingRawContacts fills a range of contact IDs,
 * deleteDisaggregatedRawContacts drops RCS numbers no longer on the phone, and updateCapabilities
 * and deleteRcsRawContacts change rows for given numbers. Every provider access goes through the
 * contentResolver inherited from AndroidContactsDataSource, and raw contacts of the account types
 * in its simAccountTypes are skipped.
 */
package com.calmetra.wmc.contacts.sync;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dortatra.wcl.PhoneNumberUtils;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.capabilities.CapabilityServicesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.capabilities.ServiceMimetype;
import com.calmetra.wmc.contacts.AndroidContactsDataSource;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BidirectionalLongMap;
import unnamed.ChatMuteStore;
import unnamed.ParticipantSet;
import unnamed.PendingState;
import unnamed.UiLog;

/**
 * <p>
 * The data source to access contacts when synching {@link Data}s with joyn {@link RawContacts}.
 * </p>
 */
public class ContactsSyncDataSource extends AndroidContactsDataSource {

    private static final String TAG = "AndroidContactsSyncDataSource";

    /**
     * Find the IDs of {@link RawContacts} having the given number.
     *
     * @param number the number to look for.
     * @return the IDs of the raw-contacts, one per contact. <code>null</code> if the number is empty.
     */
    private Collection<Long> findContactIds(String number) {

        // An empty or null number returns null, not an empty collection; a number that matches
        // nothing returns an empty collection instead.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        // Keyed by contact ID with one phone raw-contact ID per contact. The keys only serve to
        // skip contacts already handled, and only the values are returned.
        Map<Long, Long> rawContactIds = new HashMap<Long, Long>();
        // Uri.encode keeps characters such as '#' or spaces in the number from being read as URI
        // syntax when the number becomes a path segment of the lookup URI.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = contentResolver.query(contactUri, new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup._ID}, null, null, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    // Take the newest contact id, by checking if a new contact id was aggregated for the lookup key.
                    String lookupKey = cursor.getString(0);
                    long contactId = cursor.getLong(1);
                    // Every later step, including the duplicate check below, uses the ID returned
                    // by getLatestContactId rather than the one read from the cursor.
                    contactId = getLatestContactId(contactId, lookupKey);

                    // Several lookup rows can resolve to one contact, so this check avoids
                    // querying its raw contacts twice. A contact whose raw contacts are all SIM
                    // ones never gets a key, so it is queried again each time it reappears in the
                    // lookup cursor.
                    if (!rawContactIds.containsKey(contactId)) {
                        // Now look for raw-contacts associated to the contact
                        Cursor rawContactCursor = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID},
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID.concat("=?"),
                                new String[]{String.valueOf(contactId)},
                                null);

                        if (rawContactCursor != null) {
                            if (rawContactCursor.moveToFirst()) {
                                do {
                                    long rawContactId = rawContactCursor.getLong(0);

                                    // The Phone query yields one row per phone number, so a raw
                                    // contact can appear several times. Only the first raw contact
                                    // of the contact for which isSimRawContact returns false is
                                    // kept.
                                    if (!rawContactIds.containsKey(contactId) && !isSimRawContact(rawContactId)) {
                                        rawContactIds.put(contactId, rawContactId);
                                    }
                                } while (rawContactCursor.moveToNext());
                            }

                            if (!rawContactCursor.isClosed()) {
                                rawContactCursor.close();
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // The values view holds one raw-contact ID for each contact that had a non-SIM phone raw
        // contact. It is empty, not null, when nothing matched.
        return rawContactIds.values();
    }

    /**
     * Get the phone {@link RawContacts} whose phone-numbers are missing in the joyn {@link RawContacts}.
     *
     * @param minRawId the minimum contact ID of the raw-contacts to retrieve.
     * @param maxRawId the maximum contact ID of the raw-contacts to retrieve.
     * @return the phone {@link RawContacts} with missing joyn data.
     */
    private ChatMuteStore getMissingRcsRawContacts(long minRawId, long maxRawId) {
        long startTime = System.currentTimeMillis();

        // joynRawContacts holds the RCS raw contacts with their stored numbers, rawContacts holds
        // the phone raw contacts of the range with international numbers, aggregations holds the
        // keep-together pairs, and contactIds maps each phone raw-contact ID to its CONTACT_ID.
        ChatMuteStore joynRawContacts = new ChatMuteStore();
        ChatMuteStore rawContacts = new ChatMuteStore();
        BidirectionalLongMap aggregations = new BidirectionalLongMap();
        Map<Long, Long> contactIds = new HashMap<Long, Long>();

        // Retrieve all the phone raw-contacts that are hit
        loadPhoneRawContacts(minRawId, maxRawId, rawContacts, contactIds);
        // Load the joyn raw-contacts
        loadRcsRawContacts(joynRawContacts);
        // Now read the aggregation exceptions to check which joyn contacts have those phone contacts
        loadAggregationExceptions(aggregations);

        // Records the representative raw ID of each contact already handled when one contact has
        // several phone raw contacts in the range, so that contact is processed only once.
        Set<Long> joynRawContactsWithMissingPhoneNumbers = new HashSet<>();
        ChatMuteStore missingJoynRawContacts = new ChatMuteStore();
        // For each phone raw contact, find its RCS partner through the aggregation exceptions and
        // record every number the partner lacks, keyed by the phone raw-contact ID.
        for (int i = 0; i < rawContacts.size(); i++) {
            long rawContactId = rawContacts.keyAt(i);
            ParticipantSet rawContactData = rawContacts.getEntry(rawContactId);

            // loadPhoneRawContacts adds a raw ID to contactIds whenever it adds a number for it,
            // so each loaded raw contact reaches this branch; the check also guards the unboxing
            // below.
            if (contactIds.containsKey(rawContactId)) {
                long contactID = contactIds.get(rawContactId);
                // The frequency counts how many phone raw contacts in the range share this
                // contact. Example: raw IDs 7 and 9 both under contact 3 give a count of 2, so
                // both iterations resolve to the same key from findKeyByValue, and only the first
                // to reach it goes on.
                int count = Collections.frequency(contactIds.values(), contactID);
                if (count > 1) {
                    rawContactId = CollectionUtils.findKeyByValue(contactIds,
                            contactID, -1L);

                    // Skips when the returned key is not a loaded phone raw contact (this includes
                    // the -1 default) or when the contact was already handled; otherwise it marks
                    // the contact as handled. The numbers checked stay those of the raw contact
                    // read in this iteration.
                    if (!rawContacts.hasEntry(rawContactId) ||
                            joynRawContactsWithMissingPhoneNumbers.contains(rawContactId)) {
                        continue;
                    } else {
                        joynRawContactsWithMissingPhoneNumbers.add(rawContactId);
                    }
                }

                // These are the raw IDs linked by keep-together exceptions. The first one found
                // among the loaded RCS raw contacts is compared, and missing numbers are recorded
                // under the phone raw-contact ID, which may be the representative one.
                List<Long> rcsRawContactIds = aggregations.get(rawContactId);
                for (String rawContactPhoneNumber : rawContactData.getNames()) {

                    if (!rcsRawContactIds.isEmpty()) {
                        // Stays -1 when no partner is among the loaded live RCS raw contacts, for
                        // example when every partner is another phone raw contact.
                        long rcsRawContactId = -1;
                        for (long raw : rcsRawContactIds) {
                            if (joynRawContacts.hasEntry(raw)) {
                                rcsRawContactId = raw;
                                break;
                            }
                        }

                        if (rcsRawContactId == -1) {
                            UiLog.trace(TAG, "getMissingRcsRawContacts | Agg-exception exists. joyn raw-contact does not exist." +
                                    " | phoneRawContactId=" + rawContactId + " | rcsRawContactId=" + rcsRawContactId);
                            // Recorded with -1 as the RCS ID, the same value used when no
                            // exception exists at all, so createMissingRawContacts treats both
                            // cases alike.
                            missingJoynRawContacts.addEntry(rawContactId, -1, rawContactPhoneNumber);
                        } else if (!joynRawContacts.getEntry(rcsRawContactId).containsName(rawContactPhoneNumber)) {
                            UiLog.trace(TAG, "getMissingRcsRawContacts | Agg-exception and joyn raw-contact exist. Phone number does not exist." +
                                    " | phoneRawContactId=" + rawContactId + " | rcsRawContactId=" + rcsRawContactId +
                                    " | number=" + rawContactPhoneNumber);
                            // The partner exists but lacks this number, so its real ID is kept and
                            // only data rows will be added to it, without a new raw contact.
                            missingJoynRawContacts.addEntry(rawContactId, rcsRawContactId, rawContactPhoneNumber);
                        }
                    } else {
                        UiLog.trace(TAG, "getMissingRcsRawContacts | Agg-exception does not exist. | phoneRawContactId=" + rawContactId);
                        missingJoynRawContacts.addEntry(rawContactId, -1, rawContactPhoneNumber);
                    }
                }
            }
        }

        UiLog.debug(TAG, "getMissingRcsRawContacts | missingRawContacts=" + missingJoynRawContacts +
                " | duration=" + (System.currentTimeMillis() - startTime) + " ms");
        return missingJoynRawContacts;
    }

    /**
     * Load the joyn raw-contacts, the phone numbers and the aggregation exceptions.
     *
     * @return the loaded data.
     */
    private PendingState getContactData() {
        long startTime = System.currentTimeMillis();
        PendingState pendingState = new PendingState();
        // The fields are filled independently. pendingMessages gets the RCS raw contacts and their
        // numbers, pendingUpdates and idMap get the numbers and CONTACT_ID of every phone raw
        // contact with no range limit, and pendingReceipts gets the keep-together pairs.
        loadRcsRawContacts(pendingState.pendingMessages);
        loadPhoneNumbers(pendingState.pendingUpdates, pendingState.idMap);
        loadAggregationExceptions(pendingState.pendingReceipts);

        UiLog.debug(TAG, "getContactData | duration=" + (System.currentTimeMillis() - startTime) + " ms");
        return pendingState;
    }

    /**
     * Get the joyn {@link RawContacts} whose received phone-numbers don't exist anymore in the user's phone.
     *
     * @return the disaggregated joyn {@link RawContacts}.
     */
    private ChatMuteStore getDisaggregatedRcsRawContacts() {
        UiLog.debug(TAG, "getDisaggregatedRcsRawContacts");
        // The data is loaded before startTime is taken, so the logged duration covers only the
        // comparison below.
        PendingState pendingState = getContactData();
        long startTime = System.currentTimeMillis();

        // The result is keyed by RCS raw-contact ID. An entry with no values means the whole raw
        // contact is deleted, and an entry with values means only those numbers are deleted;
        // deleteDisaggregatedRawContacts reads it this way.
        ChatMuteStore msisdnsToDelete = new ChatMuteStore();
        for (int i = 0; i < pendingState.pendingMessages.size(); i++) {
            // Get the values from the different tables for the current joyn raw-contact
            long rcsRawId = pendingState.pendingMessages.keyAt(i);
            List<Long> aggregatedRawContacts = pendingState.pendingReceipts.get(rcsRawId);

            if (!aggregatedRawContacts.isEmpty()) {
                long rawContactId = -1;
                // Get the first phone raw-contact
                for (long raw : aggregatedRawContacts) {
                    // Uses the first partner that is a loaded phone raw contact with at least one
                    // valid number. Partners that are other RCS raw contacts, or raw contacts the
                    // filter dropped, are passed over.
                    if (pendingState.pendingUpdates.hasEntry(raw)) {
                        rawContactId = raw;
                        break;
                    }
                }

                if (rawContactId != -1) {

                    // There is a raw-contact but maybe it was deleted, so check if the ID exists before
                    if (!pendingState.idMap.containsKey(rawContactId)) {
                        // Raw-contact ID must be available on the contact IDs table. Consider it as a error in the DB
                        UiLog.trace(TAG, "getDisaggregatedRcsRawContacts | Inconsistent state found: " +
                                "Phone raw-contact ID must be available on the contact IDs table."
                                + " | rcsRawContactId=" + rcsRawId);
                        msisdnsToDelete.ensureEntry(rcsRawId);
                        continue;
                    }

                    // phoneData holds the chosen phone raw contact's numbers in the international
                    // form that loadPhoneNumbers produced.
                    ParticipantSet phoneData = pendingState.pendingUpdates.getEntry(rawContactId);
                    long identifier = -1;

                    if (pendingState.idMap.containsKey(rawContactId)) {
                        identifier = pendingState.idMap.get(rawContactId);
                    }

                    // The keys are every phone raw ID sharing the chosen raw contact's CONTACT_ID.
                    // Numbers stored in pendingMessages under any of those IDs are added to the
                    // RCS raw contact's own numbers before comparing.
                    Set <Long> keys = CollectionUtils.findKeysByValue(pendingState.idMap, identifier);
                    Set<String> rcsNumbers = pendingState.pendingMessages.getValues(rcsRawId);
                    for (long key : keys) {
                        rcsNumbers.addAll(pendingState.pendingMessages.getValues(key));
                    }

                    // Get the joyn phone-numbers that were not received in the current phone raw-contact
                    Set<String> msisdnsToRemove = new HashSet<String>();
                    // A number stays only if the chosen phone raw contact still has it. Example:
                    // RCS numbers {A, B} and phone numbers {A} give {B} to remove.
                    for (String msisdn : rcsNumbers) {
                        if (!phoneData.containsName(msisdn)) {
                            msisdnsToRemove.add(msisdn);
                        }
                    }

                    // Nothing to remove, so this RCS raw contact gets no entry in the result and
                    // is left alone.
                    if (msisdnsToRemove.isEmpty()) {
                        continue;
                    }

                    // Check if there are still some joyn phones remaining
                    if (msisdnsToRemove.size() == rcsNumbers.size()) {
                        UiLog.trace(TAG, "getDisaggregatedRcsRawContacts | There are no phone number remaining." +
                                " Well delete the whole joyn raw-contact." + " | rcsRawContactId=" + rcsRawId);
                        msisdnsToDelete.ensureEntry(rcsRawId);
                    } else {
                        // Some are remaining. Only remove the ones that now do not exist for this joyn contact
                        for (String msisdn : msisdnsToRemove) {
                            UiLog.trace(TAG, "getDisaggregatedRcsRawContacts | Delete some numbers. | rcsRawContactId=" + rcsRawId +
                                    " | rcsNumber=" + msisdn);

                            msisdnsToDelete.addValue(rcsRawId, msisdn);
                        }
                    }
                } else {
                    // The exception points only to raw contacts without valid phone numbers, so
                    // the RCS raw contact has nothing left to mirror and is marked for deletion as
                    // a whole.
                    UiLog.trace(TAG, "getDisaggregatedRcsRawContacts | Agg-exception exists. Phone raw-contact does not exist" +
                            " | rcsRawContactId=" + rcsRawId);
                    msisdnsToDelete.ensureEntry(rcsRawId);
                }
            } else {
                // An RCS raw contact with no keep-together exception is tied to no phone contact,
                // so it is marked for deletion as a whole.
                UiLog.trace(TAG, "getDisaggregatedRcsRawContacts | Agregation exception does not exist." +
                        " | rcsRawContactId=" + rcsRawId);
                msisdnsToDelete.ensureEntry(rcsRawId);
            }

        }

        UiLog.debug(TAG, "getDisaggregatedRcsRawContacts | disaggregatedRawContacts=" + msisdnsToDelete +
                " | duration=" + (System.currentTimeMillis() - startTime));
        return msisdnsToDelete;
    }

    /**
     * @param rawId the ID of the raw-contact.
     * @return a mapping of <code>phone-number -> mimetype -> data-ID</code> for the given raw contact.
     */
    private Map<String, Map<String, Long>> getRawContactDataMap(long rawId) {

        // Maps each DATA1 value to the mimetypes stored under it and their row IDs. The
        // StructuredName row is excluded because its DATA1 holds the display name, not a number.
        // Example: rows (n, mimeA, 10) and (n, mimeB, 11) give {n: {mimeA: 10, mimeB: 11}}.
        Map<String, Map<String, Long>> map = new HashMap<String, Map<String, Long>>();
        Cursor cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.DATA1, ContactsContract.Data.MIMETYPE,
                        ContactsContract.Data._ID},
                ContactsContract.Data.RAW_CONTACT_ID.concat("=?")
                        .concat(" AND ").concat(ContactsContract.Data.MIMETYPE).concat("!=?"),
                new String[]{String.valueOf(rawId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {
                    String phoneNumber = cursor.getString(0);
                    if (!map.containsKey(phoneNumber)) {
                        map.put(phoneNumber, new HashMap<String, Long>());
                    }

                    // put overwrites, so when two rows share a number and a mimetype, only the ID
                    // of the row read last is kept.
                    map.get(phoneNumber).put(cursor.getString(1), cursor.getLong(2));
                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return map;
    }

    /**
     * Check if the given {@link RawContacts} is a non-deleted joyn raw-contact.
     *
     * @param rawId    the {@link RawContacts} ID.
     * @return <code>true</code> if the {@link RawContacts} is a joyn raw-contact, <code>false</code> otherwise.
     */
    private boolean isJoynRawContact(long rawId) {
        // Negative IDs, including the -1 used for "none" throughout this class, return false
        // without querying the provider.
        if (rawId < 0) {
            return false;
        }

        Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId);
        if (rawContactUri == null) {
            return false;
        }

        // Querying the single raw-contact URI with this selection returns a row only when that ID
        // exists, is not flagged DELETED and has the RCS account type.
        Cursor rawContactCursor = contentResolver.query(
                rawContactUri,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.DELETED.concat("=?")
                        .concat(" AND ").concat(ContactsContract.RawContacts.ACCOUNT_TYPE).concat("=?"),
                new String[]{"0", "com.galsavik.join"},
                null);

        boolean isWmcRawContact = false;

        if (rawContactCursor != null) {

            if (rawContactCursor.getCount() > 0) {
                isWmcRawContact = true;
            }

            if (!rawContactCursor.isClosed()) {
                rawContactCursor.close();
            }
        }

        return isWmcRawContact;
    }

    /**
     * Creates the joyn {@link RawContacts} that are missing, or the {@link ContactsContract.Data} for the existing
     * joyn {@link RawContacts}
     */
    /**
     * The CONTACT_IDs of the device's own raw-contacts (not deleted, not of the joyn or a SIM
     * account type): the ids that the full sync splits into batches.
     */
    public Set<Long> getLocalContactIds() {
        // The selection reads DELETED=0 AND (ACCOUNT_TYPE IS NULL OR (ACCOUNT_TYPE!=? AND ...)).
        // The IS NULL branch is needed because in SQL a NULL account type makes '!=' yield NULL,
        // which would drop local raw contacts that have no account. Example with two SIM types:
        // three '!=?' terms, with args [RCS type, sim1, sim2].
        StringBuilder query = new StringBuilder(ContactsContract.RawContacts.DELETED + "=0 AND ("
                + ContactsContract.RawContacts.ACCOUNT_TYPE + " IS NULL OR ("
                + ContactsContract.RawContacts.ACCOUNT_TYPE + "!=?");
        List<String> args = new ArrayList<String>();
        args.add("com.galsavik.join");
        for (String simType : simAccountTypes) {
            query.append(" AND ").append(ContactsContract.RawContacts.ACCOUNT_TYPE).append("!=?");
            args.add(simType);
        }
        query.append("))");

        // A set, because one contact may have several qualifying raw contacts, and each CONTACT_ID
        // should appear only once.
        Set<Long> ids = new HashSet<Long>();
        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts.CONTACT_ID}, query.toString(),
                args.toArray(new String[args.size()]), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * The bounds are compared against CONTACT_ID in loadPhoneRawContacts, with both ends included,
     * so the range selects contacts and not raw-contact IDs.
     */
    public void createMissingRawContacts(long minRawId, long maxRawId) {
        UiLog.debug(TAG, "createMissingRawContacts | minContactId=" + minRawId + " | maxContactId=" + maxRawId);
        // Get the missing raw-contacts
        ChatMuteStore joynRawContacts = getMissingRcsRawContacts(minRawId, maxRawId);

        long startTime = System.currentTimeMillis();

        // Each entry is keyed by phone raw-contact ID and carries the RCS raw-contact ID (or -1)
        // together with the numbers that RCS raw contact lacks.
        for (int i = 0; i < joynRawContacts.size(); i++) {
            long phoneRawID = joynRawContacts.keyAt(i);
            ParticipantSet rcsData = joynRawContacts.getEntry(phoneRawID);
            // When isIdSet is false, the condition below assigns joynRawId from
            // createRcsRawContact through short-circuit evaluation. A -1 result (creation failed
            // or there was no display name) skips the data rows for this phone raw contact. When
            // isIdSet is true, the stored ID is used and nothing is created.
            long joynRawId = rcsData.getId();

            // Create a joyn raw-contact if none is set, then create the data entries
            if (rcsData.isIdSet() || (joynRawId = createRcsRawContact(phoneRawID)) != -1) {
                // Adds one set of capability rows for each missing number; see
                // createRcsDataEntries for how many rows that is.
                createRcsDataEntries(joynRawId, rcsData.getNamesArray());
            }
        }

        final long duration = System.currentTimeMillis() - startTime;
        UiLog.debug(TAG, "createMissingRawContacts|  size=" + joynRawContacts.size() + " | duration=" + duration + " ms");
    }

    /**
     * Deletes the {@link ContactsContract.Data} entries that are not needed anymore.
     */
    public void deleteDisaggregatedRawContacts() {
        UiLog.debug(TAG, "deleteDisaggregatedRawContacts");
        ChatMuteStore rawContacts = getDisaggregatedRcsRawContacts();

        if (rawContacts != null && !rawContacts.isEmpty()) {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < rawContacts.size(); i++) {
                // Reads entries by index. The raw ID used for the delete is the entry's getId(),
                // not the store key.
                ParticipantSet data = rawContacts.valueAt(i);

                // No numbers listed means the RCS raw contact had nothing left, so the whole raw
                // contact is deleted in one operation.
                if (!data.hasNames()) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
                    builder.withSelection(ContactsContract.RawContacts._ID.concat("=?"),
                            new String[]{String.valueOf(data.getId())});
                    contentProviderOperations.add(builder.build());
                } else {
                    for (String name : data.getNames()) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
                        // Matches every data row of that raw contact whose DATA1 equals the
                        // number, whatever its mimetype, so all capability rows for that number go
                        // in one operation.
                        builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID.concat("=?").concat(" AND ").concat(ContactsContract.CommonDataKinds.Phone.DATA1.concat("=?")),
                                new String[]{String.valueOf(data.getId()), name});
                        contentProviderOperations.add(builder.build());
                    }
                }
            }

            // All deletes run as one batch. On a caught failure applyOperations returns -1 and
            // nothing is logged. Otherwise the count is the number of operation results, not the
            // number of rows removed.
            int affectedRows = applyOperations(contentProviderOperations);

            if (affectedRows != -1) {
                UiLog.debug(TAG, "deleteDisaggregatedRawContacts | Disaggregated raw-contacts were deleted. | deletedRows=" + affectedRows);
            }
        }
    }

    /**
     * Delete the {@link ContactsContract.RawContacts}.
     */
    private boolean deleteRawContact(long rawContactId) {
        // Selects by _ID and returns true when at least one row was affected.
        int deletedRows = contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts._ID.concat("=?"), new String[]{String.valueOf(rawContactId)});

        UiLog.debug(TAG, "deleteRawContact | Raw-contacts deleted. | count=" + deletedRows);
        return deletedRows > 0;
    }

    /**
     * Get the {@link RawContacts} data that is hit by the given {@link Contacts} IDs.
     *
     * @param minContactId the minimum value of the contact ID.
     * @param maxContactId the maximum value of the contact ID.
     */
    private void loadPhoneRawContacts(long minContactId, long maxContactId, ChatMuteStore rawContacts, Map<Long, Long> phoneRawIdMap) {
        UiLog.debug(TAG, "getPhoneRawContacts | firstContactId=" + minContactId + " | lastContactId=" + maxContactId);
        long startTime = System.currentTimeMillis();

        // Both outputs are cleared first, so earlier contents cannot mix with this range. When the
        // range has no matching raw contacts, the method returns with both outputs empty.
        rawContacts.clear();
        phoneRawIdMap.clear();

        // The selection reads CONTACT_ID>=? AND CONTACT_ID<=? AND DELETED=? AND (ACCOUNT_TYPE IS
        // NULL OR (ACCOUNT_TYPE!=? ...)), with SIM terms added below. Example: min 1, max 100 and
        // no SIM types give args [1, 100, 0, RCS type], and contacts 1 and 100 are both included.
        StringBuilder query = new StringBuilder()
                .append(ContactsContract.RawContacts.CONTACT_ID.concat(">=? "))
                .append("AND ".concat(ContactsContract.RawContacts.CONTACT_ID).concat("<=? "))
                .append("AND ".concat(ContactsContract.RawContacts.DELETED).concat("=? "))
                .append("AND (".concat(ContactsContract.RawContacts.ACCOUNT_TYPE).concat(" IS NULL "))
                .append("OR (".concat(ContactsContract.RawContacts.ACCOUNT_TYPE).concat("!=?"));

        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(minContactId));
        args.add(String.valueOf(maxContactId));
        args.add("0");
        args.add("com.galsavik.join");

        // Exclude the SIM contacts
        for (String simType : simAccountTypes) {
            query.append(" AND ").append(ContactsContract.RawContacts.ACCOUNT_TYPE).append("!=?");
            args.add(simType);
        }
        query.append("))");

        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID}, query.toString(),
                args.toArray(new String[args.size()]), null);

        Set<Long> ids = new HashSet<Long>();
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

        if (ids.isEmpty()) {
            return;
        }

        // This second query reads every phone row in the provider, sorted by raw ID. The in-memory
        // ids set then keeps only the raw contacts found by the first query.
        Cursor phoneCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                null, null, ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID.concat(" ASC"));

        if (phoneCursor != null) {

            if (phoneCursor.moveToFirst()) {

                do {
                    long rawId = phoneCursor.getLong(0);

                    if (!ids.contains(rawId)) {
                        continue;
                    }

                    String phoneNumber = phoneCursor.getString(1);
                    // Column 2 is CONTACT_ID, so phoneRawIdMap maps each raw ID to its contact ID,
                    // which getMissingRcsRawContacts uses to group the raw contacts of one
                    // contact.
                    long phoneRawId = phoneCursor.getLong(2);

                    // Invalid numbers are dropped, so a raw contact with no valid number never
                    // enters either output. Valid numbers are converted to international form with
                    // the current country code, the same form that createMissingRawContacts later
                    // writes into RCS rows, so containsName comparisons line up.
                    if (UriUtils.isValidPhoneNumber(phoneNumber)) {
                        phoneNumber = PhoneNumberUtils.toInternationalFormat(phoneNumber, UriManager.getInstance().getCountryCode());
                        rawContacts.addValue(rawId, phoneNumber);
                        phoneRawIdMap.put(rawId, phoneRawId);
                    }

                } while (phoneCursor.moveToNext());
            }

            if (!phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        }

        final long duration = System.currentTimeMillis() - startTime;
        UiLog.debug(TAG, "getPhoneRawContacts | Raw-contacts loaded. | size=" + rawContacts.size() + " | duration=" + duration + " ms");
    }

    /**
     * Creates a joyn raw-contact and adds it to the "contacts" database.
     *
     * @return the ID of the raw contact.
     */
    private long createRcsRawContact(long phoneRawContactId) {
        UiLog.debug(TAG, "createRcsRawContact | Creating a new RCS raw-contact." + " | nativeRawId=" + phoneRawContactId);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Stays -1 if the batch returns no result, and every failure path below returns -1.
        long rawContactId = -1;

        // Inserts a raw contact of the RCS account type with a fixed account name and default
        // aggregation mode. The keep-together exception added later ties it explicitly to the
        // phone raw contact.
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI);
        builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,
                "com.galsavik.join");
        builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME,
                "JioCall");
        builder.withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT);
        operations.add(builder.build());
        try {
            ContentProviderResult[] results = contentResolver.applyBatch(
                    ContactsContract.AUTHORITY, operations);

            if (results != null && results.length > 0) {
                // The inserted raw contact's ID is the last segment of the returned URI.
                rawContactId = ContentUris.parseId(results[0].uri);
            }
        } catch (RemoteException e) {
            UiLog.e(TAG, "createRcsRawContact | Failed to add contact. RemoteException.", e);
            return -1;
        } catch (OperationApplicationException e) {
            UiLog.e(TAG, "createRcsRawContact | Failed to add contact. OperationApplicationException.", e);
            return -1;
        } catch (NullPointerException e) {
            UiLog.e(TAG, "createRcsRawContact | Unknown error adding contact. NullPointerException.", e);
            return -1;
        }

        if (rawContactId == -1) {
            UiLog.error(TAG, "createRcsRawContact | RCS Contact not created.");
        } else {
            UiLog.debug(TAG, "createRcsRawContact | RCS contact created. | rcsRawId=" + rawContactId);
            // Get the display name of the phone raw-contact
            String displayName = getDisplayNameFromRawId(phoneRawContactId);

            // Without a display name the new raw contact would hold no data, so it is deleted
            // again and -1 is returned, and callers then add no data rows.
            if (TextUtils.isEmpty(displayName)) {
                deleteRawContact(rawContactId);
                return -1;
            }

            // Create the display name of the RCS raw-contact so that we don't create an empty raw-contact
            List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
            // A single StructuredName row. The mimetypes list and dataList entries are paired by
            // index in createDataEntries.
            List<String> mimetypes = new ArrayList<String>();
            mimetypes.add(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            dataList.add(ContactUtils.buildDataMap(displayName));

            // createDataEntries first checks isJoynRawContact, which the new raw contact passes
            // because of its account type. An empty result or a non-positive first ID counts as
            // failure.
            List<Long> insertIds = createDataEntries(rawContactId, mimetypes, dataList);
            if (insertIds.isEmpty() || insertIds.get(0) <= 0) {
                UiLog.error(TAG, "createRcsRawContact | Failed to create data rows. Will delete." +
                        " | rcsRawId=" + rawContactId);
                deleteRawContact(rawContactId);
                rawContactId = -1;
            } else {
                // From the caller's view, creation succeeds fully or not at all: if the name row
                // or the exception fails, the raw contact is deleted and -1 is returned.
                if (!createAggregation(phoneRawContactId, rawContactId)) {
                    UiLog.error(TAG, "createRcsRawContact | Failed to create contact aggregation. Will delete." +
                            " | rcsRawId=" + rawContactId);
                    deleteRawContact(rawContactId);
                    rawContactId = -1;
                } else {
                    UiLog.debug(TAG, "createRcsRawContact | Data entries inserted." + " | insertedIds=" + insertIds);
                }
            }
        }

        return rawContactId;
    }

    /**
     * Creates an aggregation EXCEPTION of the type {@link ContactsContract.AggregationExceptions#TYPE_KEEP_TOGETHER}.
     */
    private boolean createAggregation(long phoneRawContactId, long rcsRawContactId) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // AggregationExceptions rows are written through an update that carries the type and both
        // raw IDs, which is how the provider accepts them. TYPE_KEEP_TOGETHER makes the provider
        // join the two raw contacts into one contact.
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI);
        builder.withValue(ContactsContract.AggregationExceptions.TYPE,
                ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER);

        builder.withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, phoneRawContactId);
        builder.withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, rcsRawContactId);
        operations.add(builder.build());

        try {
            ContentProviderResult[] results = contentResolver.applyBatch(
                    ContactsContract.AUTHORITY, operations);

            // Success is judged only by a non-empty result array, not by the row count inside it.
            if (results != null && results.length > 0) {
                UiLog.debug(TAG, "createAggregation | Contact aggregation created." +
                        " | nativeRawContactId=" + phoneRawContactId + " | wmcRawContactId=" + rcsRawContactId);
                return true;
            } else {
                UiLog.error(TAG, "createAggregation | Failed to add the contact aggregation.");
            }
        } catch (RemoteException e) {
            UiLog.e(TAG, "createAggregation | Failed to add the contact aggregation. RemoteException.", e);
        } catch (OperationApplicationException e) {
            UiLog.e(TAG, "createAggregation | Failed to add the contact aggregation. OperationApplicationException.", e);
        } catch (NullPointerException e) {
            UiLog.e(TAG, "createAggregation | Unknown error adding the contact aggregation. NullPointerException.", e);
        }

        return false;
    }

    /**
     * Deletes all the RCS entries from the Contacts provider.
     */
    public boolean deleteAllRcsRawContacts() {
        // Deletes every raw contact of the RCS account type that is not already flagged DELETED,
        // in one call, and returns true when at least one matched.
        long startTime = System.currentTimeMillis();

        // Remove raw-contacts and the contact associated to them.
        int affectedRows = contentResolver.delete(
                ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts.ACCOUNT_TYPE.concat("=?")
                        .concat(" AND ").concat(ContactsContract.RawContacts.DELETED).concat("=?"),
                new String[]{"com.galsavik.join", "0"});

        final long duration = System.currentTimeMillis() - startTime;
        UiLog.debug(TAG, "deleteAllRcsRawContacts | Raw-contacts deleted. | count=" + affectedRows +
                " | duration=" + duration + " ms");
        return affectedRows > 0;
    }

    /**
     * Get the display name of a given raw contact ID.
     *
     * @param rawId the ID of the raw contact.
     * @return the display name for the contact, or <code>null</code> if it was not found.
     */
    private String getDisplayNameFromRawId(long rawId) {

        // Works in two steps: first the raw contact's CONTACT_ID, then that contact's
        // DISPLAY_NAME. The name is the aggregate contact's, not necessarily one stored on this
        // raw contact.
        Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId);
        if (rawContactUri == null) {
            return null;
        }

        Cursor rawContactCursor = contentResolver.query(rawContactUri,
                new String[]{ContactsContract.RawContacts.CONTACT_ID}, null, null, null);

        // Stays -1 when the raw contact is missing, which leads to a warning and a null result.
        long contactId = -1;
        if (rawContactCursor != null) {

            if (rawContactCursor.moveToFirst()) {
                contactId = rawContactCursor.getLong(0);
            }

            if (!rawContactCursor.isClosed()) {
                rawContactCursor.close();
            }
        }

        if (contactId != -1) {
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            if (contactUri == null) {
                return null;
            } else {
                String displayName = null;
                Cursor cursor = contentResolver.query(contactUri,
                        new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {

                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(0);
                    }

                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return displayName;
            }
        } else {
            UiLog.w(TAG, "getDisplayNameFromRawId | Invalid contact id. | contactId=" + contactId);
            return null;
        }
    }

    /**
     * Populate the {@link Data} entries of an RCS raw contact with the joyn {@link ServiceMimetype}s.
     *
     * @param rawId   the ID of the raw contact.
     * @param numbers the phone numbers to associate to the data entries.
     */
    private List<Long> createRcsDataEntries(long rawId, String... numbers) {
        // mimetypes and dataList grow in step, so index i of each describes one row. Example: two
        // numbers and three services, of which two are available in each state, give 2 x 2 x 2 = 8
        // rows.
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        List<String> mimetypes = new ArrayList<String>();
        ArrayList<CapabilityService> services = CapabilityServicesManager.getCapabilityServices();

        for (String phoneNumber : numbers) {
            // Rows are built for both the true and the false state of each service, using the
            // details getDetails returns for that state; unavailable ones are skipped.
            for (boolean capabilityState : new boolean[]{true, false}) {
                for (CapabilityService service : services) {
                    ServiceMimetype details = service.getDetails(capabilityState);

                    if (!details.isAvailable()) {
                        continue;
                    }

                    String mimetype = details.getMimetype();
                    mimetypes.add(mimetype);

                    Map<String, String> data = ContactUtils.buildDataMap(phoneNumber,
                            service.getSummaryWithExtra(capabilityState, phoneNumber),
                            service.getDetailTextWithExtra(capabilityState, phoneNumber));

                    dataList.add(data);
                }
            }
        }

        return createDataEntries(rawId, mimetypes, dataList);
    }

    /**
     * Load the keep-together aggregation exceptions as a mapping of
     * <code>raw-contact ID 1 -> raw-contact ID 2</code>.
     */
    private void loadAggregationExceptions(BidirectionalLongMap pendingReceipts) {
        // Cleared first, so the map reflects only the exceptions present now.
        pendingReceipts.clear();

        // Get all the keep-together aggregation exceptions
        Cursor cursor = contentResolver.query(ContactsContract.AggregationExceptions.CONTENT_URI,
                new String[]{ContactsContract.AggregationExceptions.RAW_CONTACT_ID1,
                        ContactsContract.AggregationExceptions.RAW_CONTACT_ID2},
                ContactsContract.AggregationExceptions.TYPE + "=?",
                new String[]{String.valueOf(ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)}, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    // createAggregation writes the phone raw ID as ID1 and the RCS raw ID as ID2.
                    // Callers look up phone IDs (getMissingRcsRawContacts, updateCapabilities) as
                    // well as RCS IDs (getDisaggregatedRcsRawContacts) with get.
                    pendingReceipts.put(cursor.getLong(0), cursor.getLong(1));
                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Get the phone numbers of the phone raw-contacts and map each raw-contact to its contact ID.
     *
     * @param pendingUpdates the {@link ChatMuteStore} that will store the phone-numbers.
     * @param idMap          the mapping of <code>RawID -> ContactID</code>
     */
    private void loadPhoneNumbers(ChatMuteStore pendingUpdates, Map<Long, Long> idMap) {
        // Uses the same raw-contact filter and number handling as loadPhoneRawContacts but with no
        // CONTACT_ID range, so every local raw contact that is not SIM or RCS and has a valid
        // number is included.
        pendingUpdates.clear();
        idMap.clear();

        StringBuilder query = new StringBuilder()
                .append(ContactsContract.RawContacts.DELETED.concat("=? "))
                .append("AND (".concat(ContactsContract.RawContacts.ACCOUNT_TYPE).concat(" IS NULL "))
                .append("OR (".concat(ContactsContract.RawContacts.ACCOUNT_TYPE).concat("!=?"));

        ArrayList<String> args = new ArrayList<String>();
        args.add("0");
        args.add("com.galsavik.join");

        // Exclude the SIM contacts
        for (String simType : simAccountTypes) {
            query.append(" AND ").append(ContactsContract.RawContacts.ACCOUNT_TYPE).append("!=?");
            args.add(simType);
        }
        query.append("))");

        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                query.toString(), args.toArray(new String[args.size()]), null);

        Set<Long> rawIds = new HashSet<Long>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    rawIds.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (rawIds.isEmpty()) {
            return;
        }

        // Reads all phone rows and keeps only those of the raw IDs found above. idMap receives
        // column 2, the CONTACT_ID.
        Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DATA1,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null,
                ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID.concat(" ASC"));

        if (phoneCursor != null) {

            if (phoneCursor.moveToFirst()) {

                do {
                    long rawId = phoneCursor.getLong(0);

                    if (!rawIds.contains(rawId)) {
                        continue;
                    }

                    String phoneNumber = phoneCursor.getString(1);
                    long contactID = phoneCursor.getLong(2);

                    if (UriUtils.isValidPhoneNumber(phoneNumber)) {
                        phoneNumber = PhoneNumberUtils.toInternationalFormat(phoneNumber, UriManager.getInstance().getCountryCode());
                        pendingUpdates.addValue(rawId, phoneNumber);
                        idMap.put(rawId, contactID);
                    }

                } while (phoneCursor.moveToNext());
            }

            if (!phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        }
    }

    /**
     * Get the joyn {@link RawContacts} in the database and populate the {@link PendingState#pendingMessages} with
     * them. If any joyn data entry exists for a joyn {@link RawContacts}, add it to the same data-structure.
     */
    private void loadRcsRawContacts(ChatMuteStore pendingMessages) {
        // Entries are created for every live RCS raw contact first, so a raw contact with no
        // capability rows is still present, with no numbers.
        pendingMessages.clear();

        // Get all the raw-contacts that belong to the joyn account
        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.ACCOUNT_TYPE.concat("=?")
                        .concat(" AND ").concat(ContactsContract.RawContacts.DELETED).concat("=?"),
                new String[]{"com.galsavik.join", "0"}, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    pendingMessages.ensureEntry(cursor.getLong(0));
                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        ArrayList<CapabilityService> services = CapabilityServicesManager.getCapabilityServices();
        StringBuilder whereClause = new StringBuilder();
        List<String> whereArgs = new ArrayList<String>();
        int fieldsCount = 0;

        // Builds "MIMETYPE=? OR MIMETYPE=? ..." over every available capability mimetype in both
        // states. Example: three available mimetypes give three placeholders and three args, in
        // the same order.
        for (boolean capabilityState : new boolean[]{true, false}) {
            for (CapabilityService service : services) {
                ServiceMimetype details = service.getDetails(capabilityState);

                if (!details.isAvailable()) {
                    continue;
                }

                if (fieldsCount > 0) {
                    whereClause.append(" OR ");
                }

                whereClause.append(ContactsContract.RawContacts.Data.MIMETYPE.concat("=?"));
                whereArgs.add(details.getMimetype());
                fieldsCount++;
            }
        }

        Cursor rcsDataCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.DATA1},
                whereClause.toString(),
                whereArgs.toArray(new String[whereArgs.size()]),
                null);

        if (rcsDataCursor != null) {
            if (rcsDataCursor.moveToFirst()) {
                do {
                    long rawId = rcsDataCursor.getLong(0);
                    // Rows of raw contacts outside the RCS set are ignored. DATA1 of each matching
                    // row is added as a number of its RCS raw contact.
                    if (pendingMessages.hasEntry(rawId)) {
                        pendingMessages.getEntry(rawId).addName(rcsDataCursor.getString(1));
                    }
                } while (rcsDataCursor.moveToNext());
            }

            if (!rcsDataCursor.isClosed()) {
                rcsDataCursor.close();
            }
        }
    }

    /**
     * Deletes entries in the "contacts" database associated to an MSISDN.
     *
     * @param phoneNumbers the numbers of whom RCS entries will be removed.
     */
    public int deleteRcsRawContacts(String... phoneNumbers) {
        UiLog.debug(TAG, "deleteRcsRawContacts | Deleting RCS entries. | length=" + phoneNumbers.length);

        int affectedRows = 0;
        // With no numbers, or no RCS raw contacts, nothing can match, and 0 is returned without
        // writing to the provider.
        if (phoneNumbers.length == 0) {
            return affectedRows;
        }

        ChatMuteStore wmcRawContacts = new ChatMuteStore();
        loadRcsRawContacts(wmcRawContacts);

        if (wmcRawContacts.isEmpty()) {
            return affectedRows;
        }

        // Prepare the SQL condition to match the "Data" table columns
        ArrayList<CapabilityService> services = CapabilityServicesManager.getCapabilityServices();

        // cond1 limits the data-row delete to capability mimetypes, for example "(MIMETYPE=? OR
        // MIMETYPE=?)" for two, so other rows such as the StructuredName row remain.
        StringBuilder cond1 = new StringBuilder();
        cond1.append("(");
        int itemCount = 0;

        List<String> whereArgs = new ArrayList<String>();
        for (boolean capabilityState : new boolean[]{true, false}) {
            for (CapabilityService capabilityService : services) {
                ServiceMimetype mimetypeData = capabilityService.getDetails(capabilityState);

                if (!mimetypeData.isAvailable()) {
                    continue;
                }

                if (itemCount > 0) {
                    cond1.append(" OR ");
                }

                cond1.append(ContactsContract.Data.MIMETYPE.concat("=?"));
                whereArgs.add(mimetypeData.getMimetype());
                ++itemCount;
            }
        }
        cond1.append(")");

        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        for (String phoneNumber : phoneNumbers) {
            // Get the corresponding RCS entries for the number and delete them
            for (int i = 0; i < wmcRawContacts.size(); i++) {
                long rawId = wmcRawContacts.keyAt(i);
                ParticipantSet rawContactData = wmcRawContacts.getEntry(rawId);

                // containsName compares against the numbers loaded by loadRcsRawContacts, so a
                // given number matches only in that same stored form.
                if (rawContactData.containsName(phoneNumber)) {
                    // When this is the raw contact's only number, the whole raw contact is deleted
                    // rather than left with only a name row; otherwise only this number's
                    // capability rows go. The count is taken from before this call, so deleting
                    // both numbers of a two-number raw contact removes its rows but keeps the raw
                    // contact.
                    if (rawContactData.getNameCount() == 1) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
                        builder.withSelection(ContactsContract.RawContacts._ID.concat("=?"),
                                new String[]{String.valueOf(rawId)});
                        contentProviderOperations.add(builder.build());
                    } else {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
                        StringBuilder selection = new StringBuilder(cond1)
                                .append(" AND ").append(ContactsContract.Data.RAW_CONTACT_ID)
                                .append("=?").append(" AND ").append(ContactsContract.Data.DATA1).append("=?");

                        // Copies the mimetype args so each operation gets its own list, in
                        // placeholder order: mimetypes first, then the raw ID, then the number.
                        List<String> selectionArgs = new ArrayList<String>(whereArgs);
                        selectionArgs.add(String.valueOf(rawId));
                        selectionArgs.add(phoneNumber);

                        builder.withSelection(selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
                        contentProviderOperations.add(builder.build());
                    }
                }
            }
        }

        if (!contentProviderOperations.isEmpty()) {
            // -1 on a caught batch failure, otherwise one per operation; the caller receives that
            // value as it is.
            affectedRows = applyOperations(contentProviderOperations);
            if (affectedRows > 0) {
                UiLog.debug(TAG, "deleteRcsRawContacts | Entries deleted. | rowsDeleted=" + affectedRows);
            }
        }

        return affectedRows;
    }

    /**
     * Updates the capability data entries of the joyn raw-contacts for the given numbers.
     */
    public void updateCapabilities(Map<String, PeerCapabilities> extraCapabilities) {
        // The exceptions are loaded once for all numbers, so exceptions added by
        // createRcsRawContact during this loop are not in the map.
        BidirectionalLongMap aggregations = new BidirectionalLongMap();
        loadAggregationExceptions(aggregations);

        for (Map.Entry<String, PeerCapabilities> entry : extraCapabilities.entrySet()) {
            // Get the contact data
            Collection<Long> contactIds = findContactIds(entry.getKey());

            // Each ID is a phone raw-contact ID returned by findContactIds, one for each matching
            // contact.
            for (long contactId : contactIds) {
                // Get the raw-contacts aggregated to this raw-contact
                long joynRawId = -1;
                // These are the keep-together partners. The first one that isJoynRawContact
                // confirms, at one provider query each, is the RCS raw contact to update.
                List<Long> nativeIds = aggregations.get(contactId);

                // Get the joyn raw-contact for the contact
                for (long nativeId : nativeIds) {
                    if (isJoynRawContact(nativeId)) {
                        joynRawId = nativeId;
                        break;
                    }
                }

                if (joynRawId == -1) {
                    // Contact does not exist. Create it.
                    joynRawId = createRcsRawContact(contactId);
                }

                // createRcsRawContact can also return -1 (no display name or a failed step), and
                // then this number is skipped for that contact.
                if (joynRawId != -1) {
                    updateRawContactCapabilities(joynRawId, entry.getValue(), entry.getKey());
                }
            }
        }
    }

    /**
     * Synchronize a contact's data entries with the rich-capabilities found in the various services.
     *
     * @param rawId         the ID of the raw-contact to synchronize with the capability services.
     * @param capabilities  the {@link PeerCapabilities} of the peer.
     * @param phoneNumberId the phone number being updated.
     */
    private void updateRawContactCapabilities(long rawId, PeerCapabilities capabilities, String phoneNumberId) {
        // toCreate maps each missing mimetype to the service that builds its row, and toDelete
        // collects the data-row IDs to remove.
        Map<ServiceMimetype, CapabilityService> toCreate = new HashMap<ServiceMimetype, CapabilityService>();
        Set<Long> toDelete = new HashSet<Long>();

        // Fetch the data registered for the current raw-id from the Data table
        Map<String, Map<String, Long>> dataMap = getRawContactDataMap(rawId);

        Map<String, Long> rawPhoneMap;
        // Only rows whose DATA1 equals phoneNumberId are compared; rows for the raw contact's
        // other numbers stay untouched.
        if (dataMap.containsKey(phoneNumberId)) {
            rawPhoneMap = dataMap.get(phoneNumberId);
        } else {
            rawPhoneMap = new HashMap<String, Long>();
        }

        ArrayList<CapabilityService> capabilityServices = CapabilityServicesManager.getCapabilityServices();

        // For each available capability service and each on-line mode
        for (boolean capabilityState : new boolean[]{true, false}) {
            for (CapabilityService service : capabilityServices) {

                ServiceMimetype mime = service.getDetails(capabilityState);
                if (!mime.isAvailable()) {
                    // Service is not available. Ignore it
                    continue;
                }

                // matchesMimeType decides whether the peer has the capability. A present row for a
                // mimetype that does not match is deleted and a missing row for a matching one is
                // created. Example: rows {A} with capabilities matching only B delete A and create
                // B.
                String mimeType = mime.getMimetype();

                // Check if the peer's capabilities match the service mimetype
                if (capabilities.matchesMimeType(mimeType)) {

                    // Capabilities are available for the mimetype, create it if it is not available
                    if (!rawPhoneMap.containsKey(mimeType)) {
                        toCreate.put(mime, service);
                    }

                } else {
                    // No capabilities available for the current mimetype, delete it if it is available
                    if (rawPhoneMap.containsKey(mimeType)) {
                        toDelete.add(rawPhoneMap.get(mimeType));
                    }
                }
            }
        }

        // Deletes run first, in one batch, each selecting a single row by _ID.
        if (!toDelete.isEmpty()) {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
            for (long dataID : toDelete) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
                builder.withSelection(ContactsContract.Data._ID.concat("=?"),
                        new String[]{String.valueOf(dataID)});
                contentProviderOperations.add(builder.build());
            }

            int affectedRows = applyOperations(contentProviderOperations);
            if (affectedRows != -1) {
                UiLog.debug(TAG, "updateContactCapabilities| Entries deleted. | rowsDeleted=" + affectedRows);
            }
        }

        // When nothing is created, the raw contact itself is deleted if every row of this number
        // was deleted and this was its only number. Example: dataMap {n: {A: 10, B: 11}} with no
        // match gives toDelete size 2, equal to rawPhoneMap size 2, and dataMap size 1.
        if (!toCreate.isEmpty()) {
            List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
            List<String> mimetypes = new ArrayList<String>();
            // getState returns the state the mimetype came from, so the summary and detail text
            // are built for that state. mimetypes and dataList are filled together, keeping them
            // aligned.
            for (ServiceMimetype mime : toCreate.keySet()) {
                mimetypes.add(mime.getMimetype());
                boolean state = mime.getState();
                CapabilityService service = toCreate.get(mime);
                dataList.add(ContactUtils.buildDataMap(phoneNumberId,
                        service.getSummaryWithExtra(state, phoneNumberId),
                        service.getDetailTextWithExtra(state, phoneNumberId)));
            }
            createDataEntries(rawId, mimetypes, dataList);
        } else if (toDelete.size() == rawPhoneMap.size() && dataMap.size() == 1) {
            // If there are no data rows, delete the raw-contact
            deleteRawContact(rawId);
        }
    }

    /**
     * Creates data rows of the given mimetypes in a joyn raw-contact.
     *
     * @param rawId     the ID of the raw-contact where we want to create the entries.
     * @param mimetypes a {@link List} of {@link String} containing the mimetypes of the data rows that will be added to the raw-contact.
     * @param dataList  a {@link List} of {@link Map} whose keys are {@link String} representing the columns of the {@link Data} table, and the value, the respective value
     *                  for the key.
     * @return the IDs of the inserted data rows.
     */
    private List<Long> createDataEntries(long rawId, List<String> mimetypes, List<Map<String, String>> dataList) {
        List<Long> insertedIds = new ArrayList<Long>();

        // Refuses any raw ID that is not a live RCS raw contact and returns an empty list, so
        // these rows are written only to RCS raw contacts.
        if (!isJoynRawContact(rawId)) {
            UiLog.w(TAG, "createDataEntries | Is not a valid joyn raw-contact. Data entries won't be created" +
                    " | rawContactId=" + rawId);
            return insertedIds;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // mimetypes and dataList are paired by index and must be the same length; a shorter
        // dataList makes get(i) throw.
        for (int i = 0; i < mimetypes.size(); i++) {
            UiLog.trace(TAG, "createDataEntries | Creating data entry." +
                    " | rawContactId=" + rawId +
                    " | mimetype = " + mimetypes.get(i));

            ContentProviderOperation.Builder data = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI);
            data.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawId);
            data.withValue(ContactsContract.Data.MIMETYPE, mimetypes.get(i));
            Map<String, String> dataMap = dataList.get(i);
            for (String key : dataMap.keySet()) {
                // Skips null keys and keys that would override the raw ID or mimetype set above.
                if (key != null && !key.equals(ContactsContract.Data.RAW_CONTACT_ID) && !key.equals(ContactsContract.Data.MIMETYPE)) {
                    data.withValue(key, dataMap.get(key));
                }
            }
            operations.add(data.build());
        }

        // One batch covers all rows. If applyBatch throws a caught exception, no IDs were gathered
        // and the list is returned empty.
        try {
            ContentProviderResult[] results = contentResolver.applyBatch(
                    ContactsContract.AUTHORITY, operations);

            // applyBatch returns one result per insert, in order, and the last URI segment is the
            // new row ID; for example, a URI ending in /57 yields 57. A non-numeric segment is
            // logged and skipped, so the list can be shorter than the input.
            if (results != null) {
                for (ContentProviderResult res : results) {
                    String uri = res.uri.toString();
                    String[] uriParts = uri.split("/");
                    try {
                        insertedIds.add(Long.parseLong(uriParts[uriParts.length - 1]));
                    } catch (NumberFormatException e) {
                        UiLog.e(TAG, "createDataEntries | Failed to obtain inserted ID from table Data. NumberFormatException ", e);
                    }
                }
            }
        } catch (RemoteException e) {
            UiLog.e(TAG, "createDataEntries | Failed to create Data entries. RemoteException.", e);
        } catch (OperationApplicationException e) {
            UiLog.e(TAG, "createDataEntries | Failed to create Data entries. OperationApplicationException.", e);
        } catch (SQLiteConstraintException e) {
            UiLog.e(TAG, "createDataEntries | Failed to create Data entries. SQLiteConstraintException.", e);
        } catch (NullPointerException e) {
            UiLog.e(TAG, "createDataEntries | Unknown error creating Data entries. NullPointerException.", e);
        }

        return insertedIds;
    }

    /**
     * Runs the batch and returns the number of results, which is one per operation rather than per
     * affected row, or -1 when a caught exception occurs; callers treat -1 as failure.
     */
    private int applyOperations(ArrayList<ContentProviderOperation> operations) {
        try {
            ContentProviderResult[] results = contentResolver
                    .applyBatch(ContactsContract.AUTHORITY, operations);

            if (results != null) {
                return results.length;
            }
        } catch (RemoteException exception) {
            UiLog.e(TAG, "deleteDisaggregatedRawContacts | Failed to delete entries from the contacts DB. RemoteException.",
                    exception);
        } catch (OperationApplicationException exception) {
            UiLog.e(TAG, "deleteDisaggregatedRawContacts | Failed to delete entries from the contacts DB. OperationApplicationException.",
                    exception);
        } catch (NullPointerException exception) {
            UiLog.e(TAG, "deleteDisaggregatedRawContacts | Unknown error deleting entries from the contacts DB. NullPointerException.", exception);
        }

        return -1;
    }
}
