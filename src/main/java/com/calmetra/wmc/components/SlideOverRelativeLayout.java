/*
 * Detects drags that begin in a strip along the left or right edge and hands the whole gesture to
 * an OnInterceptTouchListener instead of the children. A down event inside an enabled strip sets
 * sliding. While sliding is set, both touch methods consume and forward every event, and
 * onTouchEvent also tracks horizontal velocity so that the closing up or cancel is followed by
 * onSlideVelocity. The strips are sized from the dimensions cached in onSizeChanged, so edge
 * detection is only switched on once the view has a size. setIsAnimating blocks all touches.
 */
package com.calmetra.wmc.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.DeviceUtils;

import unnamed.StoreFontTextViewStyleable;
import androidx.core.view.VelocityTrackerCompat;

public class SlideOverRelativeLayout extends RelativeLayout {

	private boolean leftDetection;
	private boolean rightDetection;
	/**
	 * Fraction of the width that forms each edge strip; it stays 0 when the view is built without
	 * attributes, which leaves both strips without width.
	 */
	private float dragDetectionRatio;
	private int width, height;
	private OnInterceptTouchListener listener;
	private int topInset, bottomInset;
	private VelocityTracker velocityTracker;
	/**
	 * True from the down event that starts a slide until an up or cancel ends it.
	 */
	private boolean sliding;
	/**
	 * Horizontal velocity in pixels per second from the latest move; reset to 0 whenever events
	 * fall through to the default handling.
	 */
	private float velocity;
	private boolean slideVisible;
	private boolean animating;

	public SlideOverRelativeLayout(Context context) {
		super(context);
		readAttributes(context, null, 0);
	}

