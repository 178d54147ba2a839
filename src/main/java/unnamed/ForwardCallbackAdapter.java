/*
 * On a successful peer result, passes the owner task's controller, recipient and listener with the
 * stored contact to VCardShareController.access$2900; failures and the result URI are ignored.
 */
package unnamed;

import com.dortatra.wcl.URI;

class ForwardCallbackAdapter implements PeerResultListener {
    final VCardShareTask owner;
    final Contact contact;

    ForwardCallbackAdapter(VCardShareTask owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        if (success) {
            VCardShareController.access$2900(this.owner.controller, this.owner.recipient, contact, this.owner.listener);
        }

    }

}
