/*
 * Holds one row of a contact profile screen: a type tag, display text and an optional contact
 * point, with helpers that tell emails from phone numbers and pick the capability service used to
 * act on the row.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.contacts.entities.Email;
import com.calmetra.wmc.contacts.entities.IContactPoint;
import com.calmetra.wmc.contacts.entities.PhoneNumber;

/**
 * Model used for displaying information in a user contact
 */
public class ContactProfileDetail {

    public enum DetailType {
        HEADER, DATA
    }

    private DetailType type;
    private String data;
    private IContactPoint contactPoint;

    /**
     * The constructor is private and only ofData calls it, so every instance made here has type
     * DATA.
     */
    private ContactProfileDetail(DetailType type, String data, IContactPoint contactPoint) {
        this.type = type;
        // Null text is stored as an empty string, so getData never returns null.
        this.data = data == null ? "" : data;
        this.contactPoint = contactPoint;
    }

    public static ContactProfileDetail ofData(String data, IContactPoint contactPoint) {
        return new ContactProfileDetail(DetailType.DATA, data, contactPoint);
    }

    public DetailType getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public IContactPoint getContactPoint() {
        return contactPoint;
    }

    public boolean isEmail() {
        return contactPoint instanceof Email;
    }

    public boolean isPhoneNumber() {
        return contactPoint instanceof PhoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactProfileDetail profileDetail = (ContactProfileDetail) o;
        // The display text is left out, so two rows with the same type and contact point compare
        // equal even when their labels differ.
        return getType() == profileDetail.getType() && (getContactPoint() != null ? getContactPoint().equals(profileDetail.getContactPoint()) : profileDetail.getContactPoint() == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps equal rows in the same hash
        // bucket.
        int result = getType() != null ? getType().hashCode() : 0;
        result = 31 * result + (getContactPoint() != null ? getContactPoint().hashCode() : 0);
        return result;
    }

    /**
     * Anything that is not an Email, including a null contact point, gets a call service.
     * AppCapabilities decides between CS and IP breakout each time this is called.
     */
    public CapabilityService getCapabilityService() {
        if (isEmail()) {
            return CapabilityService.EMAIL;
        } else {
            return AppCapabilities.isCsCallPreferred() ? CapabilityService.CS_CALL : CapabilityService.IP_VOICE_CALL_BREAKOUT;
        }
    }
}
