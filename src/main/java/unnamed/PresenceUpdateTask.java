/*
 * Runnable that loads a batch of presence records into the owner's manager cache, then announces
 * all the peers it touched in one dispatch.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class PresenceUpdateTask extends BaseRunnable
{

   final PresenceListResultCallback owner;

   final ArrayList presenceList;

   PresenceUpdateTask(PresenceListResultCallback subscriber, ArrayList list) {
      super();
      owner = subscriber;
      presenceList = list;

   }

   @Override
   public void run() {
      final Set<URI> readyPresences = new HashSet<>();

      for (PresenceData presence : (ArrayList<PresenceData>) presenceList) {
         // Every peer is collected, whether valid or not; the set drops duplicates, so a peer
         // listed twice is dispatched once.
         readyPresences.add(presence.getPeer());

         if(!owner.manager.isValidPresenceData(presence)) {
            // Invalid data still gets a cache entry, with null presence and null picture.
            owner.manager.addToCache(presence.getPeer(), null, null);
         } else {
            FileStorePath path = presence.getPicture();
            Bitmap pict = owner.manager.loadPhotoBitmap(path);

            owner.manager.addToCacheOnly(presence.getPeer(), presence, pict);
         }
      }

      // Dispatch runs once after the whole batch, not once per item.
      owner.manager.dispatchUpdates(readyPresences);
   }

}
