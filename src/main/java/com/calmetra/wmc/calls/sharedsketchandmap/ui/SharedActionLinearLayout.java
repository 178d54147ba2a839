/*
 * Builds a row of clickable action views from a list of SharedAction objects and reports clicks to
 * one listener. setActions inflates an image layout for SharedImageAction and a color layout for
 * SharedColorAction, and gives each view the action's id. That shared id links the view and the
 * action: onClick, the color setters and the selection setters all find views or actions by it.
 * Only one action is tracked as selected at a time. getAction and onClick need setActions to have
 * stored a list first.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.components.colorpicker.ColorView;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.List;

import unnamed.UiLog;

public class SharedActionLinearLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "HorizontalActionLinearLayout";

    /**
     * Id passed to the latest setActionSelected call that found its view; it starts at 0 and is
     * replaced even when the new state is false.
     */
    private int selectedAction;
    private SharedActionListener listener;
    /**
     * Null until setActions accepts a non-empty list; getAction searches it.
     */
    private List<SharedAction> actions;

    public SharedActionLinearLayout(Context context) {
        super(context);
    }

    public SharedActionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedActionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Releases the callbacks references.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Sets the callback to notify when an action is clicked.
     *
     * @param listener
     * callback.
     */
    public void setListener(SharedActionListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the id of the current selected action.
     *
     * @return
     * the id of the action.
     */
    public int getSelectedAction() {
        return selectedAction;
    }

    /**
     * Returns the color value assigned to the action.
     *
     * @param actionId
     * id of the action.
     *
     * @return
     * the color value.
     */
    public int getActionColorValue(int actionId) {

        View actionView = findViewById(actionId);
        if (actionView == null) {
            UiLog.warnMessage("HorizontalActionLinearLayout", "getActionColorValue | View not found.");
            return actionId;
        }

        // Only views inflated for a SharedColorAction contain iv_action_color, so actionId should
        // refer to a color action.
        ColorView imageView = actionView.findViewById(R.id.iv_action_color);
        return imageView.getColor();
    }

    /**
     * Sets the color value to the action.
     *
     * @param actionId
     * id of the action.
     */
    public void setActionColorValue(int actionId, int value) {
        View actionView = findViewById(actionId);
        if (actionView == null) {
            UiLog.warnMessage("HorizontalActionLinearLayout", "setActionColorValue | View not found.");
            return;
        }

        ColorView imageView = actionView.findViewById(R.id.iv_action_color);
        imageView.setColor(value, 0xFF);
    }

    /**
     * Sets an action selected or not.
     *
     * @param actionId
     * id of the action.
     *
     * @param state
     * true for selected. Otherwise false.
     */
    public void setActionSelected(int actionId, boolean state) {
        View actionView = findViewById(actionId);
        if (actionView == null) {
            UiLog.warnMessage("HorizontalActionLinearLayout", "setActionSelected | View not found.");
            return;
        }

        // Keeps a single selection: choosing a different id clears the old view first. For
        // example, with 7 selected, setActionSelected(9, true) deselects 7, selects 9 and stores
        // 9.
        int previousSelectedAction = selectedAction;
        selectedAction = actionId;
        if (previousSelectedAction != actionId) {
            View currentView = findViewById(previousSelectedAction);
            if (currentView != null) currentView.setSelected(false);
        }

        // The state is applied only to the requested view, so passing false deselects it while
        // selectedAction still holds its id.
        actionView.setSelected(state);
    }

    /**
     * Sets an actions enabled or not.
     *
     * @param actionId
     * id of the action.
     *
     * @param state
     * true for enabled. Otherwise false.
     */
    public void setActionEnable(int actionId, boolean state) {
        View actionView = findViewById(actionId);
        if (actionView == null) {
            UiLog.warnMessage("HorizontalActionLinearLayout", "setActionSelected | View not found.");
            return;
        }

        actionView.setEnabled(state);
    }

    /**
     * Sets the list auf actions.
     *
     * @param actions
     * actions.
     */
    public void setActions(List<SharedAction> actions) {
        // A null or empty list leaves the current views and the stored list unchanged.
        if (actions == null || actions.isEmpty()) {
            UiLog.warnMessage("HorizontalActionLinearLayout", "setActions | The list of action is not valid.");
            return;
        }

        // Restore the layout
        removeAllViews();

        this.actions = actions;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(SharedAction action : actions) {
            View container = null;
            // Only the two known action types get a view; any other type is skipped with a warning
            // but stays in the stored list, so getAction can still return it.
            boolean isSharedActionImage = action instanceof SharedImageAction;
            if(isSharedActionImage) {
                // Passing false for attachToRoot applies this layout's parameters without adding
                // the view yet; addView runs only after binding.
                container = inflater.inflate(R.layout.shared_action, this,false);
            } else if(action instanceof SharedColorAction) {
                container = inflater.inflate(R.layout.shared_color_action, this,false);
            }

            if(container == null) {
                UiLog.warnMessage("HorizontalActionLinearLayout", "setActions | Action container is not valid.");
                continue;
            }

            // onClick maps the view back to its action through this id, so ids must be unique
            // within the row for findViewById and getAction to match the right entry.
            container.setId(action.getId());
            container.setOnClickListener(this);

            if(isSharedActionImage) {
                bindImageAction(action, container);
            } else if (action instanceof SharedColorAction) {
                bindColorAction(action, container);
            }

            bindText(action, container);

            addView(container);
        }
    }

    /**
     * Returns the action associated to the view id
     *
     * @param id
     * view id of the action
     *
     * @return
     * the action.
     */
    public SharedAction getAction(int id) {
        UiLog.debug(TAG, "getAction | View id: " + id);

        // This is a linear search that returns the first action with a matching id, or null when
        // none matches.
        for(SharedAction action : actions) {
            if(action.getId() == id) return action;
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            UiLog.warnMessage(TAG, "onClick | Clicked view is not valid.");
            return;
        }

        // Selectable actions toggle their selected state. Non-selectable ones leave the selection
        // as it is but still notify the listener.
        SharedAction action = getAction(view.getId());
        if (action != null && action.isSelectable()) {
            setActionSelected(view.getId(), !view.isSelected());
        }

        if (listener == null) {
            UiLog.warnMessage(TAG, "onClick | Callback is not valid.");
            return;
        }

        // isSelected is read after the toggle, so the listener gets the new state, e.g. true right
        // after an unselected action is clicked.
        listener.onSharedActionSelected(getAction(view.getId()), view.isSelected());
    }

    private void bindImageAction(SharedAction action, View actionView) {
        ImageView imageView = actionView.findViewById(R.id.iv_action_image);
        imageView.setImageResource(action.getImage());
    }

    private void bindColorAction(SharedAction action, View actionView) {
        ColorView colorView = actionView.findViewById(R.id.iv_action_color);
        // For color actions, getImage returns a color value rather than a drawable resource.
        colorView.setColor(action.getImage(), 0xFF);
    }

    private void bindText(SharedAction action, View actionView) {
        FontTextView textView = actionView.findViewById(R.id.tv_action_text);
        textView.setText(action.getText());
    }
}
