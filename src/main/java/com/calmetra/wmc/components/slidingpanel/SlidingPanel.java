package com.calmetra.wmc.components.slidingpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.SizeDeterminer;
import unnamed.StoreFontTextViewStyleable;

/**
 * A component that displays a Sliding panel that slides up and down
 * 
 */
public class SlidingPanel extends RelativeLayout {
    // Slider layout's attributes
    int bodyLeft;
    int bodyRight;
    int bodyTop;
    int bodyBottom;

    // Min allowed height (padding)
    private int sliderMinHeight;

    // Slider floating panel
    RelativeLayout sliderRoot;

    // Slider content container
    private FrameLayout contentContainer;

    // Title view
    private TextView titleView;

    //Gesture listener
    private GestureDetector.SimpleOnGestureListener gestureListener;

    //Touch listener
    private View.OnTouchListener touchListener;

    //Gesture detector for fling, scroll and tap gestures
    GestureDetector gestureDetector;

    //Scroll control
    boolean scrolling = false;
    /**
     * Set by the fling and tap handlers so the touch listener skips its own settling animation for
     * that gesture. Cleared on release or cancel.
     */
    boolean gestureHandled = false;
    /**
     * True only from ACTION_DOWN until the next event. While it is true, animateSliderTo always
     * slides to the opposite end, which is how a tap toggles the panel.
     */
    boolean touching = false;
    float touchStartY;

    SliderUpdateListener updateListener;

    //Current slide position
    float slidePosition;
    /**
     * Once set, the picker counts as zero height, so the limits let the whole panel slide out of
     * view.
     */
    private boolean hideFully = false;

    /**
     * Gets the picker size based on its visibility. If the picker isn't visible, this
     * property returns zero.
     *
     * @return A value in pixels representing the size of the picker, or zero.
     */
    private int getSliderPickerSize() {
        // The picker counts only while the title is visible. E.g. a 40 px title with 8 px top
        // padding gives 48.
        if (titleView.getVisibility() == View.VISIBLE && !hideFully) {
            return titleView.getHeight()+sliderRoot.getPaddingTop();
        }
        return 0;
    }

    /**
     * Sets the slider scroll position
     * @param position : Absolute Y position
     */
    final void setSliderScrollPosition(float position) {
        // Slider movement restriction
        if (Math.abs(position) < getSliderPickerSize() + sliderMinHeight
                && position > getSliderPickerSize() + sliderMinHeight) {
            return;
        }
        // Check for position restriction
        if (isCollapsed()) {
            // While collapsed, the offset stays between 0 and the height minus the picker and
            // minimum heights. E.g. 400, 48 and 0 give 0 to 352.
            if (position < 0) {
                position = 0;
            } else if (position > sliderRoot.getHeight() - getSliderPickerSize() - sliderMinHeight) {
                position = sliderRoot.getHeight() - getSliderPickerSize() - sliderMinHeight;
            }
        } else {
            // While expanded, the range is mirrored: -352 to 0 with the same numbers.
            if (position > 0) {
                position = 0;
            } else if (position < getSliderPickerSize() - sliderRoot.getHeight() + sliderMinHeight) {
                position = getSliderPickerSize() - sliderRoot.getHeight() + sliderMinHeight;
            }
        }
        // Stored before the listener call and the animation, so both see the clamped value.
        slidePosition = position;
        if (updateListener != null) {
            updateListener.onSliderPositionChanged(position);
        }
        // A zero-length animation kept after its end draws the panel at the offset without moving
        // its layout bounds. The bounds only move when a settling animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, position, position);
        animation.setDuration(0);
        animation.setFillAfter(true);
        sliderRoot.startAnimation(animation);
    }

    /**
     * Gets the distance from the top of the sliding panel to the bottom of this view.
     *
     * @return The height in pixels, or zero if the panel is not inflated.
     */
    public int getCurrentHeight() {
        // E.g. an 800 px tall view whose panel top is at 500 gives 300.
        return sliderRoot != null ? getHeight() - sliderRoot.getTop() : 0;
    }

