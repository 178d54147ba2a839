package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.Glide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

public class AssetTileItem extends TileItem {

    private final String assetName;


    public AssetTileItem(String assetName) {
        // The base class receives the fixed code 5 for every tile of this kind.
        super(5);
        this.assetName = assetName;
    }

    @Override
    public void bindView(View item) {
        ImageView imageView = (ImageView) ViewCache.findCachedView(item, R.id.tile_image);
        ImageView iconView = (ImageView) ViewCache.findCachedView(item, R.id.tile_icon);
        TextView nameView = (TextView) ViewCache.findCachedView(item, R.id.tile_name);

        // Only the image is shown, so the icon and name views are hidden on every bind.
        iconView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);

        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load("file:///android_asset/" + assetName);
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(
                R.attr.bottomSheetImageTileBackgroundPlaceholderIcon));
        request.centerCrop();
        request.into(imageView);

        applyEnabledState(item, true);
    }

    public String getAssetUri() {
        return "asset://" + assetName;
    }
}
