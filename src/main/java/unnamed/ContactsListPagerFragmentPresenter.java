package unnamed;

/**
 * The contacts pager screen as its presenter sees it: it toggles the selection of numbers, e-mail
 * addresses and contacts.
 */
public interface ContactsListPagerFragmentPresenter {

    void onNumberSelected(int type, ContactNumber number);

    void onEmailSelected(int type, EmailAddress emailAddress);

    void onContactSelected(int type, Contact contact);
}
