/*
 * Reacts to the outcome of one chatbot avatar load. A failed load is replaced by the item's
 * fallback resource, drawn through the owner's hexagonal transformation, and the item's callback
 * is told onEmpty. A successful load reports the drawable through onResult.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

/**
 * Listener of a chatbot avatar load into a view: on failure the item's fallback image is drawn instead (with
 * the same hexagon shape) and the item's listener hears onEmpty; on success it hears onResult.
 */
class ChatbotAvatarLoadListener extends GlideLoggingListener<String, Drawable> {
    final ListItemModel holder;
    final ChatbotAvatarController owner;

    ChatbotAvatarLoadListener(final ChatbotAvatarController owner, final ListItemModel holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        super.onLoadFailed(e, model, target, isFirstResource);
        // A title resource of 0 means no fallback is set, so nothing is loaded here. Otherwise the
        // fallback goes into the same image view, without animation.
        if (holder.getTitleRes() != 0) {
            RequestBuilder<Drawable> request = Glide.with(holder.getImageView().getContext()).load(holder.getTitleRes());
            request.transform(owner.getHexagonalTransformation(holder));
            request.dontAnimate();
            request.into(holder.getImageView());
        }

        ImageLoadCallback listener = holder.getListener();
        if (listener != null) {
            listener.onEmpty();
        }
        // Returning true tells Glide the failure is handled, so Glide does not pass it on to the
        // target.
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageLoadCallback listener = holder.getListener();
        if (listener != null) {
            listener.onResult(resource);
        }
        // Returning false lets Glide still set the drawable on the target after the callback has
        // seen it.
        return false;
    }
}
