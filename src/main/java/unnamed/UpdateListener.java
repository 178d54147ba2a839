/*
 * Three callbacks, each passing an index with an updated contact, contact number or email address.
 */
package unnamed;

public interface UpdateListener {
    void onContactNumberUpdate(int index, ContactNumber contactNumber);

    void onContactUpdate(int index, Contact contact);

    void onEmailAddressUpdate(int index, EmailAddress emailAddress);
}
