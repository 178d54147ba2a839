package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/**
 * Implementation of callback for when selecting the VCard related fragment as the first enriched selection.
 */
class VCardSelectionCallback implements OnContactsLoadedListener {

    /**
     * VCard file transfer entry target of this callback.
     */
    final VCardFileTransferItem owner;

    /**
     * ViewHolder target of this callback which should apply the needed transformations.
     */
    final VCardFileTransferItem.VCardViewHolder holder;

    /**
     * File transfer info associated to the selected enriched entry.
     */
    final FileTransferInfo info;

    /**
     * Creates a new callback for selecting the VCard related fragment
     *
     * @param owner Item owner of this callback containing all info related to the VCard.
     * @param holder ViewHolder target of the callback containing the Views to apply the transformations.
     * @param info File transfer info associated to the selected enriched entry.
     */
    VCardSelectionCallback(VCardFileTransferItem owner, VCardFileTransferItem.VCardViewHolder holder, FileTransferInfo info) {
        this.owner = owner;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onContactsLoaded(List<VCard> vCardList) {

        // Nothing is bound once the fragment is unusable. Only the first card is used; a null or
        // empty list, or a null first element, falls back to the default contact.
        if (owner.chatScreen == null || !owner.chatScreen.isFragmentUsable()) {
            return;
        }

        VCard vCard = null;
        if (vCardList != null && !vCardList.isEmpty()) {
            vCard = vCardList.get(0);
        }

        if (vCard == null) {
            owner.bindDefaultContact(holder, info);
        } else {
            owner.bindVCardDetails(holder, vCard, info);
        }
    }
}
