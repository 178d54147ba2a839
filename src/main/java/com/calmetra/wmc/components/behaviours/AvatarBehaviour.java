package com.calmetra.wmc.components.behaviours;

import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

import androidx.annotation.Keep;
import unnamed.UiLog;

/**
 * This behaviour moves and resizes the view it is associated with towards the
 * toolbar logo as the anchor view moves.
 * <p>
 * The coordinator layout will call
 * {@link #onDependentViewChanged(CoordinatorLayout, ImageView, View)} on our
 * behaviour whenever our dependee view changes. We will then apply our
 * transformation to the child view based on the current dependee state.
 */
@Keep
public class AvatarBehaviour extends CoordinatorLayout.Behavior<ImageView> {

    /**
     * View that this behaviour depends on.
     */
    private View anchorView;

    /**
     * Initial x coordinate of the anchor view center.
     */
    private int centerX;

    /**
     * Initial y coordinate of the anchor view.
     */
    private int centerY;

    /**
     * Initial position along the y axis of the anchor view.
     */
    private float initialY;

    /**
     * Size of the behaviour view when fully expanded.
     */
    private int avatarSize;

    /**
     * Horizontal coordinate of the center of the target view.
     */
    private int targetCenterX;

    /**
     * Vertical coordinate of the center of the target view.
     */
    private int targetCenterY;

    /**
     * Size of the view to animate to with this behaviour.
     */
    private int logoSize;

    /**
     * Last offset applied by this behaviour.
     */
    private float lastOffset;

    /**
     * Fragment that owns the view associated to this behaviour.
     */
    private final BaseFragment fragment;

    /**
     * Height of the layout where the dependent and behaviour views are.
     */
    private int maxLayoutHeight;

    /**
     * Constructor.
     *
     * @param fragment   Fragment currently active.
     * @param anchorView Anchor view to be associated with this behaviour.
     * @param avatarSize Size of the behaviour view when fully expanded.
     */
    public AvatarBehaviour(final BaseFragment fragment, final View anchorView, final int avatarSize) {
        // Positions are filled in lazily by b. lastOffset -1 marks that no position has been
        // applied yet.
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.avatarSize = avatarSize;
        this.lastOffset = -1;
    }

    /**
     * Finds the toolbar to be associated with this behaviour. This is important because this behaviour depends on the
     * logo view inside the toolbar to perform calculations.
     *
     * @return Toolbar view or null if it can not be found or the fragment is null.
     */
    private CustomToolbar findToolbar() {
        View toolbar = null;
        // The fragment view may not be inflated yet, in which case the toolbar is searched in the activity.
        if (fragment != null) {
            if (fragment.getView() != null) {
                toolbar = fragment.getView().findViewById(R.id.toolbar);
            }
            if (toolbar == null) {
                toolbar = fragment.getActivity().findViewById(R.id.toolbar);
            }
        }
        if (toolbar != null) {
            // The cast requires the view with id toolbar to be a CustomToolbar.
            return (CustomToolbar) toolbar;
        }
        return null;
    }

    /**
     * Finds the logo view associated with the toolbar of this behaviour. This is important because this behaviour
     * will animate the object associated with it to the position of this logo and resize it as well.
     *
     * @return Logo view of the toolbar.
     * @throws IllegalArgumentException If the toolbar can not be found.
     */
    private ImageView findLogoView() {
        CustomToolbar toolbar = findToolbar();
        if (toolbar == null) {
            // This is reached from b while target positions are still 0, so a missing toolbar
            // throws during layout.
            throw new IllegalArgumentException("Toolbar is null");
        }
        return toolbar.getLogoView();
    }

    /**
     * Gets the anchor view associated with this behaviour.
     * The behaviour of the view that calls this method will depend on the behaviour of this associated view.
     *
     * @return Anchor view.
     */
    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Gets the size of the logo view associated with this behaviour.
     *
     * @return Size.
     */
    public int getLogoSize() {
        return logoSize;
    }

    /**
     * Gets the horizontal end position of the center of view associated with this behaviour.
     *
     * @return Coordinate along the x axis.
     */
    public int getTargetCenterX() {
        return targetCenterX;
    }

    /**
     * Gets the vertical end position of the center of view associated with this behaviour.
     *
     * @return Coordinate along the y axis.
     */
    public int getTargetCenterY() {
        return targetCenterY;
    }

    /**
     * Gets the size of the view associated with this behaviour.
     *
     * @return Size associated with this behaviour.
     */
    public int getAvatarSize() {
        return avatarSize;
    }

