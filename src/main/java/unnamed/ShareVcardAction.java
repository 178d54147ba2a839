/*
 * Runs when the vCard share dialog is confirmed. If no row is checked, it shows a snackbar.
 * Otherwise it closes the dialog and sends the contact the controller builds from the captured
 * target, together with the captured uri, tech and bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.SnackbarUtils;

class ShareVcardAction implements UiCallback {
    final VCardShareController owner;
    final Contact target;
    final URI uri;
    final ChatMessage.Tech tech;
    final Bitmap bitmap;

    ShareVcardAction(VCardShareController shareController, Contact contact, URI uri, ChatMessage.Tech tech, Bitmap bitmap) {
        this.owner = shareController;
        this.target = contact;
        this.uri = uri;
        this .tech = tech;
        this.bitmap = bitmap;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        if (!owner.hasCheckedItem(owner.rows)) {
            // The dialog is not removed on this path, so the selection can still be changed.
            SnackbarUtils.showShortRes(baseFragment.getActivity().findViewById(android.R.id.content), R.string.share_vcard_select_at_least_one_item);
        }
        else {
            // The dialog is removed before the card is built and sent.
            DialogManager.get().removeDialog(baseFragment);
            Contact contact =owner.buildContactToShare(target);
            owner.sendContactCard(uri, contact, tech, bitmap);
        }
    }
}
