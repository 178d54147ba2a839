/*
 * Shows a camera preview box with a media surface and two icon buttons, and switches it between a
 * small box and one that fills its parent. setFullscreen hides or shows the icons and then calls
 * updateLayout. updateLayout also runs on attach and on configuration change, so the box size
 * follows the screen orientation. While fullscreen, this view takes every touch instead of its
 * children, and any visibility change is copied onto the surface.
 */
package com.calmetra.wmc.video.ui

import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galsavik.join.R
import com.dortatra.wcl.sdk.media.MediaSurfaceView

class MediaPreviewView(context: Context) : RelativeLayout(context) {
    lateinit var surface: MediaSurfaceView
    lateinit var switchCamera: ImageView
    lateinit var cancel: ImageView
    private var fullscreen = false

    init {
        inflate(context, R.layout.media_preview_view, this)

        surface = requireViewById(R.id.sv_capture)
        switchCamera = requireViewById(R.id.iv_switch_camera)
        cancel = requireViewById(R.id.iv_cancel)
    }

    /**
     * Edits the params the parent already assigned and assigns them back, which asks for a new
     * layout pass.
     */
    private fun updateLayout() {
        val params = layoutParams

        if (fullscreen) {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT

            val surfaceParams = surface.layoutParams as RelativeLayout.LayoutParams
            surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            surfaceParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
            surfaceParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            surface.layoutParams = surfaceParams

            // Moves the view to the parent's origin, so a box that was placed elsewhere now covers
            // the whole parent.
            x = 0f
            y = 0f
        } else {
            val res = resources
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT

            val surfaceParams = surface.layoutParams
            val height = res.getDimensionPixelSize(R.dimen.camera_video_preview_height)
            val width = res.getDimensionPixelSize(R.dimen.camera_video_preview_width)

            // Portrait uses the dimens as given; landscape swaps them, so a 120 wide by 160 tall
            // preview becomes 160 wide by 120 tall.
            if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                surfaceParams.width = width
                surfaceParams.height = height
            } else {
                surfaceParams.height = width
                surfaceParams.width = height
            }

            surface.layoutParams = surfaceParams
        }

        layoutParams = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateLayout()

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        //Intercept all touch events while fullscreen
        return if (fullscreen) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    fun setFullscreen(fullscreen: Boolean) {
        // Returns early when the state is unchanged, which skips a needless layout pass.
        if (this.fullscreen == fullscreen) {
            return
        }

        this.fullscreen = fullscreen

        if (this.fullscreen) {
            switchCamera.visibility = View.GONE
            cancel.visibility = View.GONE
        } else {
            switchCamera.visibility = View.VISIBLE
            cancel.visibility = View.VISIBLE
        }

        updateLayout()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Keeps the surface child's visibility the same as this view's.
        surface.visibility = visibility
    }
}
