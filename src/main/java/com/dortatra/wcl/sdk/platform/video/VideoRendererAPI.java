package com.dortatra.wcl.sdk.platform.video;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.widget.TextView;

import com.dortatra.wcl.ReportManagerAPI;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static front end for a native video renderer. At most one target view is held, either a
 * GLSurfaceView or a GLTextureView, because every init clears both slots before filling one.
 */
public class VideoRendererAPI {
	static final String     TAG         = "COMLib.VideoRendererAPI";
	
    private static GLSurfaceView mView = null;
	private static GLTextureView mViewExp = null;
    private static GLRenderer mRenderer = null;
    /**
     * One timer thread is shared by all animation runs. The timer object is also the lock that
     * guards mAnimTask. It is created when the class loads and is never cancelled here.
     */
    private static Timer mAnimTimer = new Timer("VideoRenderer animation timer");
    private static TimerTask mAnimTask;

	/** Video layout types */
	@SuppressWarnings("unused") // DO NOT REMOVE: jni usage
	public enum LayoutType 
	{
		LAYOUT_BOTH,                    // both streams: main and preview (if active)
		LAYOUT_MAIN,                    // main video stream only
		LAYOUT_PREVIEW,                 // preview video stream only
		LAYOUT_PREVIEW_AS_BOTH,         // preview video stream only, but keep occupying the entire screen as if both streams are visible
		LAYOUT_BOTH_ALWAYS_PRESENT,     // both streams: main and preview (always present regardless of local capture device state)
		LAYOUT_SPLIT;                   // both streams: side-by-side setup
	};

	/** Preview Frame style types */
	@SuppressWarnings("unused") // DO NOT REMOVE: jni usage
	public enum PreviewFrameStyle
	{
		PREVIEW_FRAME_STYLE_FRAME,              // the preview window has a static frame which has a corner radius that can be changed
		PREVIEW_FRAME_STYLE_ROUND_BOX,          // the preview window has rounded corners that by default are circular; the layout is square
		PREVIEW_FRAME_STYLE_ROUND_SQUARE;       // the preview window has squished rounded corners that by default look like a square but their size can be changed		
	};

	/** Preview Frame position types */
	@SuppressWarnings("unused") // DO NOT REMOVE: jni usage
	public enum PreviewFramePosition
	{
		PREVIEW_FRAME_POS_TOP_LEFT,
		PREVIEW_FRAME_POS_TOP_RIGHT,
		PREVIEW_FRAME_POS_BOTTOM_LEFT,
		PREVIEW_FRAME_POS_BOTTOM_RIGHT
	};

	@SuppressWarnings("unused") // DO NOT REMOVE: jni usage
	public enum AnimationEntity
	{
		ANIMATION_GLOBAL_PADDING_LEFT,
		ANIMATION_GLOBAL_PADDING_RIGHT,
		ANIMATION_GLOBAL_PADDING_TOP,
		ANIMATION_GLOBAL_PADDING_BOTTOM
	};

	/** Video boxes interface*/
	public interface VideoBoxesChangedCallback
	{
		/* Remote box change */
		public abstract void onRemoteUpdate(int right, int top, int left, int bottom);
		/* Preview box change */
		public abstract void onPreviewUpdate(int right, int top, int left, int bottom);
	}
	/**
	 * This is a HashSet, so subscribing the same callback twice registers it once. All access
	 * synchronizes on the set itself.
	 */
	private static Set<VideoBoxesChangedCallback> mBoxesChangedCbs = new HashSet<VideoBoxesChangedCallback>();

	/** resize interface. */
	public interface RenderResizedCallback
	{
		/* window resized */
		public abstract void onResize();
	}
	private static Set<RenderResizedCallback> mRenderResizedCbs = new HashSet<RenderResizedCallback>();


	/**
	 * Prepare object for rendering.
	 * 
	 * @param glsurfaceview canvas to use for rendering
	 */
	public static void init(GLSurfaceView glsurfaceview) {
		init(glsurfaceview, null);
	}
	
	/**
	 * Prepare object for rendering.
	 * 
	 * @param glsurfaceview canvas to use for rendering
	 * @param statusView text view used to display status of prepare for
	 */
	public static void init(GLSurfaceView glsurfaceview, TextView statusView) {
		// All three fields are cleared first, so the previous target is dropped even when the new
		// view is null.
		mView = null;
		mViewExp = null;
		mRenderer = null;
		if (glsurfaceview != null) {
			final GLRenderer renderer = new GLRenderer(statusView);
			// The context version and config chooser must be set before setRenderer, as
			// GLSurfaceView requires. Passing false to setEGLConfigChooser requests a config
			// without a depth buffer.
			glsurfaceview.setEGLContextClientVersion(2);
			glsurfaceview.setEGLConfigChooser(false);
			glsurfaceview.setRenderer(renderer);
			// Frames are drawn only when invalidate() calls requestRender.
			glsurfaceview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			mView = glsurfaceview;
			mRenderer = renderer;
		} else {
			// With no view, only the native side is reset, and the GL context is kept.
			reset(false);
		}
		// Debug
		ReportManagerAPI.debug(TAG, "init view=" + mView + " renderer=" + mRenderer);
	}
	
