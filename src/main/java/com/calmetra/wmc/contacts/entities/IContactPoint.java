package com.calmetra.wmc.contacts.entities;

import android.os.Parcelable;

/**
 * Implementations report their kind as 0 for PhoneNumber and 1 for Email. Each one defines
 * equality and matchesValue over its own value forms.
 */
public interface IContactPoint extends Parcelable {

    /**
     * Get the point kind
     *
     * @return Contact point kind
     */
    public int getContactPointKind();

    /**
     * Get the normalized value
     *
     * @return The normalized value
     */
    public String getNormalizedValue();

    /**
     * Get the clean value
     *
     * @return The clean value
     */
    public String getCleanValue();

    /**
     * Get the label
     *
     * @return clear label
     */
    public String getLabel();

    /**
     * Get the resolved type
     *
     * @return type
     */
    public int getType();

    /**
     * Get the contact point value
     *
     * @return clear value
     */
    public String getValue();

    /**
     * Does the current point's value matches the given one?
     *
     * @param value Value to be checked
     * @return true if values match, false otherwise
     */
    public boolean matchesValue(String value);
}
