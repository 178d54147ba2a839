/*
 * Holds one email contact point: the address, an Android contact-data type and an optional custom
 * label. Two emails are equal when their addresses match ignoring letter case, and hashCode
 * lowercases the same way, so the two agree; type and label play no part. The clean and normalized
 * forms are the address unchanged, and a Parcel carries the address, type and label in that order.
 */
package com.calmetra.wmc.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.ContactUtils;

public class Email implements IContactPoint {

    public static final Creator<Email> CREATOR = new EmailCreator();

    /**
     * Email address
     */
    private String value;
    /**
     * Resolved email type as defined in the android constants
     */
    private int type;
    /**
     * Custom email label (used if the type is custom)
     */
    private String customLabel;

    /**
     * Takes its type from ContactResolver.getDefaultEmailType() and has no custom label.
     */
    public Email(String value) {
        this(value, com.calmetra.wmc.utils.ContactResolver.getDefaultEmailType(), null);
    }

    /**
     * Turns a type into display text with the platform's ContactsContract email type labels and
     * the app's resources; the custom label supplies the text for the custom type.
     */
    public static String resolveLabel(int type, String customLabel) {
        return ContactsContract.CommonDataKinds.Email.getTypeLabel(COMLibApp.getContext().getResources(), type, customLabel).toString();
    }

    @Override
    public String getNormalizedValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getCleanValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Email.class != obj.getClass()) {
            return false;
        }
        Email other = (Email) obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (other.value == null || !value.toLowerCase().equals(other.value.toLowerCase())) {
            return false;
        }
        return true;
    }

    @Override
    public String getLabel() {
        return resolveLabel(type, customLabel);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the lowercased address so that case variants, which equals treats as one, get the
        // same hash.
        result = prime * result + ((value == null) ? 0 : value.toLowerCase().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Email{"
                + "value=" + value
                + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(value);
        out.writeInt(type);
        out.writeString(customLabel);
    }

    /**
     * @param value email address
     * @param type  type of the email as defined in Android constants
     * @param customLabel custom label
     */
    public Email(String value, int type, String customLabel) {
        this.value = value;
        this.type = type;
        this.customLabel = customLabel;
    }

    /**
     * Get custom label
     *
     * @return custom label
     */
    public String getCustomLabel() {
        return customLabel;
    }

    @Override
    public boolean matchesValue(String clean) {
        // Compares ignoring case, in line with equals.
        return value.equalsIgnoreCase(clean);
    }

    public Email(Parcel in) {
        this.value = in.readString();
        this.type = (short) in.readInt();
        this.customLabel = in.readString();
    }

    @Override
    public int getContactPointKind() {
        // Returns 1 for email points, where PhoneNumber returns 0.
        return 1;
    }
}
