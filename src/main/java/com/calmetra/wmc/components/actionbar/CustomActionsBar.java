package com.calmetra.wmc.components.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.galsavik.join.R;
import com.calmetra.wmc.calls.ui.ActionsDialogFragment;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

/**
 * Customizable actions bar.
 * <p>
 * This widget allows to add and remove actions to and from the bar. At most three views are shown on the bar. If
 * there is no more available space the actions will be moved to an overflow dialog.
 */
public class CustomActionsBar extends LinearLayout {

    /**
     * Maximum number of views shown on the bar.
     */
    private static final int MAX_ACTIONS_LANDSCAPE_PHONE = 3;

    /**
     * Actions moved to the overflow dialog.
     */
    List<BarAction> overflowActions;

    /**
     * Dialog showed when the user presses the 'More' button in the menu.
     */
    ActionsDialogFragment actionsDialog;

    /**
     * View that owns the 'More' button in the menu.
     */
    private View overflowView;

    /**
     * Full list of actions set on this bar.
     */
    private List<BarAction> actions;

    /**
     * Fragment manager.
     */
    FragmentManager fragmentManager;

    /**
     * Default constructor.
     *
     * @param context Context.
     */
    public CustomActionsBar(final Context context) {
        // Fields are filled only by initialize(), which every constructor calls after super().
        super(context);
        initialize();
    }

    /**
     * Builds this view.
     */
    private void rebuild() {
        // Views and overflowActions are rebuilt from actions on every call. ALWAYS_SHOW actions
        // are handled first so that setIfRoomActions sees their views in getChildCount() and any
        // NEVER_SHOW actions already in overflowActions.
        removeAllViews();
        overflowActions.clear();

        int reservedSpace = 0;

        // Add ALWAYS_SHOW actions
        reservedSpace += addAlwaysShowActions();

        // Add SHOW_IF_ROOM actions
        setIfRoomActions(reservedSpace);

        // Add overflow (it's added last)
        if (!overflowActions.isEmpty()) {
            // A new overflow view is made on each rebuild that needs one. Because it is added
            // after every action view, it sits at the end of the bar.
            overflowView = getOverflowView();
            overflowView.setOnClickListener(new OverflowClickListener(this));
            addView(overflowView);
        }
    }

    /**
     * @return View created and inflated from the custom actions bar action layout.
     */
    private ImageView getActionView() {
        // attachToRoot is false, so the view takes its layout params from this bar but is attached
        // only by addView. The cast requires the layout root to be an ImageView.
        return (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.custom_action_bar_action, this, false);
    }

