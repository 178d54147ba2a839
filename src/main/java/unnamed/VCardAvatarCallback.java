/*
 * Puts a loaded avatar bitmap into the image view. When loading yields null, it shows instead the
 * vCard balloon icon resolved from the current theme attribute.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

class VCardAvatarCallback implements BitmapCallback {
    final VCardListCallback owner;
    final ImageView imageView;

    VCardAvatarCallback(VCardListCallback owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            imageView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
