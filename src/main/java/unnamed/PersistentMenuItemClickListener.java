/*
 * Click handler tied to one menu entry, reporting that entry to the adapter's listener.
 */
package unnamed;

import android.view.View;

class PersistentMenuItemClickListener implements View.OnClickListener {


    final MenuItem2 entry;

    final PersistentMenuAdapter owner;

    PersistentMenuItemClickListener(PersistentMenuAdapter owner, MenuItem2 entry) {

        this.owner = owner;
        this.entry = entry;

    }

    @Override
    public void onClick(View v) {
        // owner.listener is read at click time, not captured when the handler is built.
        owner.listener.onResult(entry);
    }


}
