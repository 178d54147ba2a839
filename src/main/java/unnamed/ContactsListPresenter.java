package unnamed;

/**
 * Decides what a tap on a row of a contacts list page does.
 */
public interface ContactsListPresenter {

    /**
     * @param index position of the row
     * @param item the tapped row
     * @param pageType the page the row is on
     */
    void onContactClicked(int index, ContactListContact item, int pageType);
}