	public SlideOverRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	public SlideOverRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {

		// In the layout editor no attributes or theme values are read, so the fields keep their
		// defaults.
		if (isInEditMode()) {
			return;
		}

		if (attrs != null) {
			// Index 2 is the top inset, 0 the bottom inset and 1 the ratio, whose default comes
			// from the current theme.
			TypedArray ta = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.SlideOverRelativeLayout, defStyle, 0);
			topInset = ta.getDimensionPixelSize(2, 0);
			bottomInset = ta.getDimensionPixelSize(0, 0);
			dragDetectionRatio = ta.getFloat(1, ThemeAttributes.INSTANCE.getFloat(R.attr.viewSlideOverDragDetection));
			ta.recycle();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// While an animation runs every event is consumed here, so children get nothing and the
		// listener is not called.
		if (animating) {
			return true;
		}

		if (listener == null || (!leftDetection && !rightDetection)) {
			velocity = 0;
			return super.onInterceptTouchEvent(event);
		}

		// An up or cancel clears sliding before the checks below, so this method does not forward
		// the closing event.
		if (event.getAction() == MotionEvent.ACTION_CANCEL ||
			event.getAction() == MotionEvent.ACTION_UP) {
			sliding = false;
		}

		if (sliding) {
			listener.onSlideTouch(event);
			return true;
		}

		if (shouldStartSlide(event)) {
			sliding = true;
			listener.onSlideTouch(event);
			return true;
		}

		sliding = false;
		velocity = 0;
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// UNSPECIFIED becomes AT_MOST with the same size and the other modes keep theirs, so
		// RelativeLayout always measures against a bound; for example UNSPECIFIED 0 becomes
		// AT_MOST 0.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
			case MeasureSpec.UNSPECIFIED:
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, 1 << 30), MeasureSpec.AT_MOST);
				break;
			case MeasureSpec.AT_MOST:
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, 1 << 30), MeasureSpec.AT_MOST);
				break;
			case MeasureSpec.EXACTLY:
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, 1 << 30), MeasureSpec.EXACTLY);
				break;
		}

		int width = MeasureSpec.getSize(widthMeasureSpec);
		switch (MeasureSpec.getMode(widthMeasureSpec)) {
			case MeasureSpec.UNSPECIFIED:
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(width, 1 << 30), MeasureSpec.AT_MOST);
				break;
			case MeasureSpec.AT_MOST:
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(width, 1 << 30), MeasureSpec.AT_MOST);
				break;
			case MeasureSpec.EXACTLY:
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(width, 1 << 30), MeasureSpec.EXACTLY);
				break;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	@Override
	@SuppressLint({"ClickableViewAccessibility", "MissingSuperCall"})
	public boolean onTouchEvent(MotionEvent event) {

		if (animating) {
			return true;
		}

		if (listener == null || (!leftDetection && !rightDetection)) {
			velocity = 0;
			return super.onTouchEvent(event);
		}

		// Velocity is updated first, so on an up or cancel onSlideVelocity receives the value
		// computed at the last move.
		trackVelocity(event);

		// The final event is forwarded, then the velocity. Because only a down can start a slide,
		// this event then falls through to the default handling and the velocity is reset.
		if (sliding && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
			sliding = false;
			listener.onSlideTouch(event);
			listener.onSlideVelocity(event, velocity);
		}

		if (sliding) {
			listener.onSlideTouch(event);
			return true;
		}

		if (shouldStartSlide(event)) {
			sliding = true;
			listener.onSlideTouch(event);
			return true;
		}

		sliding = false;
		velocity = 0;
		return super.onTouchEvent(event);
	}

	public void setIsAnimating(boolean animate) {
		this.animating = animate;
	}

	/**
	 * Stored only for isSlideVisible; touch handling never reads it.
	 */
	public void setIsSlideVisible(boolean slideVisible) {
		this.slideVisible = slideVisible;
	}

	public void setLeftDetection(final boolean enable) {
		// Before the view has a size, the call reposts itself and retries until width and height
		// are both positive. When DeviceUtils.hasSystemGestureInsets reports true, the edge stays
		// off whatever was requested.
		if (getWidth() > 0 && getHeight() > 0) {
			if (DeviceUtils.hasSystemGestureInsets(this)) {
				leftDetection = false;
			} else {
				leftDetection = enable;
			}
		} else {
			post(() -> setLeftDetection(enable));
		}
	}

	public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
		this.listener = listener;
	}

	/**
	 * Same retry and gesture-inset rule as setLeftDetection, applied to the right strip.
	 */
	public void setRightDetection(final boolean enable) {
		if (getWidth() > 0 && getHeight() > 0) {
			if (DeviceUtils.hasSystemGestureInsets(this)) {
				rightDetection = false;
			} else {
				rightDetection = enable;
			}
		} else {
			post(() -> setRightDetection(enable));
		}
	}

	private void trackVelocity(MotionEvent event) {
		// For a move the action index is 0, so the velocity read below is that of the first
		// pointer.
		int index = event.getActionIndex();
		int action = event.getActionMasked();
		int id = event.getPointerId(index);

		switch (action) {
			// Each gesture starts from an empty tracker; an existing one is cleared rather than
			// replaced.
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}
				velocityTracker.addMovement(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);
				// A unit of 1000 gives pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				velocity = VelocityTrackerCompat.getXVelocity(velocityTracker, id);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The tracker is released at the end of each gesture and obtained again on the
				// next down or move.
				if (velocityTracker != null) {
					velocityTracker.recycle();
				}
				velocityTracker = null;
				break;
		}
	}

	/**
	 * Only a down event can start a slide. When the right edge is enabled and the press is inside
	 * its strip, a slide starts; otherwise the left edge is checked. For example, width 1000 and ratio 0.1 give a right strip
	 * of x > 900 and a left strip of x < 100. The right strip is also limited to y from topInset
	 * to height - bottomInset, while the left strip has no vertical limit.
	 */
	private boolean shouldStartSlide(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (rightDetection
					&& event.getX() > (width - (width * dragDetectionRatio))
					&& event.getY() <= height - bottomInset
					&& event.getY() >= height - (height - topInset)) {
					return true;
				}
				if (leftDetection) {
					return event.getX() < width * dragDetectionRatio;
				}
		}
		return false;
	}

	public boolean isSlideVisible() {
		return slideVisible;
	}

	/**
	 * Defines what type of action must be taken when the slide over event occurs
	 */
	public interface OnInterceptTouchListener {

		/**
		 * Specifies a callback method to handle the touch event
		 *
		 * @param event the motion event
		 */
		public void onSlideTouch(MotionEvent event);

		/**
		 * Specifies a callback method to handle the velocity event
		 *
		 * @param event    the motion event
		 * @param velocity the velocity
		 */
		public void onSlideVelocity(MotionEvent event, float velocity);
	}
}
