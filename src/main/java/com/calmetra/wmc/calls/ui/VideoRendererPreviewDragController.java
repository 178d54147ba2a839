/*
 * Lets the user drag the local video preview inside a host view, keeps the drag inside a margin,
 * and saves the resulting padding across state restores. Touch events are tracked from down to up
 * and turned into vertical and horizontal paddings for the renderer. On release, the controller
 * records which quadrant the preview ended in and its horizontal gap ratio. Preview-box callbacks
 * reapply a restored padding once, and later pull an off-screen box back by reducing the padding.
 * The host must call register before callbacks arrive and unregister and detachHost when it goes
 * away; host work always runs on the main thread.
 */
package com.calmetra.wmc.calls.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dortatra.wcl.sdk.platform.video.VideoRendererAPI;
import com.calmetra.wmc.utils.DensityUtils;
import com.calmetra.wmc.utils.ViewUtils;

import unnamed.UiLog;

/**
 * Controller that centralizes video renderer preview drag, padding correction, and state persistence.
 */
public class VideoRendererPreviewDragController implements View.OnTouchListener, VideoRendererAPI.VideoBoxesChangedCallback {

    /**
     * Interface for communication with the hosting view.
     *
     * */
    public interface PreviewHost {

        /**
         * Gate for both touch handling and preview-box callbacks; while it returns false, neither
         * moves nor corrects the preview.
         */
        boolean isVideoReady();

        /**
         * View whose size bounds the preview; a null holder makes preview callbacks, point tests
         * and quadrant restores do nothing.
         */
        View getVideoHolder();

        void refreshPreview();

        void onPreviewMoved();

    }

    private static final String TAG = "VideoRendererPreviewDragController";

    /**
     * Bundle keys under which saveState writes the current paddings and the constructor reads them
     * back.
     */
    private static final String HORIZONTAL_PADDING_KEY = "horizontal_padding";
    private static final String VERTICAL_PADDING_KEY = "vertical_padding";

    /**
     * Minimum margin kept between the preview frame and the holder edges
     */
    public static final int MIN_MARGIN = (int) DensityUtils.dpToPx(5f);

    /**
     * Corner the renderer anchors the preview to; it decides which view edges the paddings and
     * touch offsets are measured from.
     */
    private VideoRendererAPI.PreviewFramePosition previewFramePosition = VideoRendererAPI.PreviewFramePosition.PREVIEW_FRAME_POS_TOP_RIGHT;

    private boolean dragging = false;
    /**
     * Set by the first preview update that reaches the preset check, so a restored padding is
     * offered at most once per controller.
     */
    private boolean presetApplied = false;
    /**
     * Distance from the touch point to the preview's anchored edges at ACTION_DOWN, subtracted
     * during moves so the grab point stays under the finger.
     */
    private int touchOffsetX = 0;
    private int touchOffsetY = 0;
    /**
     * Last padding sent by a drag, restore or correction; these values are what saveState
     * persists.
     */
    private int horizontalPadding = 0;
    private int verticalPadding = 0;
    /**
     * Only setPreviewPadding writes these; until it is called both stay -1 and
     * updateQuadrantLocation passes them on as they are.
     */
    private int paddingVH[] = new int[]{-1, -1};//[0]- horizontal | [1]- vertical
    private PreviewQuadrantPosition quadrantPosition = PreviewQuadrantPosition.RIGHT_TOP;
    /**
     * Smaller horizontal gap divided by holder width, captured on release so the offset can be
     * rebuilt for a holder of a different width.
     */
    private double horizontalRatio = 0f;

    private PreviewHost host;

    /**
     * A null savedInstanceState leaves both paddings at 0, which later skips the preset branch in
     * onPreviewUpdate.
     */
    public VideoRendererPreviewDragController(PreviewHost host, Bundle savedInstanceState) {
        this.host = host;

        if (savedInstanceState != null) {
            horizontalPadding = savedInstanceState.getInt(HORIZONTAL_PADDING_KEY, 0);
            verticalPadding = savedInstanceState.getInt(VERTICAL_PADDING_KEY, 0);
        }

        VideoRendererAPI.setMainZoom(false);
    }