    public static void init(GLTextureView gltextureview) {
        init(gltextureview, null);
    }
    
    /**
     * Same sequence as the GLSurfaceView overload. Mode 0 has the same value as
     * GLSurfaceView.RENDERMODE_WHEN_DIRTY.
     */
    public static void init(GLTextureView gltextureview, TextView statusView) {
        mView = null;
        mViewExp = null;
        mRenderer = null;
        if (gltextureview != null) {
            final GLRenderer renderer = new GLRenderer(statusView);
            gltextureview.setEGLContextClientVersion(2);
            gltextureview.setEGLConfigChooser(false);
            gltextureview.setRenderer(renderer);
            gltextureview.setRenderMode(0); // render only when requested
            mViewExp = gltextureview;
            mRenderer = renderer;
        } else {
            reset(false);
        }
    }
	
	public static void clearDrawing() {
		if (mRenderer != null) {
			mRenderer.clear();
		}
	}
	
	/**
	 * The renderer is reset first, then the native wrapper, which is reset even when there is no
	 * renderer.
	 */
	public static void resetGL(boolean destroyContext) {
		if (mRenderer != null) {
			mRenderer.reset(destroyContext);
		}
		reset(destroyContext);
	}
		
	public static int getFPS() {
		if (mRenderer != null) {
			return mRenderer.getFPS();
		}
		// -1 means init has not set up a renderer.
		return -1;
	}
	
    /**
     * Only one of the two views can be set. Before init, or after init(null), this does nothing.
     */
    public static void invalidate() {
        if (mView != null) {
            mView.requestRender();
        }
        else if (mViewExp != null) {
            mViewExp.requestRender();
        }
    }
	
	/**
	 * Enable/disable zoom in main view
	 * 
	 * @param enable if true, zoom is enabled; otherwise, it's disabled
	 */
	public static native void setMainZoom(boolean enable);
	
	/**
	 * Enable/disable blur in main view
	 * 
	 * @param enable if true, blur is enabled; otherwise, it's disabled
	 */
	public static native void setMainBlur(boolean enable);
	
	/**
	 * Set background color
	 * 
	 * @param r RED color value 0-255
	 * @param g GREEN color value 0-255
	 * @param b BLUE color value 0-255
	 * @param a ALPHA color value 0-255
	 */
	public static native void setBackgroundColor(short r, short g, short b, short a);
	
	/**
	 * Enable/disable transparency of the preview window
	 * 
	 * @param enable if true, transparency is enabled; otherwise, it's disabled
	 * @param alpha alpha value applied when transparency is enabled
	 */
	public static native void setPreviewTransparency(boolean enable, float alpha);
	
	/**
	 * Define the corner radius of preview window (only applies to PREVIEW_FRAME_STYLE_FRAME frame style)
	 * 
	 * @param r radius size
	 */
	public static native void setPreviewCornerRadius(float r);

	/**
	 * Set the position of the main window inside the preview frame and computes if it's an
	 * absolute position.
	 * Note: that it ignores the preview padding
	 * 
	 * @param x X position
	 * @param y Y position
	 */
	public static native void setPreviewAbsolutePosition(int x, int y);
	
	/**
	 * Enable/Disable size control on preview window by user
	 * 
	 * @param enable if true, user can resize the preview window; otherwise, he cannot
	 * @param scale screen scale applied to preview window if user enabled it (1.0 means original size here)
	 */
	public static native void setPreviewSizeControl(boolean enable, float scale);
	
	/**
	 * Set the position of the preview window
	 * 
	 * @param pos the position
	 */
	public static native void setPreviewPosition(PreviewFramePosition pos);
	
	/**
	 * Set the preview frame style
	 * 
	 * @param style frame style
	 */
	public static native void setPreviewStyle(PreviewFrameStyle style);

	/**
	 * Set the padding (both vertical and horizontal) for the preview window
	 * 
	 * @param padding
	 */
	public static native void setPreviewPadding(int padding);

	/**
	 * Set the vertical and horizontal padding of the preview view
	 * 
	 * @param verticalPadding
	 * @param horizontalPadding
	 */
	public static native void setPreviewPaddingVH(int verticalPadding, int horizontalPadding);
	