    /**
     * Lays the sliding panel out at its saved bounds when they are set; otherwise the
     * default layout is used.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // if the panel exists and its bounds were saved
        if (sliderRoot != null && bodyBottom != 0 && bodyTop != 0) {
            // Keeps the panel where the last settling animation left it across layout passes. A
            // saved top of 0 counts as unsaved, and the default layout applies.
            sliderRoot.layout(bodyLeft, bodyTop, bodyRight, bodyBottom);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * One-way: no shown method clears this flag.
     */
    public void setHideFully() {
        hideFully = true;
    }

    public void setSliderContent(View sliderContent) {
        // Remove current content
        if (contentContainer != null) {
            // Replaces any earlier content. Does nothing if the container was not found.
            contentContainer.removeAllViews();
            contentContainer.addView(sliderContent);
        }
    }

    public void setSliderMaxHeight(int height) {
        // Saved bounds are dropped so the next layout pass uses the default layout with the new
        // size.
        resetLayoutBounds();
        if (null != contentContainer) {
            contentContainer.getLayoutParams().height = height;
            contentContainer.requestLayout();
        }
        invalidate();
    }

    public void setSliderMinHeight(int height) {
        resetLayoutBounds();
        sliderMinHeight = height;
        requestLayout();
        invalidate();
    }

    public void setSliderUpdateListener(SliderUpdateListener sliderUpdateListener) {
        updateListener = sliderUpdateListener;
    }

    // Resets the saved bounds values of the current layout position
    private void resetLayoutBounds() {
        bodyLeft = 0;
        bodyRight = 0;
        bodyTop = 0;
        bodyBottom = 0;
    }

    /**
     * Checks if the panel is collapsed.
     *
     * @return true if the panel is collapsed; otherwise, false.
     */
    public boolean isCollapsed() {
        // A height equal to the bottom means the panel's top is at 0. Returns false before
        // inflation.
        return sliderRoot != null && sliderRoot.getHeight() == sliderRoot.getBottom();
    }

    /**
     * Collapses the panel once its size is known, unless it is already collapsed.
     */
    public void collapse() {
        if (isCollapsed()) {
            return;
        }
        SizeDeterminer.create().getSize(this, new PanelCollapseCallback(this));
    }

    /**
     * Inflates the panel layout and applies its attributes.
     */
    private void initViews(Context context, AttributeSet attrs) {
        int backgroundResId, textColorResId;
        sliderMinHeight = 0;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaches the inflated views to this panel. The lookups below depend on that.
        layoutInflater.inflate(R.layout.sliding_panel, this, true);

        sliderRoot = (RelativeLayout) findViewById(R.id.ll_slider_root_container);
        contentContainer = (FrameLayout) findViewById(R.id.fl_slider_content_container);
        titleView = (TextView) findViewById(R.id.tv_slider_picker_title);

        // Index 0 is the background and index 1 the title color. Unset values fall back to theme
        // attributes.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StoreFontTextViewStyleable.SlidingPanel);

        backgroundResId = a.getResourceId(0,
                ThemeAttributes.INSTANCE.getResourceId(R.attr.backgroundDefaultSlider));
        textColorResId = a.getResourceId(1,
                ThemeAttributes.INSTANCE.getResourceId(R.attr.textColorDefaultSlider));

        a.recycle();

        gestureListener = new SlidingPanelGestureListener(this);
        touchListener = new PanelTouchListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);

        titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, textColorResId));
        // Touches are listened to on the sliding panel only, not on this whole view.
        sliderRoot.setOnTouchListener(touchListener);
        sliderRoot.setBackgroundResource(backgroundResId);
    }

    public SlidingPanel(Context context) {
        super(context);
        initViews(context, null);
    }

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SlidingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void setSliderFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fl_slider_content_container, fragment);
        fragmentTransaction.commit();
    }

    public Fragment getSliderFragment(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentById(R.id.fl_slider_content_container);
    }

    public boolean isExpanded() {
        return !isCollapsed();
    }

    /**
     * Toggles the panel: expands it when collapsed, otherwise collapses it.
     */
    public void slide() {
        if (isCollapsed()) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Expands the panel once its size is known, if it is collapsed.
     */
    public void expand() {
        if (!isCollapsed()) {
            return;
        }
        SizeDeterminer.create().getSize(this, new PanelExpandCallback(this));
    }

    /**
     * Sets the title shown on the slider picker from a string resource and makes it visible.
     *
     * @param textId The identifier of the string resource to show.
     */
    public void setSliderTitle(int textId) {
        setSliderTitleText(getResources().getString(textId));
    }

    /**
     * Animates the slider either back to its current state or to the opposite end.
     *
     * @param originY : Y position the slide is measured from
     * @param position : Y position to start the animation from, or -1 to use originY
     * @param duration : Animation duration in milliseconds
     */
    final void animateSliderTo(float originY, float position, int duration) {
        // Thresholds use integer division. E.g. height 400, top padding 8, picker 48 and minimum 0
        // give 172 when collapsed and 176 when expanded. A collapsed origin below 172, or an
        // expanded origin of at most 176 in size, snaps back. Otherwise, or while touching, the
        // panel slides to the opposite end.
        boolean collapsed = isCollapsed();
        float finalY = 0;
        TranslateAnimation animation;
        float newSlidePosition;

        if (collapsed) {
            if (originY < (sliderRoot.getHeight() - sliderRoot.getPaddingTop() - getSliderPickerSize() - sliderMinHeight) / 2 && !touching) {
                // Snap back
                if (position != -1) {
                    originY = position;
                }
                animation = new TranslateAnimation(0, 0, originY, 0);
                newSlidePosition = 0;
            } else {
                // Slide to the opposite end
                newSlidePosition = sliderRoot.getTop() + sliderRoot.getHeight() - getSliderPickerSize() - sliderMinHeight;
                if (position != -1) {
                    originY = position;
                }
                animation = new TranslateAnimation(0, 0, originY, newSlidePosition);
                finalY = newSlidePosition;
            }
        } else if (!(Math.abs(originY) > (sliderRoot.getHeight() - getSliderPickerSize() - sliderMinHeight) / 2) && !touching) {
            // Snap back
            newSlidePosition = sliderRoot.getHeight() - getSliderPickerSize() - sliderMinHeight;
            if (position != -1) {
                originY = position;
            }
            animation = new TranslateAnimation(0, 0, originY, 0);
        } else {
            // Slide to the opposite end
            newSlidePosition = sliderRoot.getTop() - sliderRoot.getHeight() + getSliderPickerSize() + sliderMinHeight;
            if (position != -1) {
                originY = position;
            }
            // The start is truncated and never positive. E.g. 12.7 becomes 0 and -30.6 becomes
            // -30.
            int initialY = (int) originY;
            if (initialY > 0) {
                originY = 0;
            } else {
                originY = initialY;
            }
            // E.g. -400 + 48 + 0 = -352.
            finalY = -sliderRoot.getHeight() + getSliderPickerSize() + sliderMinHeight;
            animation = new TranslateAnimation(0, 0, originY, finalY);
        }
        // Set when the animation starts. PanelAnimationListener reads it at the end to lay the
        // panel out.
        slidePosition = newSlidePosition;
        animation.setDuration(duration);
        // The end position is made lasting by PanelAnimationListener laying the panel out again,
        // not by the animation itself.
        animation.setFillEnabled(true);
        animation.setAnimationListener(new PanelAnimationListener(this, originY, finalY));

        sliderRoot.startAnimation(animation);
    }

    private void setSliderTitleText(String textContent) {
        if (titleView != null) {
            // Showing the title makes the picker size non-zero, which shifts every slide limit.
            titleView.setText(textContent);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