    /**
     * Subscribes to renderer box changes, which drive onPreviewUpdate; pair each call with
     * unregister.
     */
    public void register() {
        VideoRendererAPI.subscribeBoxesChanged(this);
    }

    public void unregister() {
        VideoRendererAPI.unsubscribeBoxesChanged(this);
    }

    /**
     * Later touches and preview callbacks see a null host and return early.
     */
    public void detachHost() {
        host = null;
    }

    public void restoreQuadrant() {
        updateQuadrantLocation();
    }

    /**
     * Only the paddings are saved; quadrant, ratio and frame position start from their defaults
     * after a restore.
     */
    public void saveState(Bundle outState) {
        outState.putInt(HORIZONTAL_PADDING_KEY, horizontalPadding);
        outState.putInt(VERTICAL_PADDING_KEY, verticalPadding);
    }

    /**
     * Renderer box callback: reapplies a restored padding once, otherwise shrinks the padding when
     * the box leaves the holder, then refreshes the host preview.
     */
    @Override
    public void onPreviewUpdate(int left, int right, int top, int bottom) {
        final PreviewHost currentHost = host;
        if (currentHost == null || !currentHost.isVideoReady() || currentHost.getVideoHolder() == null) {
            return;
        }
        // Returning right after the preset skips both the bounds check and the refresh for this
        // call; the renderer's next box update runs the normal path.
        if (!presetApplied) {
            presetApplied = true;
            if (verticalPadding > 0 && horizontalPadding > 0) {
                UiLog.debug(TAG, "onPreviewUpdate | set a preset position. | vertical padding: " + verticalPadding + " | horizontal padding: " + horizontalPadding);
                VideoRendererAPI.setPreviewPaddingVH(verticalPadding, horizontalPadding);
                return;
            }
        }
        View holder = currentHost.getVideoHolder();
        // Checked only once the holder is laid out; the coordinates are tested against the holder
        // size as the renderer reports them.
        if (holder.getWidth() > 0 && holder.getHeight() > 0
                && (left < 0 || bottom < 0 || top > holder.getHeight() || right > holder.getWidth())) {
            UiLog.errorMessage(TAG, "onPreviewUpdate | On preview update invalid preview location. | left=" + left + " | right=" + right + " | top=" + top + " | bottom=" + bottom);
            UiLog.debug(TAG, "onPreviewUpdate | video holder width: " + holder.getWidth() + " | video holder height: " + holder.getHeight());

            int verticalPaddingCorrection = 0;
            int horizontalPaddingCorrection = 0;

            // When both the left and right (or bottom and top) checks fail, the later check's
            // value replaces the earlier one.
            if (left < 0) {
                horizontalPaddingCorrection = Math.abs(left) + MIN_MARGIN;
            }

            if (bottom < 0) {
                verticalPaddingCorrection = Math.abs(bottom) + MIN_MARGIN;
            }

            // Example: holder width 1000, right 1020, horizontal padding 300 and MIN_MARGIN m give
            // a correction of 20 + m and a new padding of 280 − m.
            if (right > holder.getWidth()) {
                horizontalPaddingCorrection = Math.abs(right - holder.getWidth()) + MIN_MARGIN;
            }

            if (top > holder.getHeight()) {
                verticalPaddingCorrection = Math.abs(top - holder.getHeight()) + MIN_MARGIN;
            }

            UiLog.debug(TAG, "onPreviewUpdate | diff correction vertical: " + verticalPaddingCorrection + " | diff correction horizontal: " + horizontalPaddingCorrection);
            // Removing the correction from the current padding
            UiLog.debug(TAG, "onPreviewUpdate | current vertical padding: " + verticalPadding + " | current horizontal padding: " + horizontalPadding);
            verticalPadding = verticalPadding - verticalPaddingCorrection;
            horizontalPadding = horizontalPadding - horizontalPaddingCorrection;
            // The fields keep the reduced values even when these checks return early, so saveState
            // will store them.
            if (verticalPadding < 0 || horizontalPadding < 0) {
                UiLog.errorMessage(TAG, "onPreviewUpdate | Invalid preview padding dimensions. | mEventVerticalPadding=" + verticalPadding
                        + " | mEventHorizontalPadding=" + horizontalPadding);
                return;
            }

            if (verticalPadding > holder.getHeight() || horizontalPadding > holder.getWidth()) {
                UiLog.errorMessage(TAG, "onPreviewUpdate | Invalid padding. | mEventVerticalPadding=" + verticalPadding
                        + " | mEventHorizontalPadding=" + horizontalPadding + " | is higher than | holder height="
                        + holder.getHeight() + "  | holder width=" + holder.getWidth());
                return;
            }

            UiLog.debug(TAG, "onPreviewUpdate | updated vertical padding: " + verticalPadding + " | updated horizontal padding: " + horizontalPadding);
            VideoRendererAPI.setPreviewPaddingVH(verticalPadding, horizontalPadding);
        }

        // Runs inline on the main thread or is posted to it; host is read again inside because it
        // may be detached before a posted runnable runs.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (host != null) {
                    host.refreshPreview();
                }
            }
        });
    }

    @Override
    public void onRemoteUpdate(int left, int right, int top, int bottom) {

    }

    /**
     * Stores the corner locally as well, because onTouch reads it to pick the edges offsets are
     * measured from.
     */
    public void setPreviewFramePosition(VideoRendererAPI.PreviewFramePosition position) {
        previewFramePosition = position;
        VideoRendererAPI.setPreviewPosition(previewFramePosition);
    }

    /**
     * Tests a view point against the preview box after the same vertical flip onTouch uses;
     * negative coordinates are clamped to 0 first.
     */
    public boolean isPointInPreview(int x, int y) {
        View holder = host.getVideoHolder();
        if (holder == null) {
            return false;
        }

        final int surfaceViewX = x < 0 ? 0 : x;
        final int surfaceViewY = y < 0 ? 0 : y;

        // The top and bottom are subtracted from the holder height to get view-space rows.
        final Rect previewRect = VideoRendererAPI.getPreviewViewBox();
        final Rect newPreviewRect = new Rect(previewRect.left,
                holder.getHeight() - previewRect.top,
                previewRect.right,
                holder.getHeight() - previewRect.bottom);

        return newPreviewRect.contains(surfaceViewX, surfaceViewY);
    }

    /**
     * Runs synchronously when already on the main looper, otherwise posts to a new main-looper
     * Handler and returns at once.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Waits for the next layout pass of the holder, then re-anchors the preview to the saved
     * quadrant and reapplies padding scaled to the new width.
     */
    private void updateQuadrantLocation() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UiLog.debug(TAG, "updatePreviewBoxQuadrantLocation | run | start updating preview box quadrant location");
                final View holder = host != null ? host.getVideoHolder() : null;
                if (holder == null) {
                    return;
                }
                ViewTreeObserver vto = holder.getViewTreeObserver();
                if (vto != null) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on the first callback so the re-anchoring runs once per
                            // call, not on every later layout.
                            ViewUtils.removeOnGlobalLayoutListener(holder.getViewTreeObserver(), this);
                            switch (quadrantPosition) {
                                case LEFT_BOTTOM:
                                    setPreviewFramePosition(VideoRendererAPI.PreviewFramePosition.PREVIEW_FRAME_POS_BOTTOM_LEFT);
                                    break;
                                case LEFT_TOP:
                                    setPreviewFramePosition(VideoRendererAPI.PreviewFramePosition.PREVIEW_FRAME_POS_TOP_LEFT);
                                    break;
                                case RIGHT_BOTTOM:
                                    setPreviewFramePosition(VideoRendererAPI.PreviewFramePosition.PREVIEW_FRAME_POS_BOTTOM_RIGHT);
                                    break;
                                case RIGHT_TOP:
                                    setPreviewFramePosition(VideoRendererAPI.PreviewFramePosition.PREVIEW_FRAME_POS_TOP_RIGHT);
                                    break;
                                default:
                                    UiLog.errorMessage(TAG, "updatePreviewBoxQuadrantLocation | run | onGlobalLayout | Invalid preview quadrant position. | mFinalPreviewQuadrantPosition=" + quadrantPosition);
                                    setPreviewFramePosition(VideoRendererAPI.PreviewFramePosition.PREVIEW_FRAME_POS_TOP_RIGHT);
                                    break;
                            }

                            // Example: ratio 0.1 and new width 800 add 80 to the stored horizontal
                            // padding.
                            final int horizontal = (int) (horizontalRatio * holder.getWidth());
                            VideoRendererAPI.setPreviewPaddingVH(paddingVH[1], paddingVH[0] + horizontal);
                        }
                    });
                }
            }
        });
    }

    /**
     * Negative values are rejected before anything is sent or stored; accepted values become the
     * base that updateQuadrantLocation reuses.
     */
    public void setPreviewPadding(int vertical, int horizontal) {
        if (vertical < 0 || horizontal < 0) {
            UiLog.errorMessage(TAG, "setPreviewPaddingVH | Invalid set preview padding dimensions. | vertical=" + vertical + " | horizontal=" + horizontal);
            return;
        }

        VideoRendererAPI.setPreviewPaddingVH(vertical, horizontal);
        paddingVH[0] = horizontal;
        paddingVH[1] = vertical;
    }

    /**
     * Returns true on a down inside the preview so the rest of the gesture reaches this listener;
     * a down outside falls through to false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (host == null || !host.isVideoReady()) {
            return false;
        }

        // Negative coordinates are clamped to 0 so offsets and paddings are never computed from
        // points left of or above the view.
        int eventXCoord = (int) event.getX();
        int eventYCoord = (int) event.getY();
        if (eventXCoord < 0) {
            eventXCoord = 0;
        }
        if (eventYCoord < 0) {
            eventYCoord = 0;
        }

        // Converted the same way as in isPointInPreview, using the touched view's height instead
        // of the holder's.
        final Rect previewRect = VideoRendererAPI.getPreviewViewBox();
        final Rect newPreviewRect = new Rect(previewRect.left,
                v.getHeight() - previewRect.top,
                previewRect.right,
                v.getHeight() - previewRect.bottom);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (newPreviewRect.contains(eventXCoord, eventYCoord)) {
                    int rightEdge = newPreviewRect.right;
                    int topEdge = newPreviewRect.top;
                    int leftEdge = newPreviewRect.left;
                    int bottomEdge = newPreviewRect.bottom;

                    // Offsets are measured from the edges the current corner anchors to, e.g.
                    // TOP_RIGHT with right edge 900 and touch x 850 gives touchOffsetX 50.
                    switch (previewFramePosition) {
                        case PREVIEW_FRAME_POS_TOP_RIGHT:
                            touchOffsetY = eventYCoord - topEdge;
                            touchOffsetX = rightEdge - eventXCoord;
                            break;
                        case PREVIEW_FRAME_POS_TOP_LEFT:
                            touchOffsetY = eventYCoord - topEdge;
                            touchOffsetX = eventXCoord - leftEdge;
                            break;
                        case PREVIEW_FRAME_POS_BOTTOM_RIGHT:
                            touchOffsetY = bottomEdge - eventYCoord;
                            touchOffsetX = rightEdge - eventXCoord;
                            break;
                        case PREVIEW_FRAME_POS_BOTTOM_LEFT:
                            touchOffsetY = bottomEdge - eventYCoord;
                            touchOffsetX = eventXCoord - leftEdge;
                            break;
                        default:
                            UiLog.errorMessage(TAG, "onTouch | ACTION_DOWN | Invalid preview frame position. | mPreviewFramePosition=" + previewFramePosition);
                            touchOffsetY = eventYCoord - topEdge;
                            touchOffsetX = rightEdge - eventXCoord;
                            break;
                    }

                    dragging = true;
                    return true;
                }
                break;
            }

            // Consumes every move, but changes padding only after a down that started inside the
            // preview.
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // Mirrors the touch point so it is measured from the anchored edges, e.g.
                    // TOP_RIGHT in a 1000-wide view turns x 700 into 300.
                    switch (previewFramePosition) {
                        case PREVIEW_FRAME_POS_TOP_RIGHT:
                            eventXCoord = v.getWidth() - eventXCoord;
                            break;
                        case PREVIEW_FRAME_POS_TOP_LEFT:
                            break;
                        case PREVIEW_FRAME_POS_BOTTOM_RIGHT:
                            eventYCoord = v.getHeight() - eventYCoord;
                            eventXCoord = v.getWidth() - eventXCoord;
                            break;
                        case PREVIEW_FRAME_POS_BOTTOM_LEFT:
                            eventYCoord = v.getHeight() - eventYCoord;
                            break;
                        default:
                            UiLog.errorMessage(TAG, "onTouch | ACTION_MOVE | Invalid preview frame position. | mPreviewFramePosition=" + previewFramePosition);
                            eventXCoord = v.getWidth() - eventXCoord;
                            break;
                    }

                    //Validation to avoid left or top invalid dimensions
                    if (eventYCoord - touchOffsetY < MIN_MARGIN) {
                        eventYCoord = touchOffsetY + MIN_MARGIN;
                    }

                    // Example: mirrored x 300 minus offset 50 gives horizontal padding 250; below
                    // MIN_MARGIN it would be raised to MIN_MARGIN.
                    if (eventXCoord - touchOffsetX < MIN_MARGIN) {
                        eventXCoord = touchOffsetX + MIN_MARGIN;
                    }

                    verticalPadding = eventYCoord - touchOffsetY;
                    horizontalPadding = eventXCoord - touchOffsetX;

                    //Validation to avoid right or bottom invalid dimensions
                    if (eventYCoord + newPreviewRect.height() - touchOffsetY >= v.getHeight() - MIN_MARGIN) {
                        verticalPadding = v.getHeight() - newPreviewRect.height() - MIN_MARGIN;
                    }

                    // Caps padding so the far edge stays MIN_MARGIN from the opposite view edge;
                    // this uses the preview size captured before this move.
                    if (eventXCoord + newPreviewRect.width() - touchOffsetX >= v.getWidth() - MIN_MARGIN) {
                        horizontalPadding = v.getWidth() - newPreviewRect.width() - MIN_MARGIN;
                    }

                    // The padding goes to the renderer first, then the host is notified that the
                    // preview moved.
                    VideoRendererAPI.setPreviewPaddingVH(verticalPadding, horizontalPadding);
                    host.onPreviewMoved();
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            // Runs even if no drag was in progress, refreshing the host and recording the release
            // quadrant and gap ratio for later restores.
            case MotionEvent.ACTION_UP: {
                dragging = false;
                // force refresh
                host.refreshPreview();

                host.onPreviewMoved();

                quadrantPosition = getQuadrantPosition(v);
                updateHorizontalRatio(v);
                return true;
            }
        }

        return false;
    }

    /**
     * Picks the quadrant from the preview centre against the view centre, after the same vertical
     * flip; a centre on either midline falls to LEFT_TOP.
     */
    private PreviewQuadrantPosition getQuadrantPosition(View parent) {
        Rect previewRect = VideoRendererAPI.getPreviewViewBox();
        final Rect newPreviewRect = new Rect(previewRect.left,
                parent.getHeight() - previewRect.top,
                previewRect.right,
                parent.getHeight() - previewRect.bottom);
        final Rect parentRect = new Rect(0,
                0,
                parent.getWidth(),
                parent.getHeight());

        int previewX = newPreviewRect.centerX();
        int previewY = newPreviewRect.centerY();
        int centerX = parentRect.centerX();
        int centerY = parentRect.centerY();

        if (previewX > centerX && previewY > centerY) {
            return PreviewQuadrantPosition.RIGHT_BOTTOM;
        } else if (previewX > centerX && previewY < centerY) {
            return PreviewQuadrantPosition.RIGHT_TOP;
        } else if (previewX < centerX && previewY > centerY) {
            return PreviewQuadrantPosition.LEFT_BOTTOM;
        } else {
            return PreviewQuadrantPosition.LEFT_TOP;
        }
    }

    private enum PreviewQuadrantPosition {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }

    /**
     * Example: width 1000, box left 700 and right 900 give gaps 700 and 100, so the ratio becomes
     * 0.1.
     */
    private void updateHorizontalRatio(View parent) {
        final Rect previewRect = VideoRendererAPI.getPreviewViewBox();
        final int padding = Math.min(previewRect.left, parent.getWidth() - previewRect.right);
        horizontalRatio = (padding * 1.0f) / parent.getWidth();
    }

    /**
     * Lets the host tell whether the one-time preset check has already run.
     */
    public boolean isPresetApplied() {
        return presetApplied;
    }
}