	/**
	 * Set padding in the gl surface
	 * 
	 * @param left
	 * @param right
	 * @param top
	 * @param bottom
	 */
	public static native void setGlobalPadding(int left, int right, int top, int bottom);

	/**
	 * Set the params to apply on the remote surface
	 * 
	 * @param a sharpness
	 */
	public static native void setRemoteImageSharp(int a);

	/**
	 * Get the preview rect location
	 */
	public static native Rect getPreviewViewBox();
	
	/**
	 * Get the remote rect location
	 */
	public static native Rect getRemoteViewBox();
	
	/**
	 * Indicates UI pointer was moved
	 */
	public static native void pointerMove(int x, int y);
	
	/**
	 * Indicates UI pointer action
	 */
	public static native void pointerAction(int x, int y, boolean dragging);
	
	/**
	 * Set the layout type
	 */
	public static native void setLayoutType(LayoutType type);
    
	/**
	 * Start animation routine
	 */
	public static native void animStart();

	/**
	 * Animation process (or step).
	 */
	public static native void animProcess();

	/**
	 * Add global animation
	 * 
	 * @param entity chosen entity
	 * @param startValue starting value
	 * @param endValue finishing value
	 * @param msDuration duration in milliseconds
	 */
	public static native void animAddGlobal(AnimationEntity entity, int startValue, int endValue, int msDuration);
    
	/**
	 * Reset current wrapper
	 * 
	 * @param destroyContext indicate that GL context should be destroyed
	 */
	private static native void reset(boolean destroyContext);
	
	/**
	 * Animation route start/stop
	 */
	protected static void jniAnimationStart()
	{
		// Holding the timer lock makes start and stop from different threads see a single task. A
		// second start while one is running is ignored.
		synchronized (mAnimTimer) {
			if (mAnimTask != null) return;
			mAnimTask = new TimerTask() {
				@Override
				public void run() {
					// The task keeps firing after the view is cleared, but it skips the native
					// step until a view is set again.
					if (mView != null || mViewExp != null)
						animProcess();
				}
			};
			// Runs with no initial delay, then every 33 ms, which is 1000 / 33 ≈ 30 steps per
			// second. At a fixed rate, late runs are executed back to back to catch up.
			mAnimTimer.scheduleAtFixedRate(mAnimTask, 0, 33);	// ~30fps
		}
	}
	protected static void jniAnimationStop()
	{
		synchronized (mAnimTimer) {
			if (mAnimTask != null) {
				// A cancelled TimerTask cannot be scheduled again, so start always creates a new
				// one. The shared timer stays alive for it.
				mAnimTask.cancel();
			}
			mAnimTask = null;
		}
	}
	
	/**
	 * Video boxes notification
	 */
	protected static void jniNotifyRemoteBoxChanged(int right, int top, int left, int bottom)
	{
		synchronized (mBoxesChangedCbs) {
			// Callbacks run while the set's lock is held. A callback must not subscribe or
			// unsubscribe on this thread, because changing the set during iteration throws
			// ConcurrentModificationException.
			for(VideoBoxesChangedCallback cb: mBoxesChangedCbs) {
				cb.onRemoteUpdate(right, top, left, bottom);
			}
		}
	}
	protected static void jniNotifyPreviewBoxChanged(int right, int top, int left, int bottom)
	{
		synchronized (mBoxesChangedCbs) {
			for(VideoBoxesChangedCallback cb: mBoxesChangedCbs) {
				cb.onPreviewUpdate(right, top, left, bottom);
			}
		}
	}
	public static void subscribeBoxesChanged(VideoBoxesChangedCallback cb)
	{
		synchronized (mBoxesChangedCbs) {
			mBoxesChangedCbs.add(cb);
		}
	}
	public static void unsubscribeBoxesChanged(VideoBoxesChangedCallback cb)
	{
		synchronized (mBoxesChangedCbs) {
			mBoxesChangedCbs.remove(cb);
		}
	}
	
	/**
	 * Render resize notification
	 */
	protected static void jniNotifyResized()
	{
		synchronized (mRenderResizedCbs) {
			// Same rule as the box callbacks: resize callbacks run under the set's lock and must
			// not change the set.
			for(RenderResizedCallback cb: mRenderResizedCbs) {
				cb.onResize();
			}
		}
	}
	public static void subscribeRenderResizedChanged(RenderResizedCallback cb)
	{
		synchronized (mRenderResizedCbs) {
			mRenderResizedCbs.add(cb);
		}
	}
	public static void unsubscribeRenderResizedChanged(RenderResizedCallback cb)
	{
		synchronized (mRenderResizedCbs) {
			mRenderResizedCbs.remove(cb);
		}
	}

}
