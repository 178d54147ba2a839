/*
 * Shows a loaded vCard bitmap in an image view tied to a VCardIncomingItem, falling back to the
 * themed vCard balloon icon when the bitmap is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

class ImageViewBitmapCallback implements BitmapCallback {
    final VCardIncomingItem owner;
    final ImageView imageView;

    ImageViewBitmapCallback(VCardIncomingItem owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        BaseFragment baseFragment = owner.chatScreen;
        // Results arriving after the owner's chat screen is gone or no longer usable are dropped,
        // so no view of that fragment is touched.
        if (baseFragment != null && baseFragment.isFragmentUsable()) {
            if (bitmap == null) {
                ImageView imageView = this.imageView;
                ThemeAttributes themeAttributes = ThemeAttributes.INSTANCE;
                imageView.setImageResource(themeAttributes.getResourceId(R.attr.imageViewVCardShareBalloonIcon));
                return;
            }
            this.imageView.setImageBitmap(bitmap);
        }

    }
}
