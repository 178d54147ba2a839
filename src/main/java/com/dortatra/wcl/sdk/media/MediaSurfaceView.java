/*
 * SurfaceView that shows a MediaSurfaceIO's output and sizes itself to the input's aspect ratio.
 * The holder callback attaches the view's surface when it first becomes available, reports later
 * changes, and detaches when the surface is destroyed. setSurfaceIO and removeSurfaceIO attach or
 * detach at once when a surface already exists, so the two paths may happen in either order. Size
 * reports arrive through mListener on mHandler and request layout, and onMeasure then fits the
 * view to the reported ratio, optionally limited by the scaling constraints.
 */
package com.dortatra.wcl.sdk.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ReportManagerAPI;

@Keep
public class MediaSurfaceView extends SurfaceView {
    private String TAG = "COMLib.Media.SurfaceView";
    /**
     * Input size last reported by the listener; while either side is 0, onMeasure falls back to
     * default measuring.
     */
    private int mInputWidth = 0;
    private int mInputHeight = 0;
    /**
     * Limits set by setScalingConstrains; a value of 0 or less turns each one off.
     */
    private float mMinViewScale = 0f;
    private float mMaxImageScale = 0f;

    private Surface mSurface = null;
    private MediaSurfaceIO mSurfaceIO = null;
    /**
     * Handler for listener callbacks: the constructing thread's looper if it has one, otherwise
     * the main looper.
     */
    private Handler mHandler;

    /**
     * Only a real size change requests layout, so repeated reports of the same size cost nothing.
     */
    private final MediaSurfaceIO.Listener mListener = (width, height) -> {
        ReportManagerAPI.debug(TAG, "onSizeChanged | old-width=" + mInputWidth + "; old-height=" + mInputHeight + " new-width=" + width + "; new-height=" + height);
        if (mInputWidth != width || mInputHeight != height) {
            mInputWidth = width;
            mInputHeight = height;

            requestLayout();
        }
    };

    public MediaSurfaceView(Context context) {
        this(context, null);
    }

    public MediaSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Looper looper = Looper.myLooper();
        if (looper != null) {
            mHandler = new Handler(looper);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }

        setup();
    }

    private void setup() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                ReportManagerAPI.debug(TAG, "surfaceCreated | surface=" + holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                final Surface surface = holder.getSurface();
                ReportManagerAPI.debug(TAG, "surfaceChanged | surface-io=" + mSurfaceIO + "; surface=" + surface + "; width=" + width + "; height=" + height);

                // The first change after creation attaches the surface; later ones only notify the
                // existing attachment, because mSurface is cleared only in surfaceDestroyed.
                if (mSurface == null) {
                    mSurface = surface;
                    if (mSurfaceIO != null) {
                        mSurfaceIO.attachOutputSurface(mSurface, mListener, mHandler);
                    }
                } else {
                    if (mSurfaceIO != null) {
                        mSurfaceIO.outputSurfaceChanged(mSurface);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                ReportManagerAPI.debug(TAG, "surfaceDestroyed | surface-io=" + mSurfaceIO + "; surface=" + mSurface);

                // Detaches before the surface goes away and clears mSurface so the next
                // surfaceChanged attaches again.
                if (mSurfaceIO != null) {
                    mSurfaceIO.detachOutputSurface(mSurface);
                }
                mSurface = null;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mInputWidth == 0 || mInputHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Fit the input aspect ratio inside the available layout space
        if (maxWidth < maxHeight * mInputWidth / mInputHeight) {
            // Example: input 1280x720 in 1080x1920 space gives 1920*1280/720 = 3413, more than
            // 1080, so width is 1080 and height 1080*720/1280 = 607.
            width = maxWidth;
            height = width * mInputHeight / mInputWidth;
        } else {
            height = maxHeight;
            width = height * mInputWidth / mInputHeight;
        }

        // Caps upscaling by comparing the sum of the sides with the input's. Example: 1080x607
        // from 1280x720 gives 1687/2000 = 0.84; with a cap of 0.5 both sides scale by about 0.59
        // and truncate to 640x359.
        if (mMaxImageScale > 0) {
            float imageScale = (float)(width + height) / (mInputWidth + mInputHeight);
            if (imageScale > mMaxImageScale) {
                float imageResize = mMaxImageScale / imageScale;
                width *= imageResize;
                height *= imageResize;

                // The minimum is checked only after the cap has applied, and it can enlarge the
                // view past the cap. Example: 640x359 in 1080x1920 gives 999/3000 = 0.333; a
                // minimum of 0.5 scales by about 1.5 to 960x539.
                if (mMinViewScale > 0) {
                    float viewScale = (float)(width + height) / (maxWidth + maxHeight);
                    if (viewScale < mMinViewScale) {
                        float viewResize = mMinViewScale / viewScale;
                        width *= viewResize;
                        height *= viewResize;
                    }
                }
            }
        }

        ReportManagerAPI.trace(TAG, "layout | width=" + width + "; height=" + height
                + "; layout-width=" + maxWidth + "; layout-height=" + maxHeight
                + "; img-width=" + mInputWidth + "; img-height=" + mInputHeight
                + "; min-view-scale=" + mMinViewScale + "; max-img-scale=" + mMaxImageScale
                + "; img-scale=" + ((float)(width + height) / (mInputWidth + mInputHeight)));

        setMeasuredDimension(width, height);
    }

    /**
     * Stores the limits for the next measure pass; it does not request layout itself.
     */
    public void setScalingConstrains(float minScale, float maxScale) {
        mMinViewScale = minScale;
        mMaxImageScale = maxScale;
    }

    /**
     * Passing the current IO does nothing. Otherwise the old IO is detached from the current
     * surface and the new one is attached with this view's listener and handler; null only
     * detaches. mSurfaceIO is stored only after attaching.
     */
    public void setSurfaceIO(@Nullable final MediaSurfaceIO surfaceIO) {
        ReportManagerAPI.debug(TAG, "setSurfaceIO | surface-io=" + surfaceIO + "; this-surface-io=" + mSurfaceIO);

        if (surfaceIO == mSurfaceIO) {
            return;
        }

        if (mSurfaceIO != null && mSurface != null) {
            mSurfaceIO.detachOutputSurface(mSurface);
        }

        mSurfaceIO = null;

        if (surfaceIO != null && mSurface != null) {
            surfaceIO.attachOutputSurface(mSurface, mListener, mHandler);
        }

        mSurfaceIO = surfaceIO;
    }

    /**
     * Acts only when the given IO is the current one, so a late remove after setSurfaceIO has
     * switched to another IO has no effect.
     */
    public void removeSurfaceIO(@NonNull final MediaSurfaceIO surfaceIO) {
        ReportManagerAPI.debug(TAG, "removeSurfaceIO | surface-io=" + surfaceIO + "; this-surface-io=" + mSurfaceIO);

        if (surfaceIO != mSurfaceIO) {
            return;
        }

        mSurfaceIO = null;

        if (mSurface != null) {
            surfaceIO.detachOutputSurface(mSurface);
        }
    }
}
