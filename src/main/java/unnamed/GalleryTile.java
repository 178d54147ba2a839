/*
 * Tile that always renders as a themed gallery entry, with a visible icon and label, no image
 * drawable, and the tile set to enabled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

public class GalleryTile extends TileItem {

	public GalleryTile() {
		super(2);
	}

	@Override
	public void bindView(View view) {
		ImageView image = (ImageView) ViewCache.findCachedView(view, R.id.tile_image);
		ImageView icon = (ImageView) ViewCache.findCachedView(view, R.id.tile_icon);
		TextView name = (TextView) ViewCache.findCachedView(view, R.id.tile_name);
		icon.setVisibility(View.VISIBLE);
		name.setVisibility(View.VISIBLE);
		// Clearing the drawable first leaves only the themed background color showing in the image
		// view, whatever it showed before.
		image.setImageDrawable(null);
		// Theme attributes are turned into resource ids through ThemeAttributes before
		// ContextCompat resolves them to colors, so the look follows the current theme.
		image.setBackgroundColor(ContextCompat.getColor(view.getContext(), ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileGalleryBackground)));
		name.setText(R.string.gallery);
		name.setTextColor(ContextCompat.getColor(view.getContext(), ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileGalleryTextColor)));
		icon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileGalleryIcon));
		applyEnabledState(view, true);
	}
}
