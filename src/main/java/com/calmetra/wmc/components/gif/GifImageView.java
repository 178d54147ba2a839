package com.calmetra.wmc.components.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.utils.MediaTypeUtils;

import com.calmetra.wmc.utils.BitmapUtils;
import unnamed.UiLog;

/**
 * {@link GifImageView} allows to display and animate GIF files.
 * <p/>
 * Set the movie to be played through {@link #setImageMovie(Movie)}, or load an image
 * from a path through {@link #setImagePath(String, MediaType, int, int)}.
 * <p/>
 * Set the number of desired repetitions for the animation through {@link #setMaxRepeat(int)}.
 * <p/>
 * Call {@link #startAnimation()} to start the animation.
 */
public class GifImageView extends ImageView {

    private static final String TAG = "GifView";

    /**
     * Defines the minimum number of milliseconds between each frame.
     */
    private final int frameInterval = 42;

    /**
     * Defines the ratio of the movie duration by which the movie time
     * is advanced on each frame.
     */
    private static final float FRAME_RATIO = 0.03f;

    /**
     * The movie to be played on the image.
     */
    private Movie movie;

    /**
     * The path to the GIF.
     */
    private String path;

    /**
     * The movie time, in milliseconds, advanced on each frame.
     */
    private int frameStep;

    /**
     * The current timestamp of the movie being played.
     */
    private int currentTime;

    /**
     * The duration of the whole movie.
     */
    private int duration;

    /**
     * Width of the gif.
     */
    private int width;

    /**
     * Height of the gif.
     */
    private int height;

    /**
     * Additional scale used when drawing the movie in its original
     * size is not possible because the view dimensions are smaller.
     */
    private float scale;

    /**
     * Additional offset used when drawing the movie in its original
     * size is not possible because the view dimensions are smaller.
     */
    private float offsetX, offsetY;

    /**
     * Holds the timestamp of the last frame being drawn.
     */
    private long lastFrameTime;

    /**
     * Defines whether the image is a movie or not.
     */
    private boolean isMovieImage;

    /**
     * Defines whether movie has infinite repeat or not.
     */
    private boolean infinite;

    /**
     * Defines how many times the movie has being played.
     */
    private int repeatCount;

    /**
     * Defines how many times the movie should be played before stopping.
     */
    private int maxRepeat;

    /**
     * Defines whether the movie is being played or not.
     */
    private boolean playing;

    /**
     * Marks a request to play the movie that is still pending.
     */
    private boolean pendingAnimation;

