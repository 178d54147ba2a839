/*
 * Hosts a floating view in its own WindowManager window and tracks its position for drag and snap
 * code. create() builds the root layout, layout params and drag listener, then calls
 * onViewCreated. show() attaches the root hidden, makes it visible, measures it and applies the
 * position, then calls onShow. destroy() sets destroyed, calls onDestroy, detaches the window and
 * drops its references. positionX and positionY are shared with DragTouchListener through
 * getIndex, getOrientation and moveTo, and hide() copies them into the layout params.
 */
package com.calmetra.wmc.overlayengine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.io.Serializable;

import unnamed.UiLog;

public abstract class OverlayView implements
        OverlayMarker,
        OverlayController {

    /**
     * Kept so destroy() can remove it from the root view's queue.
     */
    private Runnable gestureExclusionUpdater;
    private Context context;
    protected boolean shown;
    protected boolean attached;
    protected boolean destroyed;
    private boolean notFocusable;
    private WindowManager windowManager;
    private boolean alternateWindowType;
    protected WindowManager.LayoutParams layoutParams;
    protected DragTouchListener dragListener;
    protected int measuredHeight;
    protected int measuredWidth;
    protected FrameLayout rootView;
    protected boolean gestureExclusionEnabled;
    protected DragState dragState;
    protected int positionY;
    protected int positionX;
    /**
     * Screen size and status bar height are read at construction and again in
     * onConfigurationChanged.
     */
    protected Point screenSize;
    private float statusBarHeight;

    public OverlayView(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.dragState = new DragState();
        positionX = positionY = 0;
        screenSize = AppUtils.getScreenSize(context);
        statusBarHeight = AppUtils.getStatusBarHeight(context);
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private void postGestureExclusion() {
        gestureExclusionUpdater = new ExclusionRectUpdater(this);
        rootView.post(gestureExclusionUpdater);
    }

    private void attachView() {
        UiLog.debug(OverlayView.class
                .getSimpleName(), "attach");
        if (rootView == null) {
            createViews();
        }
        // Added while GONE; show() makes it visible straight after.
        rootView.setVisibility(View.GONE);
        windowManager.addView(rootView, layoutParams);
        attached = true;
    }

    private void detachView() {
        UiLog.debug(OverlayView.class
                .getSimpleName(), "detach");
        rootView.setVisibility(View.GONE);
        windowManager.removeView(rootView);
        attached = false;
        // Cleared so a later show() attaches again and reruns onShow.
        shown = false;
    }

    private void createViews() {
        rootView = new TouchInterceptLayout(this, context);
        layoutParams = createLayoutParams();
        dragListener = new DragTouchListener(dragState, this);
    }

    protected void updateLayout() {
        if (isViewAttached()) {
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }

    protected void inflateLayout(int layoutRes) {
        LayoutInflater.from(context)
                .inflate(layoutRes, rootView, true);
    }

    public void measureView(
            int width,
            int height) {
        if (destroyed) {
            return;
        }

        // Non-positive sizes, MATCH_PARENT (-1) included, become the screen size and are used as
        // an AT_MOST bound. For example, (-1, -1) on 1080x1920 lets a wrap-content view measure
        // itself, say 150x150, and the window takes that size.
        int horizontalSpec = width <= 0 ? screenSize.x : width;
        int verticalSpec = height <= 0 ? screenSize.y : height;

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(
                horizontalSpec,
                View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(
                verticalSpec,
                View.MeasureSpec.AT_MOST);
        rootView.measure(widthSpec, heightSpec);
        layoutParams.width = rootView.getMeasuredWidth();
        layoutParams.height = rootView.getMeasuredHeight();
        measuredWidth = layoutParams.width;
        measuredHeight = layoutParams.height;
        UiLog.debug(
                OverlayView.class.getSimpleName(),
                "size | mWidthMeasured: " + measuredWidth + " | mHeightMeasured: " + measuredHeight);
        // Applied to the window only while attached; otherwise only the fields change.
        updateLayout();
    }

    protected void setPositionY(int y) {
        this.positionY = y;
    }

    @Override
    public boolean hitTest(
            int x,
            int y) {
        return true;
    }

    @Override
    public void moveTo(
            int x,
            int y) {
        this.positionY = y;
        this.positionX = x;
    }

    protected void setAlternateWindowType(boolean enabled) {
        if (alternateWindowType == enabled) {
            return;
        }
        // The window type changes only by detaching, rebuilding the params and showing again,
        // which also reruns onShow; on Android O and later, createLayoutParams ignores this flag.
        alternateWindowType = enabled;
        detachView();
        layoutParams = createLayoutParams();
        show();
    }

    protected void applyWindowType(boolean enabled) {
        alternateWindowType = enabled;
        // Valid only before attachView; the flag is stored before the check.
        if (attached) {
            throw new RuntimeException("Can't change window type while view is attached");
        }
    }

    @Override
    public int getIndex() {
        return positionX;
    }

    protected void setPositionX(int x) {
        this.positionX = x;
    }

    @Override
    public int getOrientation() {
        return positionY;
    }

    @Override
    public boolean isVisible() {
        // Reports the gesture exclusion flag; DragTouchListener ignores touches while it is false.
        return gestureExclusionEnabled;
    }

    public void show() {
        UiLog.debug(OverlayView.class
                .getSimpleName(), "show");
        if (destroyed) {
            UiLog.warnMessage(
                    OverlayView.class
                            .getSimpleName(),
                    "show | Calling show with view destroyed");
            return;
        }
        // Repeat calls while shown do nothing.
        if (!shown) {
            if (!attached) {
                attachView();
            }
            rootView.setVisibility(View.VISIBLE);
            // Measures before hide() so the y clamp uses the current height.
            measureFullScreen();
            hide();
            shown = true;
            onShow();
        }
    }

    public void measureFullScreen() {
        measureView(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        UiLog.debug(OverlayView.class
                .getSimpleName(), "onConfigurationChanged");
        if (!destroyed) {
            screenSize = AppUtils.getScreenSize(context);
            statusBarHeight = AppUtils.getStatusBarHeight(context);
            measureFullScreen();
            hide();
        }
    }

    @Override
    public void hide() {
        if (isViewAttached()) {
            layoutParams.x = positionX;
            // x is applied as is; y is clamped to the range from the status bar height to screen
            // height minus view height, then written back. For example, status bar 72, screen 1920
            // and height 150 give 72..1770; if the range is inverted, the lower bound wins.
            this.positionY = layoutParams.y = Math.min(
                    Math.max(positionY, (int) statusBarHeight),
                    screenSize.y - measuredHeight);
            updateLayout();
        }
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void reset() {
    }

    protected void create() {
        UiLog.debug(OverlayView.class
                .getSimpleName(), "create");
        createViews();
        onViewCreated();
    }

    protected void destroy() {
        UiLog.debug(OverlayView.class
                .getSimpleName(), "destroy");
        // Set first so isViewAttached is false while subclasses clean up in onDestroy.
        destroyed = true;
        onDestroy();
        if (attached) {
            detachView();
        }
        if (rootView != null) {
            rootView.removeCallbacks(gestureExclusionUpdater);
            rootView.setOnTouchListener(null);
            rootView.destroyDrawingCache();
        }
        rootView = null;
        dragListener = null;
        layoutParams = null;
        windowManager = null;
    }

    public void onDestroy() {
    }

    public Context getContext() {
        return context;
    }

    protected WindowManager.LayoutParams createLayoutParams() {
        int windowType;
        // Android O and later allow only TYPE_APPLICATION_OVERLAY for app overlays; older releases
        // choose between two legacy system types.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O)) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = alternateWindowType ?
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR :
                    WindowManager.LayoutParams.TYPE_PHONE;
        }

        // WRAP_CONTENT is a starting value; measureView replaces it with measured pixel sizes.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSLUCENT);
        if (notFocusable) {
            // XOR clears the FLAG_NOT_FOCUSABLE set just above, making the window focusable.
            layoutParams.flags ^= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // With END gravity, x counts from the right edge; subclasses may override the gravity.
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        return layoutParams;
    }

    public View getView() {
        return rootView;
    }

    public boolean isViewAttached() {
        // Window updates and view posts check this before acting.
        return !destroyed
                && attached
                && rootView != null;
    }

    @androidx.annotation.CallSuper
    public void onViewCreated() {
        // Posted only on Android Q and later, and only if the flag was enabled before create().
        if (gestureExclusionEnabled && CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
            postGestureExclusion();
        }
    }

    public void onShow() {
    }

    protected void setNotFocusable(boolean enabled) {
        notFocusable = enabled;
        // Before attachment only the flag is stored, for createLayoutParams to read.
        if (!isViewAttached()) {
            return;
        }
        // true clears FLAG_NOT_FOCUSABLE and false sets it.
        if (enabled) {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        updateLayout();
    }

    protected void setGestureExclusionEnabled(boolean gestureExclusionEnabled) {
        this.gestureExclusionEnabled = gestureExclusionEnabled;
    }

    public View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

    public abstract void onMessage(Serializable message);

    @Override
    public void onClick() {
        // empty
    }
}
