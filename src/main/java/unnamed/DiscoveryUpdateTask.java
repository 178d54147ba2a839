/*
 * Turns discovered network service descriptors into list items for the owning discovery dialog.
 * supply() runs this update and returns the shared UnitValue as its empty result.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

final class DiscoveryUpdateTask extends LambdaBase implements ResultSupplier {
   final NetworkDiscoveryDialog owner;

   final ArrayList contacts;

   @Override
   public Object supply() {
      this.updateDiscoveryList();
      return UnitValue.INSTANCE;
   }

   public final void updateDiscoveryList() {
      // Once any service is found, the dialog's pending discovery timeout is removed from the UI
      // handler so that it does not fire.
      if (this.contacts.size() > 0) {
         TaskExecutors.getUiHandler().removeCallbacks(NetworkDiscoveryDialog.getDiscoveryTimeoutTask(this.owner));
      }

      Iterable<NsdServiceDescriptor> descriptors = (Iterable<NsdServiceDescriptor>) this.contacts;
      ArrayList items = new ArrayList<>();
      Iterator<NsdServiceDescriptor> iterator = descriptors.iterator();

      while (iterator.hasNext()) {
         NsdServiceDescriptor descriptor = iterator.next();
         items.add(new ListItem(ContactShare.INSTANCE.getSerial(descriptor), null, R.drawable.contact_sync_discovery_tv, new ShareDiscoveryListener(descriptor, this), false));
      }

      // With no services found, one searching placeholder item with no icon or listener is shown
      // instead of an empty list.
      if (items.isEmpty()) {
         items.add(new ListItem(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_discovery_item_searching), null, 0, null, true));
      }

      // The items reach the dialog through a FolderUpdateTask queued with runWhenReady.
      BaseFragment fragment = this.owner;
      Runnable task = new FolderUpdateTask(this, items, fragment);
      fragment.runWhenReady(task);
   }

   DiscoveryUpdateTask(NetworkDiscoveryDialog owner, ArrayList contacts) {
      super(0);
      this.owner = owner;
      this.contacts = contacts;
   }
}
