package com.calmetra.wmc.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.profile.ui.ContactProfileFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;

import java.text.Collator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AdditionalPresenceData;
import unnamed.AvatarBitmapContact;
import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.CallInfo;
import unnamed.CallUtils;
import unnamed.Contact;
import unnamed.ContactListContact;
import unnamed.ContactNumber;
import unnamed.EmailAddress;
import unnamed.ResultListener;
import unnamed.UiLog;

/**
 * Contact utility methods
 */
public class ContactUtils {

    /**
     * Phone data columns filled by position in buildDataMap: the argument at index i goes to the
     * column at index i, so only the first four arguments can be stored.
     */
    private static final String[] DATA_COLUMNS = new String[]{Phone.DATA1, Phone.DATA2, Phone.DATA3, Phone.DATA4};

    /**
     * -1 means not computed yet; getNameOrder fills it on first use.
     */
    private static int nameOrderCache = -1;

    /**
     * -1 means not computed yet; getDisplayOrder sets it on its first call.
     */
    private static int displayOrderCache = -1;

    public static final Collator COLLATOR = Collator.getInstance();

    static {
        // PRIMARY strength compares base letters only, so case and accents are ignored when names
        // are compared; "émile" and "Emile" compare as equal.
        COLLATOR.setStrength(Collator.PRIMARY);
    }

    public static final int AVATAR_WIDTH;
    public static final int AVATAR_HEIGHT;

    static {
        // Runs once at class load, so the application context must already exist by then. Both
        // sizes are read in pixels for the current display density.
        Resources mResources = COMLibApp.getContext().getResources();
        AVATAR_WIDTH = mResources.getDimensionPixelSize(R.dimen.contact_list_avatar_width);
        AVATAR_HEIGHT = mResources.getDimensionPixelSize(R.dimen.contact_list_avatar_height);
    }

    /**
     * Build the data map used to populate the contact vCard with contact address and organization info.
     */
    public static Map<String, String> buildDataMap(String... data) {

        // Null or empty values are skipped, so the map only holds columns with content. No
        // arguments gives an empty map.
        Map<String, String> dataMap = new HashMap<>();

        // Arguments past the fourth are ignored. Fewer arguments leave the later columns out of
        // the map.
        for (int i = 0; i < data.length && i < DATA_COLUMNS.length; i++) {
            String value = data[i];
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            dataMap.put(DATA_COLUMNS[i], value);
        }

        return dataMap;
    }

    /**
     * Check if any number of the contact matches the provided uri
     */
    public static boolean hasUri(Contact contact, URI uri) {
        return hasNumberWithUri(contact, uri);
    }

    @Nullable
    public static Contact findContact(URI uri) {
        return getContactByUri(uri);
    }

