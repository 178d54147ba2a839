/*
 * Passes the outcome of a Glide load of a resource-id drawable to the ImageLoadCallback held by a
 * ListItemModel. The callback is fetched when the load finishes, and a null callback skips
 * notification.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Reports the outcome of a resource-id image load to the model's listener: onEmpty on failure,
 * onResult with the drawable on success.
 */
class SelectedAvatarLoadListener extends com.calmetra.wmc.components.glide.GlideLoggingListener<Integer, Drawable> {
  SelectedAvatarLoadListener(ChatbotAvatarController outerInstance, ListItemModel listener) { this.outerInstance = outerInstance; this.listener = listener; }

  @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    super.onLoadFailed(e, model, target, isFirstResource);

    ImageLoadCallback listener1 = listener.getListener();

    if (listener1 != null) {
      listener1.onEmpty();
    }

    // Returning true tells Glide the failure is handled, so the target's own failure handling,
    // such as showing an error drawable, is skipped.
    return true;
  }

  @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    super.onResourceReady(resource, model, target, dataSource, isFirstResource);

    ImageLoadCallback listener1 = listener.getListener();

    if (listener1 != null) {
      listener1.onResult(resource);
    }

    // Returning false lets Glide still deliver the drawable to the target as usual.
    return false;
  }

  final ChatbotAvatarController outerInstance;

  final ListItemModel listener;
}
