/*
 * Handles a pick from a contact with several phone numbers by working out which number was picked,
 * then reporting it to the updater listener kept in this class rather than the listener given to
 * the superclass.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ContactUtils;

public class ChatListItemUpdater extends ContactListActionHandler {

    /**
     * The UpdateListener that corresponds to the current instance.
     * This is <b>not</b> the parent UpdateListener.
     */
    private UpdateListener mListener;

    public ChatListItemUpdater(final BaseFragment fragment,
                               final SearchFilter searchFilter,
                               final UpdateListener listener,
                               final UpdateListener updaterListener) {
        super(fragment, searchFilter, listener);
        mListener = updaterListener;
    }

    @Override
    protected void onMultiPhoneNumberPicked(final int requestCode,
                                            final ContactListContact item,
                                            final int flags) {
        final ContactNumber number;
        // Items of the middle type carry the number as their payload. With flags equal to 2, a
        // capable number ends the pick without any report.
        if (MediaTypeChecks.isMiddleType(item)) {
            number = ((KeyedItem) item).getPayload();

            if (flags == 2 &&
                    ContactUtils.isCapable(number)) {
                return;
            }

        } else if (MediaTypeChecks.isTypeSix(item)) {
            // Items of type six use the first number of the user's own contact; this throws if
            // that contact has no numbers.
            number = ContactUtils.getMyContact().getNumbers().get(0);
        } else {
            // For every other item type, null is reported as the number.
            number = null;
        }

        mListener.onContactNumberUpdate(requestCode, number);
    }
}
