package unnamed;

import com.bumptech.glide.request.target.Target;

import android.widget.ImageView;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

class GifLoadListener extends GlideLoggingListener<String, GlideDrawable> {
    final ImageView imageView;
    final MmsIncomingFileTransferBalloon owner;

    GifLoadListener(MmsIncomingFileTransferBalloon balloon, ImageView imageView) {
        this.owner = balloon;
        this.imageView = imageView;
    }

    @Override
    public boolean a(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromCache, boolean isFirst) {
        // The parent logging runs before the view is touched.
        super.a(drawable, model, target, isFromCache, isFirst);
        this.imageView.setImageDrawable(drawable);
        // Only animated drawables are started; static ones are just shown.
        if (drawable.isAnimated()) {
            drawable.start();
        }
        // True is returned in every case.
        return true;
    }
}
