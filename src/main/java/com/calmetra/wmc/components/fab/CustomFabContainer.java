/*
 * Hosts a main floating button, a set of option buttons built from a FabOptions, and a click
 * overlay beneath them. setParams removes the old option views, collapses the menu if it is open,
 * then inflates the option buttons, the main button and the overlay. expand and collapse set
 * `expanded`, rotate the main button, slide the options up or back and fade the overlay in or out.
 * If the main button has no measured size and margin yet, they defer through ViewMeasureObserver
 * with a callback object holding this container and the caller's listener. setParams must run with
 * non-null params before expand, collapse or hideOptionFabs, because those read params and
 * mainFab.
 */
package com.calmetra.wmc.components.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import java.util.List;

import unnamed.AnimatorItem;
import unnamed.UiLog;
import unnamed.ViewAnimatorFactory;
import unnamed.ViewEventListener;
import unnamed.ViewMeasureObserver;

/**
 * Custom Floating Action Button view role is to put all the implementation about FAB menus all together
 *
 */
public class CustomFabContainer extends FrameLayout implements ViewEventListener {
    CustomFab mainFab;
    FabOptions params;
    /**
     * expanded changes at the start of animateExpand and animateCollapse, before any animation
     * runs, so it reports the target state while views are still moving.
     */
    boolean expanded;
    /**
     * resetAnimationState plays a slide or scale-out for TRANSLATION or SCALE and then puts the
     * value back to NONE.
     */
    private FabIds.AnimationType animationType;
    private LayoutInflater inflater;
    /**
     * Inflated once by addOptionOverlay and kept at child index 0, below every button.
     */
    private View optionOverlay;

    public CustomFabContainer(Context context) {
        super(context);
        initState(context);
    }