    public static boolean hasNumberWithUri(Contact contact, URI uri) {
        // Stops at the first match. A contact with no numbers gives false.
        for (ContactNumber number : contact.getNumbers()) {
            if (UriUtils.isSameUri(number.getUri(), uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if any number of the contact is RCS capable
     */
    public static boolean hasCapableNumber(Contact contact) {
        for (ContactNumber number : contact.getNumbers()) {
            if (isCapable(number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns initials, not a full name. Mode 0 uses the primary sort key and any other mode the
     * alternative one; "ana maria lopez" gives "AL".
     */
    public static String getDisplayName(Contact contact) {
        // Set name based on current system preferences
        final int contactsListViewMode = PreferencesProvider.getDefaultPreferences().getContactsListViewMode();
        final String username = contactsListViewMode == 0
                ? contact.getSortKeyDisplayName() : contact.getSortKeyAlternativeDisplayName();
        return getInitials(username);
    }

    /**
     * Determines whether the "report contact" option should be available for the
     * provided URI
     *
     * @return true if the "report contact" menu option should be visible
     */
    public static boolean isReportContactAvailable(URI uri) {
        if (uri == null) {
            UiLog.warnMessage("ContactUtils", "isReportContactAvailableForUri: Invalid uri!");
            return false;
        }
        // All four must hold: own URI configured, peer matching no capability pattern, peer not
        // restricted, and peer a valid non-mail URI.
        return !TextUtils.isEmpty(AccountManager.getInstance().getConfig().getMyUri())
                && !ChatUtils.matchesAnyCapabilityPattern(uri)
                && !CallInfo.isRestrictedUri(uri)
                && UriUtils.isValidNonMailUri(uri);
    }

    /**
     * Get the contact linked to the provided uri
     *
     * @param uri uri with the information to retrieve the contact
     * @return contact with the provided uri
     */
    @Nullable
    public static Contact getContactByUri(URI uri) {
        if (uri == null) {
            return null;
        }
        // Normalised to international format with the default domain, because getContactByNumber
        // requires numbers in that format.
        String username = uri.getUsername();
        username = PhoneNumberUtils.toInternationalFormat(username, UriManager.getInstance().getDefaultDomain());
        return ContactUtils.getContactByNumber(username);
    }

    public static String getInitials(String name) {
        // Name must be non-null. Only the first and last words count. Leading whitespace makes the
        // first part empty, which gives "". A second initial is added only when the first word
        // starts with a letter; "42 Main St" gives "".
        String[] parts = name.split("\\s+");
        String part1 = parts.length > 0 ? parts[0] : null;
        String part2 = parts.length > 1 ? parts[parts.length - 1] : null;

        final StringBuilder initials = new StringBuilder();
        if (!TextUtils.isEmpty(part1) && Character.isLetter(part1.charAt(0))) {
            initials.append(Character.toUpperCase(part1.charAt(0)));
            if (!TextUtils.isEmpty(part2) && Character.isLetter(part2.charAt(0))) {
                initials.append(Character.toUpperCase(part2.charAt(0)));
            }
        }

        return initials.toString();
    }

    /**
     * @param number the number of the contact. This number MUST be in the International format.
     * @return contact which matched with the input number or null if it was not found
     */
    public static Contact getContactByNumber(final String number) {
        // Both a null set and an empty set give null.
        Set<Contact> contactSet = ContactManager.getInstance().getContactsByNumber(number);
        // Only the first contact associated with the given phone number is returned
        return contactSet != null && !contactSet.isEmpty() ? contactSet.iterator().next() : null;
    }

    /**
     * Same normalisation as getContactByUri, but uri must be non-null here, and the result goes to
     * listener instead of being returned.
     */
    public static void loadContact(URI uri, ResultListener listener) {
        String username = uri.getUsername();
        username = PhoneNumberUtils.toInternationalFormat(username, UriManager.getInstance().getDefaultDomain());
        ContactManager.getInstance().findContactByAddress(username, listener);
    }

    /**
     * Get the alias of the uri if it is different from its username.
     *
     * @param uri uri of the contact.
     * @return Non empty string if alias is different from username, empty string otherwise.
     */
    public static String getAliasIfDifferent(URI uri) {
        final String alias = ChatUtils.getDisplayName(uri);
        final String username = uri.getUsernameOriginal();
        // An alias that PhoneNumberUtils.sameAs treats as equal to the username counts as no
        // alias, so "" is returned.
        if (!TextUtils.isEmpty(alias) && !PhoneNumberUtils.sameAs(username, alias)) {
            return alias;
        }
        return "";
    }

    /**
     * Get the contact by the provided data
     *
     * @param contact Data of the contact.
     * @return Contact matching with the provided data. Null if no contacts were found.
     */
    public static Contact getContactById(ContactListContact contact) {
        return ContactManager.getInstance().getContactById(contact.getContactId());
    }

    /**
     * Start activity from the fragment
     *
     * @param activity activity of the fragment
     * @param intent   intent of the activity
     */
    public static void startActivity(FragmentActivity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Check if phone number provided is RCS capable
     *
     * @return the result of capabilities verification
     */
    public static boolean isCapable(ContactNumber contactNumber) {
        // A peer with no known capabilities counts as not RCS capable.
        PeerCapabilities capabilities = CapabilitiesManager.getDefault().getCapabilities(contactNumber.getUri());
        return capabilities != null && capabilities.getIsRcs();
    }

    /**
     * Get name for number of the contact
     *
     * @param contact the contact with other numbers
     * @param number  the number
     * @return the name
     */
    private static String getNameForNumber(Contact contact, String number) {
        // Returns the display label of the first number that matches. Null inputs, a contact
        // without numbers, or no match all give null.
        if (contact == null || number == null) {
            return null;
        }

        List<ContactNumber> contactNumbers = contact.getNumbers();
        if (contactNumbers == null || contactNumbers.isEmpty()) {
            return null;
        }

        for (ContactNumber contactNumber : contactNumbers) {
            if (contactNumber.matchesNumber(number)) {
                return contactNumber.getDisplayLabel();
            }
        }

        return null;
    }

    public static void showContactSheet(FragmentActivity activity, Contact contact) {
        // All three overloads build the same sheet: not cancelable, with a header, and the profile
        // fragment acting as both host and sheet callback. Only how the fragment is created
        // differs.
        ContactProfileFragment newFragment = ContactProfileFragment.newInstance(contact.getId());

        BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet contact", 0);
        builder.setHost(newFragment);
        builder.setTitle(ContactProfileFragment.class.getName());
        builder.setSheetCallback(newFragment);
        builder.setCancelable(false);
        builder.setHeaderVisible(true);
        BottomSheetFragment.show(builder, activity.getSupportFragmentManager());
    }

    public static void showContactSheet(FragmentActivity activity, URI uri) {
        // Restricted URIs open no sheet at all.
        if (CallInfo.isRestrictedUri(uri)) {
            return;
        }
        ContactProfileFragment newFragment = ContactProfileFragment.newInstanceForUri(uri);
        BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet contact", 0);
        builder.setHost(newFragment);
        builder.setTitle(ContactProfileFragment.class.getName());
        builder.setSheetCallback(newFragment);
        builder.setCancelable(false);
        builder.setHeaderVisible(true);
        BottomSheetFragment.show(builder, activity.getSupportFragmentManager());
    }

    public static void showContactSheet(FragmentActivity activity, long contactId) {
        ContactProfileFragment newFragment = ContactProfileFragment.newInstance(contactId);
        final BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet contact", 0);
        builder.setHost(newFragment);
        builder.setTitle(ContactProfileFragment.class.getName());
        builder.setSheetCallback(newFragment);
        builder.setCancelable(false);
        builder.setHeaderVisible(true);
        BottomSheetFragment.show(builder, activity.getSupportFragmentManager());
    }

    /**
     * The uri's number as the call screen shows it, formatted for the device's country (as given
     * when it can't be formatted).
     */
    public static String formatPhoneNumber(Contact contact, URI uri) {
        return CallUtils.CallActions.formatNumber(null, uri.getUsernameOriginal());
    }

    /**
     * Get the number label and username to display for the provided uri according to the provided contact.
     *
     * @param contact    the contact which was identified according to the provided uri.
     * @param uri        the uri which can be displayed numerically or alphabetically
     * @return the label followed by the uri username, or an empty string if nothing should be shown.
     */
    public static String getDisplayNameForUri(Contact contact, URI uri) {
        return getDisplayNameForUri(contact, uri, null);
    }

    /**
     * Get the number label and username to display for the provided uri according to the provided contact.
     *
     * @param contact     the contact which was identified according to the provided uri.
     * @param uri         the uri which can be displayed numerically or alphabetically
     * @param displayName the display name
     * @return the label followed by the uri username, or an empty string if nothing should be shown.
     */
    public static String getDisplayNameForUri(Contact contact, URI uri, String displayName) {
        return getDisplayNameForUri(contact, uri, displayName, true);
     }

    /**
     * Get the number label and username to display for the provided uri according to the provided contact.
     *
     * @param contact     the contact which was identified according to the provided uri.
     * @param uri         the uri which can be displayed numerically or alphabetically
     * @param displayName the display name
     * @param isPrimary   indicates if the uri label is the primary or the secondary
     * @return the label followed by the uri username, or an empty string if nothing should be shown.
     */
    public static String getDisplayNameForUri(Contact contact, URI uri, String displayName, boolean isPrimary) {
        // The theme flag applies only to the primary label. A secondary label never forces the
        // number to show.
        final boolean alwaysShowNumber = isPrimary && ThemeAttributes.INSTANCE.getBoolean(R.attr.always_show_contact_number);
        // For a contact with several numbers, or when the number is forced, the result is the
        // label of the number that matches the international form, followed by the original
        // username.
        if (contact != null && (contact.getNumbers().size() > 1 || alwaysShowNumber)) {
            String international = PhoneNumberUtils.toInternationalFormat(uri.getUsername(), UriManager.getInstance().getDefaultDomain());
            List<ContactNumber> numbers = contact.getNumbers();
            for (ContactNumber number : numbers) {
                if (number.matchesNumber(international)) {
                    return number.getDisplayLabel() + " " + uri.getUsernameOriginal();
                }
            }
            // A contact that qualified above but has no matching number gets "". The alias branch
            // below is not tried for it.
            return "";
        }

        // If uri alias does not match uri user, return the user
        if (!TextUtils.isEmpty(uri.getAlias()) && alwaysShowNumber
                && !uri.getAlias().equals(uri.getUsernameOriginal())
                && (AppUtils.isNumeric(uri.getUsernameOriginal()) || !AppUtils.equalsAlphanumeric(uri.getAlias(), uri.getUsernameOriginal()))
                && (TextUtils.isEmpty(displayName) || !displayName.contains(uri.getUsernameOriginal()))) {
            // Reached only when all of these hold: the alias is set, the number is forced, alias
            // and username differ, and displayName does not already contain the username. Alias
            // "Ann" with username "+15550100" and displayName "Ann" gives "+15550100", or "Mobile
            // +15550100" when the contact has that number labelled.
            String username = uri.getUsernameOriginal();
            // try to get a number with a name
            String name = getNameForNumber(contact, username);
            // contact may be null here; getNameForNumber then returns null and the bare username
            // is returned.
            if (!TextUtils.isEmpty(name)) {
                username = name + " " + username;
            }
            return username;
        }

        return "";
    }

    /**
     * Splits contact name into name parts.
     *
     * @param contact the contact to split the name
     * @return the contact name split in prefix, given name, family name and suffix
     */
    public static String[] splitNameParts(Contact contact) {
        // Order is prefix, given name, family name, suffix. A null contact gives four empty
        // strings.
        String[] parts = {"", "", "", ""};
        if (contact == null) {
            return parts;
        }

        // Display name "Dr. John Smith, Jr." with sort key "John Smith" gives prefix "Dr." and
        // suffix "Jr.". Only the first comma in each name is used.
        String[] displayNameSplit = contact.getDisplayName().split(",");
        String[] sortKeyDisplaySplit = contact.getSortKeyDisplayName().split(",");

        String prefix = displayNameSplit[0].replace(sortKeyDisplaySplit[0], "");
        parts[0] = prefix.trim();

        String alternativeNameParts[] = contact.getSortKeyAlternativeDisplayName().split(",");
        // The alternative sort key reads "Family, Given"; "Smith, John" gives given "John" and
        // family "Smith". Without a comma the whole value becomes the given name and the family
        // name stays "".
        if (alternativeNameParts.length >= 2) {
            parts[1] = alternativeNameParts[1].trim();
            parts[2] = alternativeNameParts[0].trim();
        } else {
            parts[1] = alternativeNameParts[0].trim();
        }

        parts[3] = displayNameSplit.length > 1 ? displayNameSplit[1].trim() : "";

        return parts;
    }

    public static int getDefaultSortMode() {
        return 1;
    }

    public static int getPhoneticSortMode() {
        return 1;
    }

    public static int getDisplayOrder() {
        // Set once to 1, so this always returns 1.
        if (displayOrderCache == -1) {
            displayOrderCache = 1;
        }
        return displayOrderCache;
    }

    public static int getNameOrder() {
        // When name order is disabled this returns 0 and leaves the cache untouched.
        if (!PreferencesProvider.getDefaultPreferences().isNameOrderEnabled()) {
            return 0;
        }
        if (nameOrderCache == -1) {
            nameOrderCache = 0;
        }
        return nameOrderCache;
    }

    public static void checkSortKeysCoherence() {
        // The result is only logged; nothing else changes.
        boolean deviceHasProblemsWithSortKeys = Contact.isDisplayNameChanged();
        if (deviceHasProblemsWithSortKeys) {
            UiLog.debug("ContactUtils", "checkContactsSortKeysCoherence. deviceHasProblemsWithSortKeys=true");
        }
    }

    /**
     * Loads the contacts cache, blocking until it is loaded.
     *
     * @return true if the cache was already loaded
     */
    public static boolean loadContactsCache() {
        UiLog.trace("ContactUtils", "loadContactsCache");
        // Returns true at once when the cache is loaded. false means this call blocked until
        // loading ended.
        if (ContactManager.getInstance().isCacheLoaded()) {
            UiLog.trace("ContactUtils", "loadContactsCache. Already loaded");
            return true;
        }

        // Blocks the calling thread on a lock created for this call. Only the listener holds the
        // lock, so only a notify from it or an interrupt ends the wait.
        final Object lock = new Object();
        synchronized (lock) {
            ContactManager.getInstance().reloadContacts(new ContactsCacheListener(lock));
            try {
                UiLog.trace("ContactUtils", "loadContactThumbnail. Locking the execution");
                lock.wait();
            } catch (InterruptedException e) {
                UiLog.errorMessage("ContactUtils", "loadContactThumbnail. Failed locking the execution: " + e.getMessage());
            }
        }
        return false;
    }

    public static boolean loadContactThumbnail(final long contactId) {
        UiLog.trace("ContactUtils", "loadContactThumbnail. contactId=" + contactId);

        final Object lock = new Object();
        // A non-null bitmap means the thumbnail was already available and no wait happens.
        // Otherwise this blocks until the listener releases lock.
        synchronized (lock) {
            final Bitmap contactThumbnail = bitmapOf(ContactManager.getInstance().openContactQuery(contactId, new ContactThumbnailListener(lock)));
            if (contactThumbnail != null) {
                UiLog.trace("ContactUtils", "loadContactThumbnail. Already loaded");
                return true;
            }
            try {
                UiLog.trace("ContactUtils", "loadContactThumbnail. Locking the execution");
                lock.wait();
            } catch (InterruptedException e) {
                UiLog.errorMessage("ContactUtils", "loadContactThumbnail. Failed locking the execution: " + e.getMessage());
            }
        }
        return false;
    }

    public static boolean loadContactPhoto(final long contactId, final ImageSize size) {
        UiLog.trace("ContactUtils", "loadContactPhoto. contactId=" + contactId + "; size=" + size);

        final Object lock = new Object();
        // Same pattern as loadContactThumbnail, for a photo of the requested size.
        synchronized (lock) {
            final Bitmap contactPicture = bitmapOf(ContactManager.getInstance().openFilteredContactQuery(contactId, size, new ContactThumbnailListener(lock)));
            if (contactPicture != null) {
                UiLog.trace("ContactUtils", "loadContactPhoto. Already loaded");
                return true;
            }
            try {
                UiLog.trace("ContactUtils", "loadContactPhoto. Locking the execution");
                lock.wait();
            } catch (InterruptedException e) {
                UiLog.errorMessage("ContactUtils", "loadContactPhoto. Failed locking the execution: " + e.getMessage());
            }
        }
        return false;
    }

    private static Bitmap bitmapOf(unnamed.BitmapState state) {
        return state != null ? state.bitmap : null;
    }

    public static AvatarBitmapContact getMyContact() {

        // Requires an active account. No presence data gives null.
        final PresenceData presenceData = AccountManager.getInstance().getActiveAccount().getPresenceData();

        if (presenceData == null) {
            return null;
        }

        final AvatarBitmapContact myContact = new AvatarBitmapContact();

        // Numbers
        myContact.addNumber(new ContactNumber(presenceData.getPeer()));

        // Names
        myContact.setNames(presenceData.getName());

        // Picture
        myContact.setBitmap(BitmapUtils.getBitmapFromFileStore(presenceData.getPicture()));

        // Additional data
        final AdditionalPresenceData additionalData = AccountManager.getInstance().getActiveAccount().getAdditionalPresenceData();
        // Extra numbers are added after the presence peer number, so the peer number always comes
        // first.
        if (additionalData != null) {
            // Numbers
            for (ContactNumber number : additionalData.getPhoneNumbers()) {
                myContact.addNumber(number);
            }
            // Email addresses
            for (EmailAddress emailAddress : additionalData.getEmails()) {
                myContact.addEmail(emailAddress);
            }
            // Organization
            final String organization = additionalData.getOrganization();
            if (!TextUtils.isEmpty(organization)) {
                myContact.addOrganization(organization);
            }
        }

        return myContact;
    }

    public static Bitmap getMyPicture() {
        // Returns null when avatars are disabled. Otherwise the active account and its presence
        // data must both exist.
        return AccountManager.getInstance().getSettings().isPresenceEnabled()
                ? BitmapUtils.getBitmapFromFileStore(AccountManager.getInstance().getActiveAccount().getPresenceData().getPicture())
                : null;
    }
}
