package unnamed;

import android.graphics.Bitmap;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

class PresenceBitmapTask extends BaseRunnable {

    final PresenceManager owner;

    final PresenceData presence;

    /**
     * Constructor
     *
     * @param presenceManager the {@link PresenceManager} instance to forward the image once it's decoded
     * @param presence        The {@link PresenceData} instance holding the image path
     */
    PresenceBitmapTask(PresenceManager presenceManager, PresenceData presence) {
        super();
        this.owner = presenceManager;
        this.presence = presence;
    }

    @Override
    public void run() {
        // Retrieve the path to the local file image to load the presence picture from
        FileStorePath picturePath = presence.getPicture();
        // The bitmap from loadPresenceBitmap is passed on unchecked.
        Bitmap presenceBitmap = owner.loadPhotoBitmap(picturePath);

        // Hand the presence picture over to the manager
        owner.addToCache(presence.getPeer(), presence, presenceBitmap);
    }
}