    /**
     * Gets the overflow view. This view will distinguish from the other action views by having a different icon.
     *
     * @return Overflow view.
     */
    private View getOverflowView() {
        ImageView view = getActionView();
        view.setImageDrawable(CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_menu_overflow_white));
        return view;
    }

    /**
     * Adds the actions with {@link ActionBarConstants.Visibility#SHOW_IF_ROOM} to the bar taking into account the current
     * space availability.
     *
     * @param reservedSpace Number of {@link ActionBarConstants.Visibility#SHOW_IF_ROOM} actions. If this value together
     *                      with the views already added is over the size of the bar (3), one place is kept for the
     *                      overflow view.
     */
    private void setIfRoomActions(final int reservedSpace) {
        // One slot is kept for the overflow button when NEVER_SHOW actions already went to
        // overflow, or when the shown views plus the SHOW_IF_ROOM actions exceed 3. Example: 1
        // ALWAYS_SHOW and 3 SHOW_IF_ROOM give 1 + 3 = 4, so only 1 SHOW_IF_ROOM fits below 3 - 1 =
        // 2, 2 go to overflow, and the bar ends with 3 views.
        int extraSpaceForOverflow = overflowActions.isEmpty() && (getChildCount() + reservedSpace) <= MAX_ACTIONS_LANDSCAPE_PHONE ? 0 : 1;
        for (int i = 0; i < actions.size(); ++i) {
            BarAction action = actions.get(i);
            if (action.getVisibility() == ActionBarConstants.Visibility.SHOW_IF_ROOM) {
                // ALWAYS_SHOW views count toward this limit but were added without it. With 3 or
                // more of them, every SHOW_IF_ROOM action goes to overflow.
                if (getChildCount() < MAX_ACTIONS_LANDSCAPE_PHONE - extraSpaceForOverflow) {
                    View view = createActionView(action);
                    // The result is null only for a null action, which then takes no slot and is
                    // not sent to overflow.
                    if (view != null) {
                        addView(view);
                    }
                } else {
                    overflowActions.add(action);
                }
            }
        }
    }

    /**
     * Gets the dialog instance associated with this action bar.
     *
     * @return An instance of the dialog fragment.
     */
    public ActionsDialogFragment getActionsDialog() {
        return actionsDialog;
    }

    @Override
    protected void onDetachedFromWindow() {
        // actions is the same list object passed to setCustomActions, so this also empties the
        // caller's list. The bar's views stay until the next rebuild.
        actions.clear();
        overflowActions.clear();
        fragmentManager = null;
        super.onDetachedFromWindow();
    }

    /**
     * Changes the action enable state.
     *
     * @param actionId   Action identifier.
     * @param actionEnable Value to set.
     */
    public void setActionEnable(final int actionId, final boolean actionEnable) {
        // Only actions shown on the bar have views. An id of an action in the overflow dialog only
        // logs a warning, and the BarAction's own enabled value is never changed here.
        View action = findViewById(actionId);
        if (action == null) {
            UiLog.warnMessage("CustomActionsBar", "setActionEnable | View could not be found");
            return;
        }

        action.setEnabled(actionEnable);
    }

    /**
     * Sets the actions that must be shown on this bar and rebuilds it.
     *
     * @param actions        List of actions to show. If exactly one of them is
     *                       {@link ActionBarConstants.Visibility#NEVER_SHOW}, it is changed to
     *                       {@link ActionBarConstants.Visibility#ALWAYS_SHOW}.
     * @param fragmentManager Fragment manager to show the overflow dialog.
     */
    public void setCustomActions(final List<BarAction> actions,FragmentManager fragmentManager) {
        // A null list fails at actions.size(). An empty list gives an empty bar with no overflow
        // button.
        int alwaysHideActionPosition = -1;
        for (int i = 0; i < actions.size(); ++i) {
            if (actions.get(i).getVisibility() == ActionBarConstants.Visibility.NEVER_SHOW) {
                // With more than one NEVER_SHOW action none of them is changed
                if (alwaysHideActionPosition != -1) {
                    alwaysHideActionPosition = -1;
                    break;
                }
                alwaysHideActionPosition = i;
            }
        }
        // A single NEVER_SHOW action is forced to be ALWAYS_SHOW
        if (alwaysHideActionPosition != -1) {
            // This changes the caller's BarAction object, so the promotion remains if the same
            // object is passed again. Example: [SHOW_IF_ROOM, NEVER_SHOW] shows both on the bar,
            // while [NEVER_SHOW, NEVER_SHOW] leaves both in overflow.
            actions.get(alwaysHideActionPosition).setVisibility(ActionBarConstants.Visibility.ALWAYS_SHOW);
        }

        this.actions = actions;
        this.fragmentManager = fragmentManager;
        rebuild();
    }

    /**
     * Enables or disables the overflow view (<b>more</b> button).
     *
     * @param enable Value to set.
     */
    public void setOverflowViewEnable(final boolean enable) {
        if (overflowView != null) {
            overflowView.setEnabled(enable);
        }
    }

    /**
     * Initializes this view.
     */
    private void initialize() {
        overflowActions = new ArrayList<>();
        actions = new ArrayList<>();
        overflowView = null;
        actionsDialog = null;
    }

    /**
     * Adds actions with {@link ActionBarConstants.Visibility#ALWAYS_SHOW} to the bar and moves actions with
     * {@link ActionBarConstants.Visibility#NEVER_SHOW} to the overflow list.
     *
     * @return Number of {@link ActionBarConstants.Visibility#SHOW_IF_ROOM} actions.
     */
    private int addAlwaysShowActions() {
        int count = 0;
        for (BarAction action : actions) {
            if (action.getVisibility() == ActionBarConstants.Visibility.ALWAYS_SHOW) {
                View view = createActionView(action);
                if (view != null) {
                    addView(view);
                }
            } else if (action.getVisibility() == ActionBarConstants.Visibility.NEVER_SHOW) {
                overflowActions.add(action);
            } else {
                ++count;
            }
        }

        return count;
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public CustomActionsBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Show the dialog with all actions.
     *
     * @param extraActions Extra actions to be shown on the dialog.
     */
    public void showActionsDialog(final List<BarAction> extraActions) {
        // Dismissing first keeps actionsDialog pointing at the only dialog this bar shows.
        dismissActionsDialog();
        actionsDialog = new ActionsDialogFragment(extraActions);
        actionsDialog.show(fragmentManager);
    }

    /**
     * Constructor.
     *
     * @param context  Context.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle Default style attribute.
     */
    public CustomActionsBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Dismisses the overflow dialog if it is showing.
     */
    public void dismissActionsDialog() {
        if (actionsDialog != null) {
            actionsDialog.dismiss();
            actionsDialog = null;
        }
    }

    /**
     * Creates the view for an action.
     *
     * @param action Custom action to create the view for.
     * @return Created view or null in case of error.
     */
    private View createActionView(final BarAction action) {
        if (action == null) {
            UiLog.warnMessage("CustomActionsBar", "getActionView | CustomActionBarAction is null");
            return null;
        }

        int actionId = action.getActionId();
        if (actionId == -1) {
            // -1 is the Builder default, so any action built without setActionId is rejected here.
            throw new IllegalArgumentException("Action bar action must always have an id");
        }

        ImageView view = getActionView();
        // The id lets setActionEnable find this view. If two actions share an id, findViewById
        // reaches only one of them.
        view.setId(actionId);
        view.setOnClickListener(action.getClickListener());
        view.setImageDrawable(CompatibilityUtils.getDrawableCompat(action.getIconRes()));
        view.setContentDescription(action.getContentDescription());
        // The enabled state is copied only here. Later setActionEnable calls change the view
        // alone, so the next rebuild restores the BarAction value.
        view.setEnabled(action.isEnabled());
        view.setOnLongClickListener(new ActionLongClickListener(this, action));

        return view;
    }

}
