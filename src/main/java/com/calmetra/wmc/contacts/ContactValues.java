package com.calmetra.wmc.contacts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContactValues {
    /**
     * Annotation used to define the id of the layout
     * that is being used for contacts
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactLayoutType {
        int NORMAL = 0;
        int NO_ACTIONS = 1;
        int FAVOURITE = 2;
        int AUTOMATIC_ACCEPT = 3;
    }

    /**
     * Interface used to define the status code of a contact
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactStatusCode {
        /**
         * -1 marks a status not yet set, kept apart from the 0-based real statuses.
         */
        int STATUS_INIT = -1;
        int STATUS_RCS_ONLINE = 0;
        int STATUS_RCS_OFFLINE = 1;
        int STATUS_CHECKING = 2;
    }

    /**
     * Interface used to define the selection state of a contact
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactSelectionState {
        /**
         * -1 marks a selection state not yet set, kept apart from the 0-based real states.
         */
        int STATE_INIT = -1;
        int NOT_SELECTED = 0;
        int SELECTED = 1;
        int DISABLED = 2;
    }

    /**
     * Interface used to define the mode to request contacts
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactDisplayMode {
        int DISPLAY_NAME = 0;
        int FIRST_NAME = 1;
        int LAST_NAME_FIRST = 2;
        int BOTH = 3;
    }

    /**
     * Interface used to define the sort type of the contacts
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactSortType {
        /**
         * Shares values 0-2 with ContactDisplayMode but has no BOTH entry.
         */
        int DISPLAY_NAME = 0;
        int FIRST_NAME = 1;
        int LAST_NAME_FIRST = 2;
    }

    /**
     * Interface used to define the type of
     * the contact
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactTypeFilter {
        int ALL = 0;
        int FAVOURITE = 1;
    }

    /**
     * Interface used to define the origin of
     * the contact processed
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactOrigin {
        int DEFAULT = 0;
        int REFRESH = 1;
    }

    public enum ContactsListFilter {
        ALL, RCS, NON_RCS, GROUP_CHATS
    }

    public enum ContactsStartingPageFilter {
        ALL, RCS, NON_RCS, LAST_SEEN_PAGE
    }

    public enum ContactsListMode {
        ADDRESS_BOOK, PICK_PHONE_NUMBER, PICK_MULTI_PHONE_NUMBER, PICK_CONTACT, PICK_MULTI_CONTACT, PICK_EMAIL, PICK_MULTI_EMAIL;
    }

}
