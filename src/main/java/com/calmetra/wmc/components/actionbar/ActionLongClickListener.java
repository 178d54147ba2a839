package com.calmetra.wmc.components.actionbar;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.calmetra.wmc.utils.AppUtils;

/**
 * Allows to catch long click events on actions bar actions. These click events show the action description in a
 * {@link android.widget.Toast}.
 */
class ActionLongClickListener implements View.OnLongClickListener {

    /**
     * Custom actions bar instance.
     */
    final CustomActionsBar bar;

    /**
     * Actions bar action associated with this listener.
     */
    final BarAction action;

    /**
     * Default constructor.
     *
     * @param actionBar  Custom actions bar instance.
     * @param barAction  Actions bar action.
     */
    ActionLongClickListener(final CustomActionsBar actionBar, final BarAction barAction) {
        this.bar = actionBar;
        this.action = barAction;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public boolean onLongClick(final View v) {
        Toast toast = Toast.makeText(bar.getContext(), action.getContentDescription(), Toast.LENGTH_SHORT);
        int[] locations = AppUtils.getLocationOnScreen(v);
        // Gravity LEFT rather than START keeps the x offset measured from the left edge in
        // right-to-left layouts too, which is why the RtlHardcoded lint is suppressed.
        // locations[0] and locations[1] place the toast at the pressed view.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, locations[0], locations[1]);
        toast.show();
        return true; // The long click is consumed.
    }
}
