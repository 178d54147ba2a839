package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ViewCache;

/**
 * A tile that knows its layout id. Subclasses bind their own values into the inflated view.
 */
public abstract class TileItem {

    private final int layoutId;

    public TileItem(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Bind the view received with this list of tiles item values.
     *
     * @param view the target view.
     */
    public abstract void bindView(View view);

    /**
     * Changes the state of the view inflated with the provided values.
     *
     * @param view    The view inflated.
     * @param enabled true if view should be enabled and false otherwise.
     */
    void applyEnabledState(View view, boolean enabled) {
        view.setEnabled(enabled);

        // The layout must contain tile_image, tile_icon and tile_name.
        ImageView tileImage = (ImageView) ViewCache.findCachedView(view, R.id.tile_image);
        ImageView tileIcon = (ImageView) ViewCache.findCachedView(view, R.id.tile_icon);
        TextView tileName = (TextView) ViewCache.findCachedView(view, R.id.tile_name);

        final float alpha = enabled ? 1f : 0.5f;

        // Alpha is set on the root and on each child. When disabled, the children draw at 0.5 ×
        // 0.5 = 0.25 opacity.
        view.setAlpha(alpha);
        tileImage.setAlpha(alpha);
        tileIcon.setAlpha(alpha);
        tileName.setAlpha(alpha);
    }
}
