package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/**
 * Callback to handle the result of loading contacts from a vCard.
 *
 * <p>This implementation handles the loading process for vCard contacts.</p>
 */
class VCardLoadCallback implements OnContactsLoadedListener {

    final VCardIncomingItem owner;

    final VCardIncomingItem.VCardItemHolder item;

    final FileTransferInfo info;

    VCardLoadCallback(VCardIncomingItem owner,
                      VCardIncomingItem.VCardItemHolder itemHolder,
                      FileTransferInfo fileTransferInfo) {
        this.owner = owner;
        this.item = itemHolder;
        this.info = fileTransferInfo;
    }

    /**
     * When the fragment is gone or unusable, nothing is bound at all.
     */
    @Override
    public void onContactsLoaded(List<VCard> vCards) {
        // Check if the owner is available and if the fragment is usable
        if (owner.chatScreen == null || !owner.chatScreen.isFragmentUsable()) {
            return; // Exit if the fragment is not usable
        }

        // Only the first vCard is used. A null list binds the default contact, while an empty list
        // binds with a null vCard.
        VCard vCard = null;

        // Check if the vCard list is not empty
        if (vCards != null && !vCards.isEmpty()) {
            vCard = vCards.get(0); // Get the first vCard from the list
        }

        // Check if the vCard list is null
        if (vCards == null) {
            owner.bindDefaultContact(item, info); // Bind a default contact if the list is null
        } else {
            owner.bindVCardInfo(item, vCard, info); // Bind the vCard
        }
    }
}
