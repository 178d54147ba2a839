package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

/**
 * Tile to show the 'none' option.
 */
public class ImagePickerNoneTile extends TileItem {

	/** Default constructor of {@link ImagePickerNoneTile} class. */
	public ImagePickerNoneTile() {
		super(0);
	}

	@Override
	public void bindView(View view) {
		// Tile views can be reused by other tiles, so every property is set explicitly here:
		// visibility, drawable, background, text, colours and enabled state.
		ImageView image = (ImageView) ViewCache.findCachedView(view, R.id.tile_image);
		ImageView icon = (ImageView) ViewCache.findCachedView(view, R.id.tile_icon);
		TextView name = (TextView) ViewCache.findCachedView(view, R.id.tile_name);

		// Show the elements
		icon.setVisibility(View.VISIBLE);
		name.setVisibility(View.VISIBLE);

		// Reset the bitmap/background
		image.setImageDrawable(null);
		// The theme attribute resolves to a colour resource id, which getColor turns into a colour
		// value.
		image.setBackgroundColor(ContextCompat.getColor(view.getContext(), ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileNoneBackground)));

		// Set the 'none' string
		name.setText(R.string.image_picker_none);
		name.setTextColor(ContextCompat.getColor(view.getContext(), ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileNoneTextColor)));

		// Set the icon
		icon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileNoneIcon));

		// Enable the tile
		applyEnabledState(view, true);
	}
}
