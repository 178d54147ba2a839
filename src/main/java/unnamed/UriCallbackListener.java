/*
 * On receiving a URI, posts a CommandTask built from this listener to the owner fragment's
 * handler; the listener carries the row position, contact and slot for that task.
 */
package unnamed;

import com.dortatra.wcl.URI;

class UriCallbackListener implements ChatRequestListener {

    final ContactListActionHandler owner;

    final int index;

    final ContactListContact entry;

    final int slot;

    UriCallbackListener(ContactListActionHandler owner, int position, ContactListContact item, int dir) {
        this.owner = owner;
        this.index = position;
        this.entry = item;
        this.slot = dir;
    }

    @Override
    public void onUri(final URI anURI) {
        owner.fragment.postToHandler(new CommandTask(this, owner.fragment));
    }
}
