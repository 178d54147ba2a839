/*
 * Binds a parsed contact card to a VCard view holder once loading finishes. Only the first card is
 * used; a null or empty list binds the default contact instead. Nothing is bound when the owner's
 * chat screen is missing or not usable, so a late result does not touch that screen.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

class VCardParseCallback implements OnContactsLoadedListener {

    final VCardTransferItem owner;
    final VCardTransferItem.VCardViewHolder callback;
    final FileTransferInfo transferInfo;

    VCardParseCallback(VCardTransferItem owner, VCardTransferItem.VCardViewHolder callback, FileTransferInfo transferInfo) {
        this.owner = owner;
        this.callback = callback;
        this.transferInfo = transferInfo;
    }

    @Override
    public void onContactsLoaded(List<VCard> cards) {
        if (owner.chatScreen == null || !owner.chatScreen.isFragmentUsable()) {
            return;
        }

        VCard vCard = cards != null && !cards.isEmpty() ? cards.get(0) : null;
        if (vCard == null) {
            owner.bindDefaultContact(callback, transferInfo);
            return;
        }

        owner.bindVCard(callback, vCard, transferInfo);
    }
}
