/*
 * Applies a presence update for the user's own account as a runnable task. It sets the profile
 * display name, loads the photo from its file-store path and caches the presence and photo under
 * the peer. It then notifies the callback with true, if one is set.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

class OwnPresenceUpdateTask extends BaseRunnable {

    final OwnPresenceCallback owner;

    final PresenceData presence;

    OwnPresenceUpdateTask(OwnPresenceCallback owner, PresenceData presence) {
        this.owner = owner;
        this.presence = presence;
    }

    @Override
    public void run() {        
       String name = presence.getName();
        owner.presenceManager.account.getProfile().setDisplayName(name);       
     
       FileStorePath path = presence.getPicture();
      final Bitmap photoBmp = owner.presenceManager.loadPhotoBitmap(path);      

        owner.presenceManager.addToCache(presence.getPeer(), presence, photoBmp);

        // The callback is read once into a local, so the null check and the call use the same
        // reference.
        final PresenceUpdateCallback callback = owner.callback;
        if (callback != null) {
            callback.onChanged(true);
        }
    }
}
