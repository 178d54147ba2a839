/*
 * Models one address-book contact: an id, a lookup key, a favorite flag, four name strings, lists
 * of phone numbers, emails and organizations, and a photo Uri. Every constructor and setName go
 * through setNames. It fills an empty display name from the first number or email, then checks the
 * sort keys in updateSortKeys, so the lists must be in place before names are set if the fallback
 * is to see them. Contacts built without an id take one from a static counter that all instances
 * share. A static flag records whenever a sort key was dropped for being longer than its name.
 * Equality uses the id and numbers, ordering uses only the display name, and the contact goes
 * through a Parcel in one fixed field order.
 */
package com.calmetra.wmc.contacts.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calmetra.wmc.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class Contact implements Parcelable, Comparable<Contact> {

    public static final int UNKNOWN_ID = -2;

    /**
     * Lookup key kept by contacts built with the no-argument constructor; every id-taking
     * constructor replaces it.
     */
    private static final String DEFAULT_LOOKUP_KEY = "default_lookup_key";

    /**
     * Shared by every instance and advanced by nextId, so generated ids start at Long.MIN_VALUE +
     * 1 and wrap back to Long.MIN_VALUE before reaching the int range, which keeps them all below
     * Integer.MIN_VALUE and apart from UNKNOWN_ID and any int-sized id.
     */
    private static long idCounter = Long.MIN_VALUE;
    /**
     * Raised by updateSortKeys whenever a supplied sort key is longer than its name and gets
     * replaced; it is shared by every contact and this class never clears it.
     */
    private static boolean nameTruncated = false;

    protected long id;
    protected boolean local = false;

    private String lookupKey = DEFAULT_LOOKUP_KEY;
    private boolean favorite = false;

    private String displayName;
    private String sortKeyDisplayName;
    private String alternativeDisplayName;
    private String sortKeyAlternativeDisplayName;

    private ArrayList<PhoneNumber> numbers = new ArrayList<>();
    private ArrayList<Email> emails = new ArrayList<>();
    private ArrayList<String> organizations = new ArrayList<>();
    private Uri photoUri;

    public static final Creator<Contact> CREATOR = new ContactCreator();

    /**
     * Raw Comparator that orders through compareTo, that is by display name under the ContactUtils
     * collator.
     */
    public static Comparator nameComparator() {
        return (Comparator<Contact>) Contact::compareTo;
    }

    public static boolean isNameTruncated() {
        return nameTruncated;
    }

    /**
     * Chooses the name used when none is supplied: the first phone number's value, else the first
     * email's value, else an empty string. It reads the lists as they stand when setNames runs, so
     * in the no-argument and id-only constructors, where the lists are still empty, it yields an
     * empty string.
     */
    private String getFallbackName() {
        if(numbers != null && !numbers.isEmpty()) {
            return numbers.get(0).getValue();
        }

        if(emails != null && !emails.isEmpty()) {
            return emails.get(0).getValue();
        }

        return "";
    }

    /**
     * Takes a generated id and sets all four names to the fallback, which is empty here because
     * the lists start empty; the lookup key stays DEFAULT_LOOKUP_KEY.
     */
    public Contact() {
        id = nextId();
        setNames(null);
    }

    private long nextId() {
        // Increments first, then wraps once the counter would enter the int range: after
        // Integer.MIN_VALUE - 1 has been handed out, the next call resets and returns
        // Long.MIN_VALUE.
        if (++idCounter >= Integer.MIN_VALUE) {
            idCounter = Long.MIN_VALUE;
        }
        return idCounter;
    }

    /**
     * Keeps the caller's list itself and leaves the names alone, so a display name taken earlier
     * from the fallback is not recomputed; equals and hashCode change with the new list.
     */
    public void setNumbers(ArrayList<PhoneNumber> numbers) {
        this.numbers = numbers;
    }

    public void setOrganizations(ArrayList<String> organizations) {
        this.organizations = organizations;
    }

    /**
     * Sets the name as the editor builds it: "Given Family" and the alternative "Family, Given",
     * each also its own sort key.
     */
    public void setName(CharSequence displayName, CharSequence alternativeDisplayName) {
        // Each text doubles as its own sort key, so the key can never be longer than its name and
        // this path never sets nameTruncated.
        setNames(displayName, displayName, alternativeDisplayName, alternativeDisplayName);
    }

    /**
     * Constructor
     *
     * @param id contact id
     */
    public Contact(long id) {
        this.id = id;
        // The lookup key is the id's decimal text, e.g. id 42 gives "42", and the names fall back
        // to empty because the lists are still empty.
        this.lookupKey = String.valueOf(id);
        setNames(null);
    }

    private void updateSortKeys(CharSequence sortKeyDisplayName,
                                CharSequence sortKeyAlternativeDisplayName) {

        // An empty or null key falls back to the name setNames has already stored.
        if(TextUtils.isEmpty(sortKeyDisplayName))
            this.sortKeyDisplayName = this.displayName;
        else {
            // A key longer than its name is dropped in favour of the name and the shared flag is
            // raised; e.g. name "Ann" with key "Ann Lee" (7 > 3 characters) leaves the key "Ann".
            // Keys of equal or shorter length are kept as given.
            if(sortKeyDisplayName.length() > displayName.length()) {
                this.sortKeyDisplayName = this.displayName;
                nameTruncated = true;
            } else
                this.sortKeyDisplayName = sortKeyDisplayName.toString();
        }

        // The alternative key follows the same two rules, measured against the alternative name.
        if(TextUtils.isEmpty(sortKeyAlternativeDisplayName))
            this.sortKeyAlternativeDisplayName = this.alternativeDisplayName;
        else {
            if(sortKeyAlternativeDisplayName.length() > alternativeDisplayName.length()) {
                this.sortKeyAlternativeDisplayName = this.alternativeDisplayName;
                nameTruncated = true;
            } else
                this.sortKeyAlternativeDisplayName = sortKeyAlternativeDisplayName.toString();
        }
    }

    /**
     * Uses one text for all four names; empty input gives the fallback name to each.
     */
    public void setNames(CharSequence displayName) {
        setNames(displayName, displayName, displayName, displayName);
    }

    public void setNames(CharSequence displayName,
                  CharSequence sortKeyDisplayName,
                  CharSequence alternativeDisplayName,
                  CharSequence sortKeyAlternativeDisplayName) {

        // An empty display name takes the fallback, and an empty alternative name then copies the
        // resulting display name, so both are set before updateSortKeys compares lengths against
        // them.
        if(!TextUtils.isEmpty(displayName))
            this.displayName = displayName.toString();
        else
            this.displayName = getFallbackName();

        if(!TextUtils.isEmpty(alternativeDisplayName))
            this.alternativeDisplayName = alternativeDisplayName.toString();
        else
            this.alternativeDisplayName = this.displayName;

        updateSortKeys(sortKeyDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * Constructor
     *
     * @param id                         contact id
     * @param lookupKey                  contact's lookup key
     * @param displayName                contact's display name
     * @param alternativeDisplayName     contact's alternative display name
     * @param sortKeyAlternativeDisplayName contact's alternative sort key display name
     */
    public Contact(long id,
            String lookupKey,
            String displayName,
            String sortKeyDisplayName,
            String alternativeDisplayName,
            String sortKeyAlternativeDisplayName,
            boolean favorite) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.favorite = favorite;

        setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * Constructor
     *
     * @param id                contact id
     * @param lookupKey         contact's lookup key
     * @param displayName       contact's display name
     * @param alternativeDisplayName     contact's alternative display name
     * @param photoUri          contact's photo uri
     */
    public Contact(long id,
            String lookupKey,
            String displayName,
            String sortKeyDisplayName,
            String alternativeDisplayName,
            String sortKeyAlternativeDisplayName,
            boolean favorite,
            Uri photoUri) {

        this.id = id;
        this.lookupKey = lookupKey;
        this.favorite = favorite;
        this.photoUri = photoUri;
        setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * Constructor
     *
     * @param id                contact id
     * @param lookupKey         contact's lookup key
     * @param displayName       contact's display name
     * @param alternativeDisplayName     contact's alternative display name
     * @param photoUri          contact's photo uri
     * @param numbers           contact's phone numbers
     * @param emails            contact's email addresses
     * @param organizations     contact's organizations
     */
    public Contact(long id,
                   String lookupKey,
                   String displayName,
                   String sortKeyDisplayName,
                   String alternativeDisplayName,
                   String sortKeyAlternativeDisplayName,
                   boolean favorite,
                   Uri photoUri,
                   ArrayList<PhoneNumber> numbers,
                   ArrayList<Email> emails,
                   ArrayList<String> organizations) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.favorite = favorite;

        // The lists are assigned before setNames, so an empty display name can fall back to the
        // first number or email passed in; all three lists are held by reference.
        this.photoUri = photoUri;
        this.numbers = numbers;
        this.emails = emails;
        this.organizations = organizations;
        setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * Set favorite
     *
     * @param favorite favorite of contact
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        // Contacts are equal only with the same id and element-wise equal number lists, where
        // PhoneNumber equality compares normalized values; names, emails and lookup key take no
        // part.
        if (id != contact.id) return false;

        return numbers.equals(contact.numbers);
    }

    /**
     * Get contact alternative display name
     *
     * @return The alternative display name
     */
    public String getAlternativeDisplayName() {
        return alternativeDisplayName;
    }

    /**
     * Get contact photo uri
     *
     * @return Photo uri
     */
    public Uri getPhotoUri() {
        return photoUri;
    }

    public long getId() {
        return id;
    }

    /**
     * Get contact display name
     *
     * @return The display name
     */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does and mixes in the number
        // list's hash, matching the fields equals uses; editing or replacing the numbers changes
        // the hash, so a contact held in a hash-based set or map must not have its numbers changed
        // while there.
        int result = (int) (id ^ (id >>> 32));
        return ( 31 * result ) + numbers.hashCode();
    }

    /**
     * Get emails
     *
     * @return Email addresses
     */
    public ArrayList<Email> getEmails() {
        return emails;
    }

    /**
     * A null list, as setEmails(null) or a null constructor argument leaves, counts as zero; the
     * number and organization counts do the same.
     */
    public int getEmailCount() {
        return emails == null ? 0 : emails.size();
    }

    /**
     * Get contact lookup key
     *
     * @return The lookup key
     */
    public String getLookupKey() {
        return lookupKey;
    }

    public ArrayList<PhoneNumber> getNumbers() {
        return numbers;
    }

    /** Alias of {@link #getNumbers()} used by callers. */
    public ArrayList<PhoneNumber> getPhoneNumbers() {
        return getNumbers();
    }

    public int getNumberCount() {
        return numbers == null ? 0 : numbers.size();
    }

    public ArrayList<String> getOrganizations() {
        return organizations;
    }

    public int getOrganizationCount() {
        return organizations == null ? 0 : organizations.size();
    }

    public unnamed.ContactKey toLookupKey() {
        return new unnamed.ContactKey(id, lookupKey);
    }

    public String getSortKeyAlternativeDisplayName() {
        return sortKeyAlternativeDisplayName;
    }

    public String getSortKeyDisplayName() {
        return sortKeyDisplayName;
    }

    public boolean isLocal() {
        return local;
    }

    @Override
    public String toString() {
        return "id: " + id +
                ", lookupKey: " + lookupKey +
                ", displayName: " + displayName +
                ", sortKeyDisplayName: " + sortKeyDisplayName +
                ", alternativeDisplayName: " + alternativeDisplayName +
                ", sortKeyAlternativeDisplayName: " + sortKeyAlternativeDisplayName +
                ", numbers: " + numbers +
                ", emails: " + emails +
                ", organizations: " + organizations;
    }

    /**
     * Get contact favorite
     *
     * @return favorite
     */
    public boolean getFavorite() {
        return favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the order the Parcel constructor reads back, so a field added or moved
        // here must change there too; booleans travel as one byte, 1 for true.
        out.writeLong(id);
        out.writeByte((byte) (local ? 1 : 0));
        out.writeString(lookupKey);
        out.writeByte((byte) (favorite ? 1 : 0));
        out.writeString(displayName);
        out.writeString(sortKeyDisplayName);
        out.writeString(alternativeDisplayName);
        out.writeString(sortKeyAlternativeDisplayName);
        // Lists go out as Parcelable arrays, which record each element's class so the reader can
        // rebuild PhoneNumber and Email objects with their class loaders.
        Parcelable[] p = new Parcelable[numbers.size()];
        p = numbers.toArray(p);
        out.writeParcelableArray(p, IContactPoint.PARCELABLE_WRITE_RETURN_VALUE);
        Parcelable[] e = new Parcelable[emails.size()];
        e = emails.toArray(e);
        out.writeParcelableArray(e, IContactPoint.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeStringList(organizations);
        out.writeParcelable(photoUri, flags);
    }

    protected Contact(Parcel in) {
        id = in.readLong();
        local = in.readByte() == 1;
        lookupKey = in.readString();
        favorite = in.readByte() == 1;
        // Names pass through setNames again before the lists are read: names and keys no longer
        // than them come back as written, and a display name written out empty stays empty because
        // the fallback sees the still-empty initial lists.
        setNames(in.readString(), in.readString(), in.readString(), in.readString());
        Parcelable[] numArray = in.readParcelableArray(PhoneNumber.class.getClassLoader());
        numbers = new ArrayList<>();
        for (int i = 0; i < numArray.length; i++) {
            numbers.add((PhoneNumber) numArray[i]);
        }
        Parcelable[] emailArray = in.readParcelableArray(Email.class.getClassLoader());
        emails = new ArrayList<>();
        for (Parcelable e : emailArray) {
            emails.add((Email) e);
        }
        // readStringList fills a list it is given, so the list is created first.
        organizations = new ArrayList<>();
        in.readStringList(organizations);
        photoUri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Add a new number
     *
     * @param number Number
     */
    public void addNumber(PhoneNumber number) {
        // Numbers with an empty value are ignored, and a number whose normalized form equals one
        // already present is not added again, since contains uses PhoneNumber.equals; two
        // spellings that normalize to the same text count as one.
        if(TextUtils.isEmpty(number.getValue()))
            return;

        if(!numbers.contains(number))
            numbers.add(number);
    }

    /**
     * Add a new organization
     *
     * @param organization Organization
     */
    public void addOrganization(String organization) {
        // Organizations are appended as given, with no empty check and no duplicate check.
        organizations.add(organization);
    }

    public boolean hasNumber(PhoneNumber number) {
        return numbers.contains(number);
    }

    @Override
    public Contact clone() {
        // The copy shares the three lists and the photo Uri with this contact, so adding a number
        // or email to either shows in both; local is not carried over and starts false, and the
        // names pass through setNames again.
        final Contact contact = new Contact(id,
                                            lookupKey,
                                            displayName,
                                            sortKeyDisplayName,
                                            alternativeDisplayName,
                                            sortKeyAlternativeDisplayName,
                                            favorite,
                                            photoUri,
                                            numbers,
                                            emails,
                                            organizations);
        return contact;
    }

    /**
     * Set emails
     *
     * @param emails Email addresses
     */
    public void setEmails(ArrayList<Email> emails) {
        this.emails = emails;
    }

    /**
     * Add a new email
     *
     * @param email Email object
     */
    public void addEmail(Email email) {
        if(TextUtils.isEmpty(email.getValue()))
            return;

        if(!emails.contains(email))
            emails.add(email);
    }

    @Override
    public int compareTo(Contact otherContact) {
        // Orders by display name alone under the ContactUtils collator, so two contacts with the
        // same name compare as 0 even when equals says they differ, and a sorted set ordered this
        // way keeps only one of them.
        return ContactUtils.COLLATOR.compare(displayName, otherContact.displayName);
    }
}
