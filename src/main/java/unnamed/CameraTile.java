/*
 * Binds the camera entry of an image tile grid. It shows the icon and label, clears any image,
 * applies theme-resolved colours and icon, and sets the enabled state from the camera feature
 * flag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.media.camera.CameraUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

/**
 * Camera tile
 */
public class CameraTile extends TileItem {

    /**
     * Camera tile constructor.
     */
    public CameraTile() {
        super(0x1);
    }

    /**
     * Bind view.
     *
     * @param contentView View to bind item to.
     */
    @Override

    public void bindView(View contentView) {
        ImageView userImage = ViewCache.findCachedView(contentView, R.id.tile_image);
        ImageView userIcon = ViewCache.findCachedView(contentView, R.id.tile_icon);
        TextView userName = ViewCache.findCachedView(contentView, R.id.tile_name);
        // Visibility and image are set explicitly on every bind instead of relying on the view's
        // earlier state.
        userIcon.setVisibility(View.VISIBLE);
        userName.setVisibility(View.VISIBLE);
        userImage.setImageDrawable(null);
        // The theme attribute is resolved to a resource id first, then ContextCompat turns that id
        // into a colour for this view's context.
        userImage.setBackgroundColor(androidx.core.content.ContextCompat.getColor(contentView.getContext(), ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileCameraBackground)));
        userName.setText(R.string.camera);
        userName.setTextColor(androidx.core.content.ContextCompat.getColor(contentView.getContext(), ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileCameraTextColor)));
        userIcon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheetImageTileCameraIcon));
        // The flag passed is the negation of isCameraFeatureEnabled, so it is true when the camera
        // feature is off.
        applyEnabledState(contentView, !CameraUtils.isCameraFeatureEnabled());
    }
}
