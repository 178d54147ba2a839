/*
 * Bottom sheet tile, built with 3 passed to the tile base, whose bindView fills a possibly reused
 * tile view with the sketch entry. The entry uses a themed background, icon, label and text
 * colour, and the tile is left enabled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

/**
 * Bottom sheet image tile for sketch
 */
public class SketchBottomSheetTile extends TileItem {

    public SketchBottomSheetTile() {
        super(3);
    }

    @Override
    public void bindView(View view) {
        ImageView image = (ImageView) ViewCache.findCachedView(view, R.id.tile_image);
        ImageView icon = (ImageView) ViewCache.findCachedView(view, R.id.tile_icon);
        TextView name = (TextView) ViewCache.findCachedView(view, R.id.tile_name);
        icon.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        // Clears any image left from an earlier binding of the same view, so only the themed
        // background shows.
        image.setImageDrawable(null);
        // The background colour, text colour and icon are theme attributes resolved to resource
        // ids, so they follow the active theme.
        image.setBackgroundColor(ContextCompat.getColor(view.getContext(),
                com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileSketchBackground)));
        name.setText(R.string.sketch);
        name.setTextColor(ContextCompat.getColor(view.getContext(), com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileSketchTextColor)));
        icon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileSketchIcon));
        // The sketch tile is bound enabled in every case.
        applyEnabledState(view, true);
    }
}