    public GifImageView(Context context) {
        super(context);
        init();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * In the layout editor these fields keep their defaults. infinite starts true, but
     * setImageMovie turns it off, so a loaded movie stops after maxRepeat passes.
     */
    private void init() {
        if (!isInEditMode()) {
            infinite = true;
            maxRepeat = 1;
            repeatCount = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (playing) {
                long time = System.currentTimeMillis();
                long frameTime = time - lastFrameTime;
                // Frames advance at most once every 42 ms, about 24 per second; the first frame
                // after a reset (lastFrameTime 0) advances at once.
                if (lastFrameTime == 0 || frameTime > frameInterval) {
                    lastFrameTime = time;

                    int temp = currentTime + frameStep;
                    // When infinite, time keeps growing and setMovieCurrentTime wraps it by the
                    // movie length.
                    if (temp < duration || infinite) {
                        setMovieCurrentTime(temp);
                    } else {
                        repeatCount++;
                        // Only set current time to duration, if there are further repetitions left
                        if (repeatCount < maxRepeat) {
                            // duration is one past the movie length, so this wraps to 1, e.g. 2001
                            // % 2000, starting the next pass.
                            setMovieCurrentTime(duration);
                        } else {
                            // Once done, reset everything so that it can be replayed again
                            playing = false;
                            repeatCount = 0;
                            lastFrameTime = 0;
                            setMovieCurrentTime(0);
                        }
                    }
                }
                invalidate();
            }

            // The canvas is scaled, so offsets are divided by scale to land on view pixels: a
            // 200x100 movie in a 100x100 view gets scale 0.5 and offsetY 25, drawn at 50 in scaled
            // units.
            canvas.save();
            canvas.scale(scale, scale);
            movie.draw(canvas, offsetX / scale, offsetY / scale);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size always comes from width and height set through setImagePath or the
        // setters, not from the measure specs; both are 0 until set.
        setMeasuredDimension(width, height);
    }

    /**
     * Changes the image movie to be played by this instance and caches its duration in order
     * to be used when drawing each frame.
     *
     * @param movie The new image movie.
     */
    public void setImageMovie(Movie movie) {
        // We need to set the image drawable to null otherwise, the image that was rendered
        // with a bitmap would be displayed instead.
        setImageDrawable(null);
        isMovieImage = true;
        infinite = false;
        // Movie frames draw on a software layer; setImageBitmap switches back to a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // width and height must already be set, since scale and offsets derive from them.
        scale = Math.min((float) width / movie.width(), (float) height / movie.height());
        // Defines that the maximum allowed scale is 1. The returned ratio can be > 1
        // if this view has a larger size and it's trying to display a smaller movie.
        if (scale > 1) {
            scale = 1;
        }
        // Calculate offsets related with the foreground position inside the view,
        // in case the view calculated scale is < 1.0f,
        offsetX = (width - movie.width() * scale) / 2f;
        offsetY = (height - movie.height() * scale) / 2f;

        this.movie = movie;
        // One past the length lets a time equal to the movie length pass the check in onDraw, so
        // the last instant is shown before the pass ends.
        this.duration = this.movie.duration() + 1;
        // Each drawn frame advances 3% of the length, e.g. 60 ms for a 2000 ms movie, so a pass
        // takes about 34 frames whatever the GIF's own timing.
        this.frameStep = (int) (this.movie.duration() * FRAME_RATIO);
        lastFrameTime = 0;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        movie = null;
        isMovieImage = false;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        super.setImageBitmap(bm);
    }


    /**
     * Loads the image from the path. GIF files are loaded asynchronously, other images
     * are decoded directly to the given size.
     *
     * @return <code>true</code> if the image was loaded, false otherwise.
     */
    public boolean setImagePath(String path, MediaType mediaType, int width, int height) {
        boolean result = true;
        UiLog.debug(TAG, "setImagePath() called with: " + "path = [" + path + "], mediaType = [" + mediaType + "], width = [" + width + "], height = [" + height + "]");
        this.width = width;
        this.height = height;
        boolean isGif = MediaTypeUtils.isGif(mediaType);
        if (!isGif) {
            UiLog.debug(TAG, "decode path: " + path);

            // Non-GIF images decode synchronously on the calling thread, sized to width and
            // height.
            Bitmap bitmap = BitmapUtils.decodeBitmap(path, width, height);
            if (bitmap == null) {
                UiLog.errorMessage(TAG, "corrupted file, impossible to decode sticker");
                result = false;
            } else {
                setImageBitmap(bitmap);
            }
        } else {
            // Only a new or empty path clears the current image and resets playback; the same path
            // keeps what is shown while loading again.
            if (TextUtils.isEmpty(path) || !path.equals(this.path)) {
                stopAnimation();
                setImageBitmap(null); // Clear bitmap
                this.path = path;
            }
            loadImageAsync(path);
        }
        invalidate();
        return result;
    }

    /**
     * Differs from setImagePath only in decoding with a fresh default BitmapFactory.Options and
     * not logging the call.
     */
    public boolean setImagePathWithOptions(String path, MediaType mediaType, int width, int height) {
        boolean result = true;
        this.width = width;
        this.height = height;
        boolean isGif = MediaTypeUtils.isGif(mediaType);
        if (!isGif) {
            UiLog.debug(TAG, "decode path: " + path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapUtils.decodeBitmapWithOptions(path, width, height, options);
            if (bitmap == null) {
                UiLog.errorMessage(TAG, "corrupted file, impossible to decode sticker");
                result = false;
            } else {
                setImageBitmap(bitmap);
            }
        } else {
            if (TextUtils.isEmpty(path) || !path.equals(this.path)) {
                stopAnimation();
                setImageBitmap(null); // Clear bitmap
                this.path = path;
            }
            loadImageAsync(path);
        }
        invalidate();
        return result;
    }

    private void setMovieCurrentTime(int time) {
        currentTime = time;
        // Times past the end wrap by the movie length; a time equal to it is kept, and a
        // zero-length movie never wraps.
        if (time > movie.duration() && movie.duration() > 0) {
            currentTime = time % movie.duration();
        }
        movie.setTime(currentTime);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isMovieImage() {
        return isMovieImage;
    }

    public void setMaxRepeat(int repeats) {
        maxRepeat = repeats;
    }

    public void startAnimation() {
        if (movie != null) {
            // Make sure we always start from the beginning of the movie
            setMovieCurrentTime(0);
            repeatCount = 0;
            lastFrameTime = 0;
            playing = true;
            invalidate();
        }
    }

    public void stopAnimation() {
        if (movie != null) {
            // Reset the movie to its beginning
            setMovieCurrentTime(0);
            repeatCount = 0;
            lastFrameTime = 0;
            playing = false;
            invalidate();
        }
    }

    public boolean isLoading() {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask();
        // The task is found only through the current drawable, so replacing the drawable stops
        // this reporting it.
        return bitmapWorkerTask != null && !bitmapWorkerTask.isCancelled();
    }

    public void markPendingAnimation() {
        setPendingAnimation(true);
    }

    // The following methods are used to load & show a given GIF asynchronously:

    private void loadImageAsync(String path) {
        if (shouldLoadImage(path)) {
            BitmapWorkerTask task = new BitmapWorkerTask(this, path, width, height);
            AsyncDrawable drawable = new AsyncDrawable(this.getResources(), getPlaceHolder(), task);
            // The drawable carrying the task is set before execution, so getBitmapWorkerTask finds
            // it while it runs; the pool executor lets tasks run in parallel.
            setImageDrawable(drawable);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Bitmap getPlaceHolder() {
        Bitmap placeHolder = null;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The current drawable must be null or a BitmapDrawable; any other type throws
            // ClassCastException.
            placeHolder = ((BitmapDrawable) drawable).getBitmap();
        }
        return placeHolder;
    }

    public void setPendingAnimation(boolean pending) {
        // Only stored here; nothing in this class reads it to start playback.
        pendingAnimation = pending;
    }

    public boolean isPendingAnimation() {
        return pendingAnimation;
    }

    private boolean shouldLoadImage(String path) {
        boolean result = true;
        BitmapWorkerTask task = getBitmapWorkerTask();
        if (task != null) {
            // A running task for the same non-empty path is kept; any other task is cancelled,
            // interrupting its thread if running.
            if (!TextUtils.isEmpty(path) && path.equals(task.getPath())) {
                // Task has the same path => nothing to be done.
                result = false;
            } else {
                task.cancel(true);
            }
        }
        return result;
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
        BitmapWorkerTask task = null;
        Drawable drawable = getDrawable();
        if (drawable instanceof AsyncDrawable) {
            task = ((AsyncDrawable) drawable).getTask();
        }
        return task;
    }
}
