package com.calmetra.wmc.calls.ui;

import unnamed.CallPopups;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galsavik.join.R;
import com.calmetra.wmc.components.FlowLayout;
import com.calmetra.wmc.components.actionbar.BarAction;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Simple custom layout fragment.
 *
 */
public class ActionsDialogFragment extends DialogFragment {
    private Collection<BarAction> actions = new LinkedHashSet<>();
    private boolean actionsReady = false;

    public ActionsDialogFragment(Collection<BarAction> actions) {
        this.actions = actions;
        actionsReady = true;
    }

    /**
     * Inflate all the actions layouts into the FlowLayout.
     */
    private void populateActions() {
        // Check if the layout was already created
        if (getView() == null) {
            return;
        }
        ViewGroup group = (FlowLayout) getView().findViewById(R.id.fl_actions_flow);
        for (BarAction action : actions) {
            // Create the action view
            View actionView = createActionView(group, action);

            // Add view to root layout
            group.addView(actionView);
        }

        // Dismiss the layout if we tap outside the FlowLayout
        group.setOnClickListener(new FlowLayoutDismissListener(this));
    }

    /**
     * Build and show the fragment dialog corresponding to our CustomActionsLayout.
     *
     * @param fragmentManager FragmentManager instance (usually getFragmentManager())
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, ActionsDialogFragment.class.getName());
        ft.commitAllowingStateLoss();
        CallPopups.add(this);
    }

    /**
     * Enables/disables a view from the layout
     *
     * @param viewId
     * @param enabled
     */
    public void setViewEnabled(int viewId, boolean enabled) {
        if (getView() == null) {
            return;
        }
        View view = getView().findViewById(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateActions();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!actionsReady) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_actions_dialog, container, false);

        // Remove margins from the dialog
        Point size = getScreenSize(getActivity());
        v.setMinimumWidth(size.x);
        v.setMinimumHeight(size.y);
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setDimAmount(0.5f);
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            setShowsDialog(false);
        }
        setCancelable(true);

        // Dismiss the layout if we tap its background
        v.setOnClickListener(new DismissClickListener(this));
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        actions.clear();
        super.onDismiss(dialog);
    }

    /**
     * Get the screen size from this context
     *
     * @param context
     * @return Returns the size in Point format
     */
    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {
        if (context == null) {
            return new Point(0, 0);
        }
        WindowManager wm;
        if (context instanceof FragmentActivity) {
            wm = ((FragmentActivity) context).getWindowManager();
        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Creates the view for an action that was added to the actions flow
     *
     * @param parentViews
     * @param item
     * @return Returns the created view
     */
    private View createActionView(ViewGroup parentViews, BarAction item) {
        View actionRowView = LayoutInflater.from(parentViews.getContext()).inflate(R.layout.call_actions_row, parentViews, false);

        // Configure button's image and id
        ImageView actionImageView = actionRowView.findViewById(R.id.iv_image);
        actionImageView.setId(item.getActionId());
        actionImageView.setImageDrawable(CompatibilityUtils.getDrawableCompat(item.getIconRes()));
        actionImageView.setContentDescription(item.getContentDescription());
        actionImageView.setEnabled(item.isEnabled());

        // Configure the text to be shown below the button
        TextView actionNameTextView = actionRowView.findViewById(R.id.tv_name);
        actionNameTextView.setText(item.getContentDescription());

        actionImageView.setOnClickListener(new ActionItemClickListener(this, actionImageView, item));

        return actionRowView;
    }
}
