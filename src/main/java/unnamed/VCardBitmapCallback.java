/*
 * Puts a loaded vCard bitmap into the balloon's image view. When no bitmap comes back, it shows
 * the theme's default vCard icon instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

class VCardBitmapCallback implements BitmapCallback {
	final VCardFileTransferItem item;
	final ImageView imageView;

	VCardBitmapCallback(VCardFileTransferItem item, ImageView imageView) {
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		BaseFragment fragment = this.item.chatScreen;
		// Skips the update when the item has no chat screen or the screen is no longer usable, so
		// a load that finishes late leaves the view alone.
		if (fragment != null && fragment.isFragmentUsable()) {
			if (bitmap == null) {
				this.imageView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));
			} else {
				this.imageView.setImageBitmap(bitmap);
			}
		}
	}
}
