/*
 * Keeps a view inside its parent, lets the user drag it, and stores where it was left as fractions
 * of the parent's visible area. The position lives in offsetX and offsetY. moveTo clamps them to
 * the parent's visible rect, and hide clamps them again to the custom or screen bounds and writes
 * them to view.x and view.y. Touches are passed to a DragTouchListener that is given this helper
 * as its controller. reset turns the final offsets into ratios kept in a fragment-scoped
 * ViewModel. Each parent layout change re-reads the bounds and re-places the view from those
 * ratios, or near the top-right corner before any drag.
 */
package com.calmetra.wmc.video.ui

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calmetra.wmc.overlayengine.DragState
import com.calmetra.wmc.overlayengine.DragTouchListener
import com.calmetra.wmc.overlayengine.OverlayController
import com.calmetra.wmc.utils.AppUtils
import kotlin.math.max
import kotlin.math.min
import unnamed.ResourceHelperKt

/**
 * A helper class to allow dragging a view and move its position.
 */
class DraggableViewHelper(
    private val view: View,
    private val rightOffset: Int,
    private val topOffset: Int,
    fragment: Fragment,
    private var listener: DragListener?
) : View.OnTouchListener, OverlayController, LifecycleObserver,
    View.OnLayoutChangeListener {
    private var offsetX = 0
    private var offsetY = 0
    private val visibleRect = Rect()
    private val fullRect = Rect()
    private val customRect = Rect()
    /**
     * Receives every touch from onTouch, and it is given this helper as its OverlayController.
     */
    private val touchHandler = DragTouchListener(DragState(), this)
    /**
     * Scoped to the fragment through ViewModelProvider, so the saved ratios and the manual flag
     * outlive a re-created helper for the same fragment.
     */
    private val dragState: DraggableViewModel

    /**
     * An empty custom rect, which is the default until setCustomBounds sets one, means the whole
     * screen is the limit.
     */
    private val activeBounds get() = if (!customRect.isEmpty) customRect else fullRect

    init {
        // The view must already have a parent View when the helper is built, because the parent's
        // layout changes drive all later repositioning.
        val parent = view.parent as View
        dragState = ViewModelProvider(fragment).get(DraggableViewModel::class.java)
        parent.addOnLayoutChangeListener(this)
        updateFullRect()
        // A parent that has not been measured yet has no visible rect, so placement waits for the
        // first onLayoutChange.
        if (parent.height != 0 && parent.width != 0) {
            parent.getLocalVisibleRect(visibleRect)
            updatePosition()
        }
    }

    private fun updatePosition() {
        if (!dragState.manual) {
            // Default spot near the top-right corner: with a visible right edge of 1080,
            // rightOffset 40 and a 200-pixel-wide view, offsetX is 840.
            offsetX = visibleRect.right - rightOffset - view.width
            offsetY = topOffset
        } else {
            // Restores a dragged position: ratioX 0.5 over a 1080-wide visible rect gives offsetX
            // 540.
            offsetX = (dragState.ratioX * (visibleRect.right - visibleRect.left)).toInt()
            offsetY = (dragState.ratioY * (visibleRect.bottom - visibleRect.top)).toInt()
        }
        // moveTo only clamps to the visible rect; hide then clamps to the active bounds and
        // actually moves the view.
        moveTo(offsetX, offsetY)
        hide()
    }

    private fun updateFullRect() {
        // The screen size is re-read on each layout change, so the fallback bounds follow
        // screen-size changes.
        val screenSize = AppUtils.getScreenSize(ResourceHelperKt.getContext())
        fullRect.set(0, 0, screenSize.x, screenSize.y)
    }

    /**
     * Removes the helper.
     */
    fun detach() {
        (view.parent as View).removeOnLayoutChangeListener(this)
        view.setOnTouchListener(null)
        listener = null
    }

    /**
     * Sets the area that the draggable view can be dragged within.
     *
     * @param left the left position.
     * @param top the top position.
     * @param right the right position.
     * @param bottom the bottom position.
     */
    fun setCustomBounds(left: Int, top: Int, right: Int, bottom: Int) {
        customRect.set(left, top, right, bottom)
    }

    override fun getIndex() = offsetX

    override fun getOrientation() = offsetY

    override fun moveTo(x: Int, y: Int) {
        // Keeps the whole view inside the visible rect: with left 0, right 1080 and width 200, an
        // x of 1000 becomes 880 and an x of -50 becomes 0.
        offsetX = min(max(x, visibleRect.left), visibleRect.right - view.width)
        offsetY = min(max(y, visibleRect.top), visibleRect.bottom - view.height)
    }

    override fun hitTest(x: Int, y: Int) = true

    override fun onClick() {}

    override fun onDragStart() {}

    override fun show() {}

    /**
     * Clamps the offsets to the active bounds and applies them to view.x and view.y; this is the
     * only place in the helper that moves the view.
     */
    override fun hide() {
        val activeBounds = activeBounds
        offsetX = min(max(offsetX, activeBounds.left), activeBounds.right - view.width)
        view.x = offsetX.toFloat()
        offsetY = min(max(offsetY, activeBounds.top), activeBounds.bottom - view.height)
        view.y = offsetY.toFloat()
    }

    override fun isVisible() = true

    override fun reset() {
        // Stores the current offset as a fraction of the visible rect, so the spot can be rebuilt
        // at another size: offsetX 540 with left 0 and right 1080 gives 0.5.
        val ratioX = (index - visibleRect.left).toFloat() / (visibleRect.right - visibleRect.left)
        val ratioY =
            (orientation - visibleRect.top).toFloat() / (visibleRect.bottom - visibleRect.top)
        dragState.apply {
            // Once this is set, later layout changes place the view from these ratios instead of
            // the default corner.
            this.manual = true
            this.ratioX = ratioX
            this.ratioY = ratioY
        }
        listener?.onDragEnd()
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Runs on every layout pass of the parent, refreshing both bounds and re-applying the
        // position.
        updateFullRect()
        val parent = view.parent as View
        parent.getLocalVisibleRect(visibleRect)
        updatePosition()
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return touchHandler.onTouch(view, event)
    }

    /**
     * manual stays false until the first reset, and while it is false updatePosition uses the
     * default corner placement.
     */
    class DraggableViewModel(
        /**
         * The X position on the parent of dragged view computed as ratio.
         */
        var ratioX: Float = 0.0f,
        /**
         * The Y position on the parent of dragged view computed as ratio.
         */
        var ratioY: Float = 0.0f
    ) : ViewModel() {
        /**
         * A flag to define the dragging scenario.
         */
        var manual: Boolean = false
    }

    interface DragListener{
        fun onDragEnd()
    }

    companion object {

        /**
         * Creates the helper.
         *
         * @param view the draggable view whose position will be updated.
         */
        @JvmStatic
        @JvmOverloads
        @JvmName("createHelperWithListener")
        fun createHelper(
            view: View,
            rightOffset: Int,
            topOffset: Int,
            fragment: Fragment,
            listener: DragListener? = null
        ) =
            DraggableViewHelper(view, rightOffset, topOffset, fragment, listener).apply {
                // Installs the helper as the view's touch listener, which detach later clears;
                // @JvmOverloads also gives Java callers a form without the listener.
                view.setOnTouchListener(this)
            }

        /**
         * Releases the helper.
         *
         * @param draggableViewHelper The helper to release.
         */
        @JvmStatic
        fun releaseHelper(draggableViewHelper: DraggableViewHelper) {
            draggableViewHelper.detach()
        }
    }
}
