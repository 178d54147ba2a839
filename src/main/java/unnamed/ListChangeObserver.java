/*
 * Forwards each updated list of discovered network services to its owning NetworkDiscoveryDialog
 * through that dialog's static updateItemsSafely method, keeping only a reference to the dialog.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

/**
 * Observer for network discovery items list updates.
 */
final class ListChangeObserver<T> implements Observer<ArrayList<NsdServiceDescriptor>> {
    final NetworkDiscoveryDialog owner;

    @Override
    public final void onChanged(ArrayList<NsdServiceDescriptor> it) {
        NetworkDiscoveryDialog.updateItemsSafely(this.owner, it);
    }

    ListChangeObserver(NetworkDiscoveryDialog networkDiscoveryDialog) {
        this.owner = networkDiscoveryDialog;
    }
}
