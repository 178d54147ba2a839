package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dortatra.wcl.COMLibApp;

/**
 * Loads the images of list rows (bot avatars, category icons, chips) with Glide: the model's key
 * is the image url, its icon the placeholder and its title resource the image shown on failure.
 * The model's listener hears the outcome.
 */
public final class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * With an image view, loads into it and returns null at once. Without one, loads on the
     * calling (background) thread and returns the image, or null when it cannot be loaded.
     */
    @Nullable
    public Drawable load(@NonNull final ListItemModel model) {
        ImageView view = model.getImageView();
        Context context = view != null ? view.getContext() : COMLibApp.getContext();
        RequestBuilder<Drawable> request = Glide.with(context).load(TextUtils.isEmpty(model.getKey()) ? null : model.getKey());
        if (model.getIconRes() != 0) {
            request = request.placeholder(model.getIconRes());
        }
        if (model.getTitleRes() != 0) {
            request = request.error(model.getTitleRes());
        }
        final ImageLoadCallback listener = model.getListener();
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object source, Target<Drawable> target, boolean isFirstResource) {
                    listener.onEmpty();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object source, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResult(resource);
                    return false;
                }
            });
        }
        if (view != null) {
            request.into(view);
            return null;
        }
        try {
            return request.submit().get();
        } catch (Exception e) {
            UiLog.warnMessage(TAG, "load | " + model.getKey() + " | " + e.getMessage());
            return null;
        }
    }

    /** Shows the model's image in its image view. */
    public void display(@NonNull ListItemModel model) {
        load(model);
    }

    /** Fetches the model's image into the cache without showing it. */
    public void fetch(@NonNull ListItemModel model) {
        if (!TextUtils.isEmpty(model.getKey())) {
            Glide.with(COMLibApp.getContext()).load(model.getKey()).preload();
        }
    }
}
