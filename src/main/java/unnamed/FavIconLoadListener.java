/*
 * Glide listener for a link preview's favicon. When loading a non-empty URL fails while the
 * network is connected, it moves the preview on to its next favicon URL and asks the owning item
 * to load again.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import androidx.annotation.Nullable;

import android.text.TextUtils;
import android.widget.ImageView;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

/**
 * Listener that tries the next favorite icon URL when loading one fails
 */
class FavIconLoadListener extends GlideLoggingListener<String, Drawable> {

    final LinkPreviewItem owner;
    final String url;
    final LinkPreview tab;
    final ImageView iconView;

    FavIconLoadListener(LinkPreviewItem owner, String url,
                        LinkPreview tab, ImageView iconView) {
        this.owner = owner;
        this.url = url;
        this.tab = tab;
        this.iconView = iconView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (!TextUtils.isEmpty(url)) {
            if (NetworkObserver.get().isConnected()) {
                // The preview advances only if it still points at the URL that failed, so the
                // failure of an older request does not skip a newer candidate.
                if(TextUtils.equals(tab.getFavIconUrl(), url)) {
                    tab.nextFavIconUrl();
                }
                owner.loadFavIcon(tab, iconView);
            }
        }
        // Returning false lets Glide carry on with its normal failure handling.
        return false;
    }
}
