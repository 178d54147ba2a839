/*
 * Holds one address-book contact: an id, a lookup key, four name variants, numbers, emails,
 * organizations and a photo URI. Every constructor routes names through setNames, which fills
 * empty names from fallbacks and limits sort keys to their names' length. Equality and hashing use
 * the id and the number list, while compareTo orders by display name alone through a shared
 * collator. writeToParcel and the Parcel constructor must keep the same field order. Contacts
 * built without an id draw one from a static counter that all instances share.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calmetra.wmc.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class Contact implements Parcelable, Comparable<Contact> {
    public static final Creator<Contact> CREATOR = new ContactCreator();
    /**
     * Shared by all instances and advanced only in nextId. Because it starts at Long.MIN_VALUE,
     * the first generated id is Long.MIN_VALUE + 1.
     */
    private static long lastId = Long.MIN_VALUE;
    /**
     * Set when setSortKeyNames discards a sort key that is longer than its name. Nothing in this
     * class clears it, so once true it stays true for the process.
     */
    private static boolean displayNameChanged;
    protected long id;
    /**
     * Kept only by the no-arg constructor; Contact(long) replaces it with the id's decimal string,
     * and the other constructors take the caller's key.
     */
    private String lookupKey = "default_lookup_key";
    private boolean favorite = false;
    protected boolean starred = false;
    private String displayName;
    private String sortKeyDisplayName;
    private String alternativeDisplayName;
    private String sortKeyAlternativeDisplayName;
    /**
     * These start empty, but the long constructor and the setters store the caller's list
     * reference as given.
     */
    private ArrayList<ContactNumber> numbers = new ArrayList();
    private ArrayList<EmailAddress> emails = new ArrayList();
    private ArrayList<String> organizations = new ArrayList();
    private Uri photoUri;

    /**
     * setNames runs while numbers and emails are still empty, so every name becomes the empty
     * string.
     */
    public Contact() {
        this.id = this.nextId();
        this.setNames((CharSequence) null, (CharSequence) null, (CharSequence) null, (CharSequence) null);
    }

    public static Comparator getSortComparator() {
        return new ItemComparator();
    }

    public static boolean isDisplayNameChanged() {
        return displayNameChanged;
    }

    /**
     * Falls back to the first number's value, then the first email's value, then "". For example,
     * no numbers and an email list starting with a@x gives a@x.
     */
    private String getFallbackDisplayName() {
        if (this.numbers != null && !this.numbers.isEmpty()) {
            return this.numbers.get(0).getValue();
        } else {
            return this.emails != null && !this.emails.isEmpty() ? this.emails.get(0).getValue() : "";
        }
    }

    // Generated ids stay below the int range and wrap back to Long.MIN_VALUE.
    private long nextId() {
        ++lastId;
        // Example: if lastId were -2147483649, the increment gives -2147483648, which meets the
        // bound, so lastId resets and Long.MIN_VALUE is returned.
        if (lastId >= -2147483648L) {
            lastId = Long.MIN_VALUE;
        }

        return lastId;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Replaces the list without running setNames again, so a display name that earlier fell back
     * to a number keeps that old value.
     */
    public void setNumbers(ArrayList<ContactNumber> numbers) {
        this.numbers = numbers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Requires the same runtime class, the same id and equal number lists; names, emails and
        // flags are ignored, so two copies with different names but the same id and numbers are
        // equal.
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            Contact contact = (Contact) other;
            if (this.id != contact.id) {
                return false;
            } else {
                return this.numbers.equals(contact.numbers);
            }
        } else {
            return false;
        }
    }

    public long getId() {
        return this.id;
    }

    public String getAlternativeDisplayName() {
        return this.alternativeDisplayName;
    }

    @Override
    public int hashCode() {
        // XOR folds the 64-bit id into 32 bits. Example: id 1 and an empty number list give 31 * 1
        // + 1 = 32, since an empty ArrayList hashes to 1.
        return 31 * (int) (this.id ^ this.id >>> 32) + this.numbers.hashCode();
    }

    public Uri getPhotoUri() {
        return this.photoUri;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public ArrayList<EmailAddress> getEmails() {
        return this.emails;
    }

    public int getEmailCount() {
        return this.emails == null ? 0 : this.emails.size();
    }

    public String getLookupKey() {
        return this.lookupKey;
    }

    public ArrayList<ContactNumber> getNumbers() {
        return this.numbers;
    }

    public int getNumberCount() {
        return this.numbers == null ? 0 : this.numbers.size();
    }

    public ArrayList<String> getOrganizations() {
        return this.organizations;
    }

    public ContactKey getLookupUri() {
        return new ContactKey(this.id, this.lookupKey);
    }

    public String getSortKeyAlternativeDisplayName() {
        return this.sortKeyAlternativeDisplayName;
    }

    public String getSortKeyDisplayName() {
        return this.sortKeyDisplayName;
    }

    @Override
    public String toString() {
        return "id: " + this.id + ", lookupKey: " + this.lookupKey + ", displayName: " + this.displayName + ", sortKeyDisplayName: " + this.sortKeyDisplayName + ", alternativeDisplayName: " + this.alternativeDisplayName + ", sortKeyAlternativeDisplayName: " + this.sortKeyAlternativeDisplayName + ", numbers: " + this.numbers + ", emails: " + this.emails + ", organizations: " + this.organizations;
    }

    public boolean isStarred() {
        return this.starred;
    }

    public boolean isFavoriteSet() {
        return this.favorite;
    }

    /**
     * Fields are written as id, starred, lookupKey, favorite, the four names, numbers, emails,
     * organizations, then photoUri. Contact(Parcel) reads them back in exactly this order, so a
     * change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeByte((byte) (this.starred ? 1 : 0));
        parcel.writeString(this.lookupKey);
        parcel.writeByte((byte) (this.favorite ? 1 : 0));
        parcel.writeString(this.displayName);
        parcel.writeString(this.sortKeyDisplayName);
        parcel.writeString(this.alternativeDisplayName);
        parcel.writeString(this.sortKeyAlternativeDisplayName);
        // Each list is copied into a Parcelable array of exactly its size, because
        // writeParcelableArray needs an array and not a list.
        Object[] parcelables = (new Parcelable[this.numbers.size()]);
        parcel.writeParcelableArray(this.numbers.toArray((Parcelable[]) parcelables), 1);
        parcelables = new Parcelable[this.emails.size()];
        parcel.writeParcelableArray(this.emails.toArray((Parcelable[]) parcelables), 1);
        parcel.writeStringList(this.organizations);
        parcel.writeParcelable(this.photoUri, flags);
    }

    public void addNumber(ContactNumber number) {
        // Empty values and numbers already in the list, judged by equals, are skipped. setNumbers
        // does no such filtering.
        if (!TextUtils.isEmpty(number.getValue()) && !this.numbers.contains(number)) {
            this.numbers.add(number);
        }
    }

    public boolean hasNumber(ContactNumber number) {
        return this.numbers.contains(number);
    }

    /**
     * Keeps the same id, and the three lists are shared with the original rather than copied.
     * starred is set afterwards because no constructor takes it.
     */
    @Override
    public Contact clone() {
        Contact copy = new Contact(this.id, this.lookupKey, this.displayName, this.sortKeyDisplayName, this.alternativeDisplayName, this.sortKeyAlternativeDisplayName, this.favorite, this.photoUri, this.numbers, this.emails, this.organizations);
        copy.starred = this.starred;
        return copy;
    }

    public void setEmails(ArrayList<EmailAddress> emails) {
        this.emails = emails;
    }

    public void addEmail(EmailAddress email) {
        if (!TextUtils.isEmpty(email.getValue()) && !this.emails.contains(email)) {
            this.emails.add(email);
        }
    }

    public void addOrganization(String organization) {
        this.organizations.add(organization);
    }

    /**
     * One name fills all four slots, so the alternative name and both sort keys equal the display
     * name.
     */
    public void setNames(CharSequence name) {
        this.setNames(name, name, name, name);
    }

    /**
     * Display names resolve first because the alternative name and both sort keys fall back to
     * them. Example: ("Ann", null, "", null) gives "Ann" for all four.
     */
    public void setNames(CharSequence displayName, CharSequence sortKeyDisplayName, CharSequence alternativeDisplayName, CharSequence sortKeyAlternativeDisplayName) {
        if (!TextUtils.isEmpty(displayName)) {
            this.displayName = displayName.toString();
        } else {
            this.displayName = this.getFallbackDisplayName();
        }

        if (!TextUtils.isEmpty(alternativeDisplayName)) {
            this.alternativeDisplayName = alternativeDisplayName.toString();
        } else {
            this.alternativeDisplayName = this.displayName;
        }

        this.setSortKeyNames(sortKeyDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * setNames runs before any number or email is added, so the names start empty.
     */
    public Contact(long id) {
        this.id = id;
        this.lookupKey = String.valueOf(id);
        this.setNames((CharSequence) null, (CharSequence) null, (CharSequence) null, (CharSequence) null);
    }

    /**
     * A sort key longer than its name is replaced by the name and raises the static flag. Example:
     * display name "Bo" with sort key "Bob" stores "Bo" and sets displayNameChanged.
     */
    private void setSortKeyNames(CharSequence sortKeyDisplayName, CharSequence sortKeyAlternativeDisplayName) {
        if (TextUtils.isEmpty(sortKeyDisplayName)) {
            this.sortKeyDisplayName = this.displayName;
        } else if (sortKeyDisplayName.length() > this.displayName.length()) {
            this.sortKeyDisplayName = this.displayName;
            displayNameChanged = true;
        } else {
            this.sortKeyDisplayName = sortKeyDisplayName.toString();
        }

        if (TextUtils.isEmpty(sortKeyAlternativeDisplayName)) {
            this.sortKeyAlternativeDisplayName = this.alternativeDisplayName;
        } else if (sortKeyAlternativeDisplayName.length() > this.alternativeDisplayName.length()) {
            this.sortKeyAlternativeDisplayName = this.alternativeDisplayName;
            displayNameChanged = true;
        } else {
            this.sortKeyAlternativeDisplayName = sortKeyAlternativeDisplayName.toString();
        }

    }

    public Contact(long id, String lookupKey, String displayName, String sortKeyDisplayName, String alternativeDisplayName, String sortKeyAlternativeDisplayName, boolean favorite) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.favorite = favorite;
        this.setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

    @Override
    public int compareTo(Contact other) {
        return ContactUtils.COLLATOR.compare(this.displayName, other.displayName);
    }

    public Contact(long id, String lookupKey, String displayName, String sortKeyDisplayName, String alternativeDisplayName, String sortKeyAlternativeDisplayName, boolean favorite, Uri photoUri) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.favorite = favorite;
        this.photoUri = photoUri;
        this.setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * The lists are assigned before setNames so that an empty display name can fall back to these
     * numbers or emails.
     */
    public Contact(long id, String lookupKey, String displayName, String sortKeyDisplayName, String alternativeDisplayName, String sortKeyAlternativeDisplayName, boolean favorite, Uri photoUri, ArrayList<ContactNumber> numbers, ArrayList<EmailAddress> emails, ArrayList<String> organizations) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.favorite = favorite;
        this.photoUri = photoUri;
        this.numbers = numbers;
        this.emails = emails;
        this.organizations = organizations;
        this.setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * Must read in writeToParcel's order. Names resolve while numbers and emails still hold their
     * empty initial lists, so an empty display name becomes "" here.
     */
    protected Contact(Parcel parcel) {
        this.id = parcel.readLong();
        this.starred = parcel.readByte() == 1;
        this.lookupKey = parcel.readString();
        this.favorite = parcel.readByte() == 1;
        String displayName = parcel.readString();
        String sortKeyDisplayName = parcel.readString();
        String alternativeDisplayName = parcel.readString();
        String sortKeyAlternativeDisplayName = parcel.readString();
        this.setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
        // readParcelableArray returns a Parcelable array, so each element is cast back to its type
        // while the new list is filled.
        Object[] parcelables = parcel.readParcelableArray(ContactNumber.class.getClassLoader());
        this.numbers = new ArrayList();

        int index;
        for (index = 0; index < parcelables.length; ++index) {
            this.numbers.add((ContactNumber) parcelables[index]);
        }

        parcelables = parcel.readParcelableArray(EmailAddress.class.getClassLoader());
        this.emails = new ArrayList();

        for (index = 0; index < parcelables.length; ++index) {
            this.emails.add((EmailAddress) parcelables[index]);
        }

        this.organizations = new ArrayList();
        // readStringList fills the list passed in, which is why it is created first.
        parcel.readStringList(this.organizations);
        this.photoUri = parcel.readParcelable(Uri.class.getClassLoader());
    }
}
