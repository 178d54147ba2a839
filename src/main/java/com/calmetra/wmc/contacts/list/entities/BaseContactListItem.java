package com.calmetra.wmc.contacts.list.entities;

/**
 * A base object to be used on a contacts list
 */
public class BaseContactListItem {

    /**
     * Set only by the constructor, so an item's type stays fixed for its whole lifetime.
     */
    private ContactItemType contactItemType;

    /**
     * A null type is stored as given and later returned unchanged by getContactItemType.
     */
    public BaseContactListItem(ContactItemType contactItemType) {
        super();
        this.contactItemType = contactItemType;
    }

    /**
     * @return the contact list item type
     */
    public ContactItemType getContactItemType() {
        return contactItemType;
    }

    /**
     * Contact list item type
     */
    public enum ContactItemType {

        /**
         * Separator item type
         */
        SEPARATOR,
        /**
         * Contact item type
         */
        CONTACT,
        /**
         * Starred contact item type
         */
        CONTACT_STARRED,
        /**
         * Contact with one number item type
         */
        CONTACT_SINGLE_NUMBER,
        /**
         * Starred contact with one number item type
         */
        CONTACT_SINGLE_NUMBER_STARRED,
        /**
         * Contact with one email item type
         */
        CONTACT_SINGLE_EMAIL,
        /**
         * My profile contact item type
         */
        MY_PROFILE,
        /**
         * Item ref item type
         */
        ITEM_REF,
        /**
         * Item set ref item type
         */
        ITEM_SET_REF,
        /**
         * Bots and brands item type
         */
        BOTS_AND_BRANDS
    }
}
