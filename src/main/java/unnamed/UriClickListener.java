/*
 * Shows a contact sheet for a tapped URI. It uses the matching contact when one is found, and
 * otherwise the owner's resolved participant for that URI.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.ContactUtils;

class UriClickListener implements View.OnClickListener {

    final URI uri;
    final MessageEntryPresenter owner;

    @Override
    public void onClick(View view) {
        Contact contactByUri = ContactUtils.getContactByUri(this.uri);
        if (contactByUri != null) {
            ContactUtils.showContactSheet(this.owner.chatScreen.getActivity(), contactByUri);
        } else {
            // The fallback hands the owner's resolved value straight to showContactSheet.
            ContactUtils.showContactSheet(this.owner.chatScreen.getActivity(), this.owner.resolveParticipantUri(this.uri));
        }
    }

    UriClickListener(MessageEntryPresenter owner, URI uri) {
        this.owner = owner;
        this.uri = uri;
    }
}