    public CustomFabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState(context);
    }

    public CustomFabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState(context);
    }

    private void initState(Context context) {
        inflater = LayoutInflater.from(context);
        expanded = false;
        animationType = FabIds.AnimationType.NONE;
    }

    private void bindOptionClick(final View fabOption, FabItemOptions option) {
        fabOption.setOnClickListener(new FabOptionClickListener(this, option));
    }

    public void collapse() {
        collapse(null);
    }

    public void collapse(@Nullable ViewEventListener callback) {
        // When the menu is already collapsed, only the animation state is reset and the callback
        // is never called.
        if (!expanded) {
            resetAnimationState();
            return;
        }

        // A margin of -1 or a size of zero or less means the main button is not measured yet, so
        // the collapse waits for a size from the observer.
        if (mainFab.getMargin() == -1 || mainFab.getSize() <= 0) {
            ViewMeasureObserver.create().getSize(this, new FabRemovalCallback(this, callback));
            return;
        }

        animateCollapse(callback);
    }

    @Override
    public void onViewClicked(View view) {
    }

    @Override
    public void onViewDetached(View view) {
        hideOptionFabs();
        // The listener hears onShow while expanded and onHide otherwise; the option buttons are
        // set to GONE only in the collapsed case.
        if (params.getVisibilityListener() != null) {
            if (expanded) {
                params.getVisibilityListener().onShow();
            } else {
                params.getVisibilityListener().onHide();
            }
        }
    }

    @Override
    public void onViewAttached(View view) {
    }

    final void hideOptionFabs() {
        if (!expanded) {
            // Option views are found by their icon resource, which setFabWithOptions also assigned
            // as each view's id; options with no matching view are skipped.
            for (FabItemOptions option : params.getItems()) {
                View optionFab = findViewById(option.getIconRes());
                if (optionFab == null) {
                    continue;
                }
                optionFab.setVisibility(GONE);
            }

            resetAnimationState();
        }
    }

    private void removeOptionFabs() {
        if (params == null || params.getItems().isEmpty()) {
            return;
        }

        for (FabItemOptions option : params.getItems()) {
            View optionFab = findViewById(option.getIconRes());
            removeView(optionFab);
        }
    }

    private void setupMainFab() {
        // An existing main button is reused only if one was set before; it is the last child
        // because setupMainFab appends it after the options.
        if (getChildCount() > 0 && mainFab != null) {
            mainFab = (CustomFab) getChildAt(getChildCount() - 1);
            resetFabRotation();
        } else {
            @LayoutRes int layoutRes;
            // -1 selects the default layout; any other value is used as the layout resource
            // itself.
            if (params.getIconTint() == -1) {
                layoutRes = R.layout.floating_action_button;
            } else {
                layoutRes = params.getIconTint();
            }
            mainFab = (CustomFab) inflater.inflate(layoutRes, this, false);
            addView(mainFab);
        }
        // The id check comes after the main button has been inflated and added, so a failure
        // leaves that view in place.
        if (params.getIconRes() == -1) {
            throw new IllegalArgumentException("All fab should have an id");
        }
        mainFab.setId(params.getIconRes());
        mainFab.setImageResource(params.getSize());

        // Fab background should be set if defined
        //Otherwise, use the accent color by default as the FAB background,
        if (params.getIndex() != 0) {
            // A non-zero index is read as a colour resource; zero falls back to the theme's
            // colorAccent.
            final int fabColor = CompatibilityUtils.getColorCompat(params.getIndex());
            mainFab.setBackgroundTintList(ColorStateList.valueOf(fabColor));
        } else {
            final int fabColor =
                    CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.colorAccent));
            mainFab.setBackgroundTintList(ColorStateList.valueOf(fabColor));
        }
        // Set main fab listener
        setMainFabListener();
    }

    private void setMainFabListener() {
        mainFab.setOnClickListener(new FabMainClickListener(this));
    }

    private void addOptionOverlay() {
        if (optionOverlay == null) {
            optionOverlay =
                    inflater.inflate(R.layout.floating_action_button_option_overlay, this, false);
            optionOverlay.setOnClickListener(new FabContainerClickListener(this));
            // A disabled params set only makes the overlay transparent; it keeps its click
            // listener.
            if (!params.isEnabled()) {
                optionOverlay.setBackgroundColor(CompatibilityUtils.getColorCompat(R.color.transparent));
            }
            addView(optionOverlay, 0);
        }
    }

    private void fadeOutOverlay() {
        if (optionOverlay != null) {
            ViewAnimationUtils.fadeOut(optionOverlay, 200);
        }
    }

    @SuppressWarnings("ResourceType")
    private void resetAnimationState() {
        switch (animationType) {
            case TRANSLATION: {
                ViewAnimationUtils.slideVertically(mainFab, true);
                break;
            }
            case SCALE: {
                ViewAnimationUtils.scaleOut(mainFab);
                break;
            }
        }

        animationType = FabIds.AnimationType.NONE;
    }

    @SuppressWarnings("ResourceType")
    private void setFabWithOptions(List<FabItemOptions> options) {
        // Going backwards and always inserting at the same index keeps the list order: items A, B,
        // C insert C, then B, then A at index 0, giving A, B, C. Index 1 is used when an overlay
        // exists so that the overlay stays lowest.
        for (int i = options.size() - 1; i >= 0; i--) {
            FabItemOptions option = options.get(i);
            @LayoutRes int layoutRes;
            if (option.getIconTint() == -1) {
                layoutRes = R.layout.floating_action_button_option;
            } else {
                layoutRes = option.getIconTint();
            }
            CustomFab optionFab = (CustomFab) inflater.inflate(layoutRes, this, false);
            if (option.getIconRes() == -1) {
                throw new IllegalArgumentException("All fab should have an id");
            }
            optionFab.setId(option.getIconRes());
            optionFab.setVisibility(INVISIBLE);
            optionFab.setImageResource(option.getColor());
            // isVisible controls only whether the option is enabled and clickable; every option
            // starts INVISIBLE whatever this value is.
            optionFab.setEnabled(option.isVisible());
            optionFab.setClickable(option.isVisible());
            bindOptionClick(optionFab, option);

            if (optionOverlay == null) {
                addView(optionFab, 0);
            } else {
                addView(optionFab, 1);
            }
        }

        // The main button is set up after the options so that it ends up as the top child; the
        // overlay is then inserted under everything.
        setupMainFab();
        addOptionOverlay();
    }

    public int[] getFabCenterLocation() {
        // When the main button is GONE, the screen size is returned as a point (width, height);
        // otherwise the result is the button's centre in this container's coordinates.
        if (mainFab.getVisibility() == GONE) {
            Point dimensions = AppUtils.getScreenSize(COMLibApp.getContext());
            return new int[] {dimensions.x, dimensions.y};
        }

        return new int[] {mainFab.getLeft() + mainFab.getWidth() / 2,
                mainFab.getTop() + mainFab.getHeight() / 2};
    }

    public FabOptions getParams() {
        return params;
    }

    public void setParams(FabOptions params) {
        // Null params are stored and the method returns without removing any views or changing
        // visibility.
        if (params == null) {
            UiLog.warnMessage("CustomFloatingActionButtonContainer",
                    "setParams | Fab params cannot be null");
            this.params = null;
            return;
        }

        // The old options are removed and collapsed while this.params still holds the previous
        // set.
        removeOptionFabs();
        if (expanded) {
            collapse();
        }

        this.params = params;
        // With an empty item list only the main button is built, and no overlay is added.
        if (!this.params.getItems().isEmpty()) {
            setFabWithOptions(this.params.getItems());
        } else {
            setupMainFab();
        }

        setVisibility(VISIBLE);
    }

    public boolean isOpen() {
        return isExpanded();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void resetFabRotation() {
        ViewAnimationUtils.resetTranslationY(this.mainFab);
    }

    public void expand() {
        expand(null);
    }

    private void expand(@Nullable ViewEventListener listener) {
        // A second expand is ignored, and its listener is not called.
        if (expanded) {
            return;
        }

        // Wait for the fab to be measured before animating
        if (mainFab.getMargin() == -1 || mainFab.getSize() <= 0) {
            ViewMeasureObserver.create().getSize(this, new FabAnimationEndCallback(this, listener));
            return;
        }

        animateExpand(listener);
    }

    final void animateExpand(@Nullable ViewEventListener callback) {
        expanded = true;
        // The main button is brought to the front only below Lollipop; on Lollipop and later the
        // child order stays as it is.
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // It should be brought to front only on version under lollipop
            mainFab.bringToFront();
        }

        // Without a caller listener, the rotation reports to this container's ViewEventListener
        // methods.
        if (callback == null) {
            callback = this;
        }

        // Rotate fab
        AnimatorItem animatorItem = ViewAnimatorFactory.animate(mainFab);
        // The main button turns to 45 degrees only when the params ask for animation; otherwise it
        // stays at 0.
        animatorItem.rotation(params.isAnimated() ? 45.0F : 0.0F);
        animatorItem.setDuration(200L);
        animatorItem.setListener(callback);
        animatorItem.start();

        // Move option fabs up
        int lastAdjustedFettle =
                getResources().getDimensionPixelSize(R.dimen.fab_options_margin);
        // Worked example: a main size of 56 and a margin of 16 give 56/2+16 = 44. With option size
        // 40 and fab_options_margin 8, option 0 moves 44+0+8 = 52 pixels up, and option 1 moves
        // 44+40+16 = 100 pixels up.
        int defaultOffset = mainFab.getSize() / 2 + mainFab.getMargin();
        for (int i = 0; i < params.getItems().size(); i++) {
            CustomFab optionFab =
                    (CustomFab) findViewById(params.getItems().get(i).getIconRes());
            if (optionFab == null) {
                continue;
            }

            // The translation that will be applied is based on the number of existing options.
            float translateY = defaultOffset + optionFab.getSize() * i + lastAdjustedFettle * (i + 1);

            optionFab.animate()
                    .translationY(-translateY)
                    .setDuration(200L)
                    .setListener(new FabAnimationEndListener(this, optionFab))
                    .start();
        }

        // Show overlay
        fadeInOverlay();
    }

    private void fadeInOverlay() {
        if (optionOverlay != null) {
            ViewAnimationUtils.fadeIn(optionOverlay, 200);
        }
    }

    private void animateCollapse(@Nullable ViewEventListener callback) {
        // expanded is cleared before deferral can matter here, because this runs only once the
        // button is measured.
        expanded = false;
        boolean lollipopCompat = CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP);
        if (!lollipopCompat) {
            mainFab.bringToFront();
        }

        if (callback == null) {
            callback = this;
        }

        // Rotate fab
        AnimatorItem animatorItem = ViewAnimatorFactory.animate(mainFab);
        animatorItem.rotation(0.0F);
        animatorItem.setDuration(200L);
        animatorItem.setListener(callback);
        animatorItem.start();

        // Move option fabs back
        for (FabItemOptions option : params.getItems()) {
            View optionFab = findViewById(option.getIconRes());
            if (optionFab == null) {
                continue;
            }

            // On Lollipop and later the options go back to 0; below it they end fab_options_margin
            // pixels lower than their rest position.
            float translateY = lollipopCompat ? 0 :
                    getResources().getDimensionPixelSize(R.dimen.fab_options_margin);

            optionFab.animate()
                    .translationY(translateY)
                    .setDuration(200L)
                    .setListener(new FabAnimationStartListener(this, lollipopCompat))
                    .start();
        }

        // Hide overlay
        fadeOutOverlay();
    }
}
