/*
 * Sets a vCard balloon's avatar from a loaded bitmap, and falls back to the theme's vCard share
 * icon when the bitmap is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

class MmsVCardAvatarCallback implements BitmapCallback {

    final MmsVCardLoadCallback holder;
    final ImageView avatarView;

    MmsVCardAvatarCallback(MmsVCardLoadCallback vCardLoadCallback2, ImageView imageView) {
        holder = vCardLoadCallback2;
        avatarView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // On null the vCard icon attribute is resolved for the current theme and shown instead.
        if (bitmap == null) {
            avatarView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(
                R.attr.imageViewVCardShareBalloonIcon));
        } else {
            avatarView.setImageBitmap(bitmap);
        }
    }
}
