/*
 * Positions a single child view, the camera preview, so that it keeps the aspect ratio of the
 * camera preview size given by setPreviewSize. In portrait the preview width and height are
 * swapped before layout. With displayMode 1 the child fills the container on one axis and is
 * centered on the other; any other mode scales to the container width in portrait or height in
 * landscape and centers the result. The size, rotation and mode are saved in a Bundle with the
 * view state and restored from it.
 */
package com.calmetra.wmc.media.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calmetra.wmc.utils.DeviceUtils;

import unnamed.UiLog;

/**
 * Lays out the camera preview keeping the aspect ratio of the preview size.
 *
 */
public class CameraPreviewContainer extends ViewGroup {

    /**
     * Width and height are kept as Camera.Size reports them; onLayout swaps them for portrait.
     */
    private int previewHeight, previewWidth, rotation;
    /**
     * Defaults to 2, so until setPreviewSize is called the scale-and-center branch of onLayout
     * applies.
     */
    private int displayMode = 2;

    private final String keyParcelable = "parcelable_key", keyWidth = "width_key",
            keyHeight = "height_key", keyRotation = "rotation_key", keyDisplayMode = "preview_display_mode";

    public CameraPreviewContainer(Context context) {
        super(context);
    }

    public CameraPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreviewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * requestLayout makes onLayout run again with the new size and mode.
     */
    protected void setPreviewSize(Camera.Size size, int previewRotation, int displayMode) {
        CameraPreviewContainer.this.displayMode = displayMode;
        previewHeight = size.height;
        previewWidth = size.width;
        rotation = previewRotation;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Only the first child is positioned; any other children are not laid out here.
        if (getChildCount() > 0) {

            final View child = getChildAt(0);

            final boolean isPortrait = DeviceUtils.isPortrait();
            final int width = right - left;
            final int height = bottom - top;
            int previewHeight = this.previewHeight, previewWidth = this.previewWidth;
            // Example: a 1280x720 preview in portrait is laid out as 720 wide and 1280 tall.
            if (isPortrait) {
                int tempWidth = previewHeight;
                previewHeight = previewWidth;
                previewWidth = tempWidth;
            }
            if (displayMode != 1) {
                // Scale the preview to the container width (portrait) or height (landscape)
                // and center it on the other axis
                float childWidth = width;
                float childHeight = height;
                // Portrait scales by container width: a 1080x2400 container with a 720x1280
                // preview gives factor 1.5, a child of 1080x1920 and a top margin of (2400-1920)/2
                // = 240. A negative margin centers a child taller than the container.
                if (isPortrait) {
                    float scaledHeight;
                    if (width > 0) {
                        float factor = childWidth / (float) previewWidth;
                        if (factor == 0.0F) {
                            factor = 1.0F;
                        }
                        childWidth = previewWidth * factor;
                        scaledHeight = previewHeight * factor;
                    } else {
                        UiLog.errorMessage("CameraPreviewContainer", "invalid container width: " + width);
                        // With no usable width, the full container height is used, so the top
                        // margin becomes 0.
                        scaledHeight = childHeight;
                    }
                    int marginTop = (int) (childHeight - scaledHeight) / 2;
                    child.layout(0, marginTop, (int) childWidth, (int) scaledHeight + marginTop);
                } else {
                    float scaledWidth;
                    if (height > 0) {
                        // Landscape works the same way along the other axis: the height sets the
                        // factor and the scaled width is centered horizontally.
                        float factor = childHeight / (float) previewHeight;
                        if (factor == 0.0F) {
                            factor = 1.0F;
                        }
                        scaledWidth = previewWidth * factor;
                        childHeight = previewHeight * factor;
                    } else {
                        UiLog.errorMessage("CameraPreviewContainer", "invalid container width: " + width);
                        scaledWidth = childWidth;
                    }
                    int marginLeft = (int) (childWidth - scaledWidth) / 2;
                    child.layout(marginLeft, 0, (int) scaledWidth + marginLeft, (int) childHeight);
                }
            } else {
                // Fill the container on one axis and center the preview on the other
                final boolean useViewWidth = previewHeight * width > previewWidth * height;
                // The cross-multiplication compares aspect ratios without division. For a
                // 1000x1000 container and a 720x1280 preview, 1280*1000 > 720*1000, so the child
                // gets width 1000 and height 1777 and spans -388 to 1388 vertically, overflowing
                // on that axis.
                if (useViewWidth) {
                    int _height = previewHeight * width / previewWidth;
                    child.layout(0, (height - _height) / 2, width, (height + _height) / 2);
                } else {
                    int _width = previewWidth * height / previewHeight;
                    child.layout((width - _width) / 2, 0, (width + _width) / 2, height);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle, as built by onSaveInstanceState, is unpacked; the parent's own state is
        // nested under keyParcelable.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            previewWidth = bundle.getInt(keyWidth);
            previewHeight = bundle.getInt(keyHeight);
            rotation = bundle.getInt(keyRotation);
            CameraPreviewContainer.this.displayMode = bundle.getInt(keyDisplayMode);

            super.onRestoreInstanceState(bundle.getParcelable(keyParcelable));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // The capacity of 5 matches the five entries put below.
        Bundle bundle = new Bundle(5);

        bundle.putParcelable(keyParcelable, super.onSaveInstanceState());
        bundle.putInt(keyHeight, previewHeight);
        bundle.putInt(keyWidth, previewWidth);
        bundle.putInt(keyRotation, rotation);
        bundle.putInt(keyDisplayMode, displayMode);

        return bundle;
    }
}
