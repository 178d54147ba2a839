package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the photo read from a chatbot vCard in the item's thumbnail view, on the view's thread.
 */
class ThumbnailLoadCallback implements BitmapCallback {
    final VCardTransferItem owner;
    final ImageView imageView;

    ThumbnailLoadCallback(VCardTransferItem owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        imageView.post(() -> imageView.setImageBitmap(bitmap));
    }
}
