package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

/**
 * Bound to one image key, so it can tell a failed fallback apart from a failed first image.
 */
class MapImageLoadListener extends GlideLoggingListener<String, Drawable> {
    final LocationEntry outer;
    final String key;
    final LocationEntry.LocationViewHolder listener;

    MapImageLoadListener(LocationEntry entry, String key, LocationEntry.LocationViewHolder holder) {
        super();
        this.outer = entry;
        this.key = key;
        this.listener = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirst) {
        // Retry once with the fallback image unless it was the one that failed.
        // The card's fallback URL stands in HistoryDetails' timestamp slot (ChatbotFactory.applyCardText);
        // a card without one has nothing to retry.
        String fallbackUrl = this.outer.model.getTimestamp();
        if (fallbackUrl == null || this.key.equals(fallbackUrl)) {
            // Stop when the fallback itself failed, so a broken fallback URL cannot reload
            // forever.
            return false;
        } else {
            this.outer.loadMapImage(this.listener, fallbackUrl);
            // Reports the failure as handled, since the fallback load takes its place.
            return true;
        }
    }
}