    public float getInitialY() {
        return initialY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final ImageView child, final View dependency) {
        // Order matters. The reset clears cached values before they are read again, and start and
        // target positions must be set before the percentage and deltas below use them.
        resetPositions(parent);

        // Store the positions before the first interaction with the dependent view.
        updateStartPositions(child, dependency);

        // Target positions are read from the toolbar logo while they are not yet known.
        updateTargetPositions(dependency);

        float headerMovePercentage = 0;
        // The first time we are not sure if the values of the header is set for the getY() and getX()
        // So let's avoid this case to avoid setting wrong values
        if (dependency.getY() != 0) {
            // This is 1 while the anchor is at its first y and 0 when it reaches y 0. Example:
            // initialY 400 and y 200 give 0.5.
            headerMovePercentage = dependency.getY() / initialY;
        }

        // Avoid applying the positions if we have already applied it for this y value
        if (headerMovePercentage == lastOffset) {
            return true;
        }

        lastOffset = headerMovePercentage;

        // Calculate the x and y that we want to animate to.
        float currentCenterX = centerX - targetCenterX;
        float currentCenterY = centerY - targetCenterY;

        float diffCenterX = currentCenterX * (1 - headerMovePercentage);
        float diffCenterY = currentCenterY * (1 - headerMovePercentage);

        // With setX and setY below, the child's center moves from the logo center at percentage 0
        // to centerX and the anchor top at percentage 1. Example: centerX 540, targetCenterX 100,
        // percentage 0.5 and width 200 give x = 220 + 100 = 320, so setX(220) puts the center at
        // 320. The current width and height are used, not the size set below.
        float y = diffCenterY + child.getHeight() / 2;
        float x = diffCenterX + child.getWidth() / 2;

        // View size varies proportionally to the change in the header position, too.
        float size = (avatarSize - logoSize) * (1 - headerMovePercentage);

        // Actually set the x and y now that we have figured them out,
        // and update the view parameters too (for size).
        child.setY(centerY - y);
        child.setX(centerX - x);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Width and height run from logoSize at percentage 0 to avatarSize at 1. Example:
        // avatarSize 200, logoSize 40 and percentage 0.5 give size 80, so 120.
        layoutParams.width = (int) (avatarSize - size);
        layoutParams.height = (int) (avatarSize - size);
        child.setLayoutParams(layoutParams);

        return true;
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final ImageView child, final View dependency) {
        // The match is by id, so any view with the anchor's id counts, not only the anchor
        // instance itself.
        return dependency.getId() == anchorView.getId();
    }

    @Override
    public boolean onMeasureChild(final CoordinatorLayout parent, final ImageView child, final int parentWidthSpec, final int widthUsed, final int parentHeightSpec, final int heightUsed) {
        int height = View.MeasureSpec.getSize(parentHeightSpec);
        // First condition ensures that we are past onMeasure().
        // Second one ensures that we enter this block only when we know that height has increased.
        if (height != 0 && height > maxLayoutHeight) {
            // maxLayoutHeight is raised before onDependentViewChanged runs, so the cached values are cleared here
            // and read again there.
            maxLayoutHeight = height;
            centerY = centerX = logoSize = targetCenterX = targetCenterY = 0;
            initialY = 0;
            lastOffset = -1;
            // Only perform this action if the dependent view is already laid out.
            if (anchorView.getWidth() > 0) {
                onDependentViewChanged(parent, child, anchorView);
            }

            return true;
        }

        // Return false in the general case.
        return false;
    }

    /**
     * Constructor that clones another behaviour.
     *
     * @param avatarBehaviour Behaviour to be cloned.
     */
    public AvatarBehaviour(final AvatarBehaviour avatarBehaviour) {
        // lastOffset restarts at -1, so the copy applies a position on its first call.
        this(avatarBehaviour.getFragment(), avatarBehaviour.getAnchorView(), avatarBehaviour.getAvatarSize());
        centerX = avatarBehaviour.getCenterX();
        centerY = avatarBehaviour.getCenterY();
        targetCenterX = avatarBehaviour.getTargetCenterX();
        targetCenterY = avatarBehaviour.getTargetCenterY();
        logoSize = avatarBehaviour.getLogoSize();
        initialY = avatarBehaviour.getInitialY();
    }

    /**
     * Resets stored positions of the child and dependent views when the height of the layout grows.
     *
     * @param parent Layout view that holds the dependent and child views.
     */
    private void resetPositions(final CoordinatorLayout parent) {
        // 0 is the 'not set' value for every cached position, so clearing them makes the update
        // steps read them again.
        if (parent != null && parent.getHeight() > maxLayoutHeight) {
            maxLayoutHeight = parent.getHeight();
            centerY = centerX = logoSize = targetCenterX = targetCenterY = 0;
            initialY = 0;
        }
    }

    /**
     * Retrieves and stores the position of the anchor view for the start of the animation.
     *
     * @param child      Child view that will be animated to the target position.
     * @param dependency Anchor view.
     */
    private void updateStartPositions(final ImageView child, final View dependency) {
        // Only update positions that have not been set yet.
        if (centerY == 0) {
            // Save the y coordinate of the top of the anchor view.
            centerY = (int) dependency.getY();
        }

        // Since 0 also means unset, an anchor whose top or horizontal center is at 0 is read again
        // on every call.
        if (centerX == 0) {
            // Save the x coordinate of the anchor view center and not of the top left corner.
            centerX = (int) (dependency.getX() + dependency.getWidth() / 2);
        }

        // initialY holds the same first y as centerY, kept as a float, and is the divisor for the
        // move percentage.
        if (initialY == 0) {
            initialY = dependency.getY();
        }
    }

    /**
     * Gets the associated fragment.
     *
     * @return Fragment.
     */
    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * Retrieves the final position of the logo view and saves it for later use.
     *
     * @param dependency Anchor view. Not used.
     */
    private void updateTargetPositions(final View dependency) {
        // These are read once, while all three are still 0. A logo at 0,0 with width 0 is looked
        // up again on every call.
        if (logoSize == 0 && targetCenterY == 0 && targetCenterX == 0) {
            ImageView logoView = findLogoView();
            if (logoView == null) {
                UiLog.debug("AvatarBehaviour", "setFinalPositions | Logo view is null.");
                return;
            }
            // The logo width is taken as its size in both directions.
            logoSize = logoView.getWidth();

            // Get the center of the ImageView and not an arbitrary corner.
            targetCenterX = (int) logoView.getX() + logoSize / 2;
            targetCenterY = (int) logoView.getY() + logoSize / 2;
        }
    }
}
