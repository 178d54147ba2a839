/*
 * When run, decodes the drawable resource resId and stores the bitmap under resId in the cache
 * returned by BitmapCache.getBitmapCache(owner).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calmetra.wmc.application.WmcApplication;

/**
 * Task that decodes a bitmap resource and stores it in the owner's cache.
 *
 * @see BaseRunnable
 */
public final class ResourceBitmapTask extends BaseRunnable {
    final int resId;
    final ImageView imageView;
    final BitmapCache owner;

    ResourceBitmapTask(BitmapCache owner, ImageView imageView, int resId) {
        this.owner = owner;
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public void run() {
        Application application = WmcApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "WmcApplication.getInstance()");
        Bitmap bmp = BitmapFactory.decodeResource(application.getResources(), resId);
        // decodeResource returns null when the resource cannot be decoded, and then nothing is
        // cached.
        if (bmp != null) {
            BitmapCache.getBitmapCache(owner).put(resId, bmp);
        }
    }
}
