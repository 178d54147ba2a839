/*
 * Captures an image view and a URI, and when run asks the owning MessageGroupOutgoingItem to load
 * the SIM icon into that view.
 */
package unnamed;

import android.widget.ImageView;

import com.dortatra.wcl.URI;

class ImageLoadTask implements Runnable {
    final MessageGroupOutgoingItem owner;
     final ImageView imageView;
     final URI uri;

    ImageLoadTask(MessageGroupOutgoingItem messageGroupOutgoingItem, ImageView imageView, URI uri) {
        this.owner = messageGroupOutgoingItem;
        this.imageView = imageView;
        this.uri = uri;
    }

    @Override
    public void run() {
        owner.loadSimIcon(this.imageView, this.uri);
    }
}
