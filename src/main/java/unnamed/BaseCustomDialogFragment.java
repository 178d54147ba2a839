package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Dialog fragment whose look and behaviour come from dialogParams. With null params it configures
 * nothing and is removed from DialogManager on attach and on resume.
 */
public class BaseCustomDialogFragment extends BaseFragment {

    protected String dialogLogTag = "BaseDialogFragment";
    protected ListItemConfig dialogParams = null;

    protected View dialogView;

    protected int getLayoutResId() {
        return R.layout.custom_dialog;
    }

    @Override
    public int getDefaultPosition() {
        // The overrides below fall back to fixed values when no params were given, so an instance
        // made with the no-argument constructor still answers.
        return dialogParams != null ? dialogParams.getStyle() : 1;
    }

    @Override
    public int getDefaultPageType() {
        return dialogParams != null ? dialogParams.getPosition() : 0;
    }

    @Override
    public String getClassName() {
        return dialogParams != null ? dialogParams.getKey() : "";
    }

    @Override
    public int getOptionsMenuType() {
        return dialogParams != null ? dialogParams.getMinHeight() : 0;
    }

    @Override
    public void onNavigationEvent(ListItemConfig config) {
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return dialogParams != null ? dialogParams.getDialogTag() : "";
    }

    /**
     * Apply dialog's background: the configured color if there is one, otherwise the top or bottom background.
     *
     * @param rootView the dialog's root view
     */
    protected void applyDialogBackground(View rootView) {
        UiLog.debug(dialogLogTag, "setDialogBackground");
        View dialogContainer = rootView.findViewById(R.id.ll_dialog_container);
        // Without the container view, the layout's own background is left as it is.
        if (dialogContainer == null) {
            return;
        }
        // Use the configured background color if there is one
        if (dialogParams.getCount() != -1) {
            dialogContainer.setBackgroundColor(dialogParams.getCount());
            return;
        }
        // Otherwise pick the top or bottom background resource
        if (dialogParams.isIndented()) {
            dialogContainer.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogBackgroundTop));
        } else if (dialogParams.isDividerVisible()) {
            dialogContainer.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogBackgroundBottom));
        }
    }

    /**
     * Ensure the container title is correctly set
     *
     * @param rootView the dialog's root view
     */
    protected void setupTitle(View rootView) {
        TextView tvTitleContainer = rootView.findViewById(R.id.tv_custom_dialog_title);
        // The header is hidden only when there is no subtitle and no icon. A limit above 0 is used
        // as the drawable resource id of the title icon.
        if (TextUtils.isEmpty(dialogParams.getSubject()) && dialogParams.getLimit() <= 0) {
            // Since neither title nor icon are to be shown, hide title container
            View titleContainer = rootView.findViewById(R.id.ll_custom_dialog_title_wrapper);
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
            View separator = rootView.findViewById(R.id.v_custom_dialog_separator);
            if (separator != null) {
                separator.setVisibility(View.GONE);
            }
        } else {
            // Set the container title only if title is not empty
            if (!TextUtils.isEmpty(dialogParams.getSubject())) {
                tvTitleContainer.setText(dialogParams.getSubject());
            }
            ImageView ivTitleIcon = rootView.findViewById(R.id.tv_custom_dialog_title_icon);
            if (ivTitleIcon != null) {
                // Check if icon has to be set
                if (dialogParams.getLimit() > 0) {
                    ivTitleIcon.setVisibility(View.VISIBLE);
                    ivTitleIcon.setImageDrawable(CompatibilityUtils.getDrawableCompat(dialogParams.getLimit()));
                } else {
                    ivTitleIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Creates the key listener to be used by the dialog fragment
     */
    protected DialogInterface.OnKeyListener createKeyListener() {
        return new BackKeyListener(this);
    }

    /**
     * Stretch the dialog view to the full screen size and apply the dialog background color
     */
    protected void applyFullSizeBackground() {
        // Does nothing before the fragment is attached or before onCreateView has set dialogView.
        // The minimum size equals the screen size, e.g. 1080x1920 pixels.
        if (getActivity() != null) {
            if (dialogView != null) {
                Context context = getActivity();
                Point size = AppUtils.getScreenSize(context);
                dialogView.setMinimumWidth(size.x);
                dialogView.setMinimumHeight(size.y);
                // The theme attribute resolves to a color resource id, which is converted to a
                // color value before use.
                int backgroundColor = ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogBackgroundColor);
                dialogView.setBackgroundColor(CompatibilityUtils.getColorCompat(backgroundColor));
            }
        }
    }

    /**
     * Stretch the dialog view to the screen width and apply the dialog background color
     */
    protected void applyWidthOnlyBackground() {
        // Same as applyFullSizeBackground but leaves the minimum height alone, so the height
        // follows the content.
        if (getActivity() != null) {
            if (dialogView != null) {
                Context context = getActivity();
                Point size = AppUtils.getScreenSize(context);
                dialogView.setMinimumWidth(size.x);
                int backgroundColor = ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogBackgroundColor);
                dialogView.setBackgroundColor(CompatibilityUtils.getColorCompat(backgroundColor));
            }
        }
    }


    // #################################################### LIFECYCLE ###################################################

    public BaseCustomDialogFragment(ListItemConfig listItemConfig) {
        // Priority dialogs are made non-cancelable here already, before any view exists.
        dialogParams = listItemConfig;
        disableDialog = false;
        if (dialogParams != null) {
            setCancelable(!dialogParams.isPriority());
        }
    }

    /**
     * With no params the dialog configures nothing and is removed from DialogManager in onAttach
     * and onResume.
     */
    public BaseCustomDialogFragment() {
        dialogParams = null;
        disableDialog = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If dialog is not being shown for any reason, remove it from the dialog manager
        if (disableDialog || dialogParams == null) {
            // Keeps DialogManager from holding a dialog that will never be configured or shown.
            DialogManager.get().removeDialog(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        UiLog.debug(dialogLogTag, "onCancel");
        if (dialogParams != null) {
            // Try to get cancel action
            UiCallback callback = dialogParams.getPrimaryClickAction();
            if (callback != null) {
                // The primary action is treated as the cancel action. When it exists, the dialog
                // is removed even if it is high priority. onDismiss, which follows, runs it.
                // Remove dialog from the dialog manager
                DialogManager.get().removeDialogById(dialogParams.getKey());
            } else {
                // Without a cancel action, remove the dialog unless it is of type High Priority
                if (!dialogParams.isPriority()) {
                    DialogManager.get().removeDialogById(dialogParams.getKey());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-apply the dialog background after a configuration change
        if (dialogView != null && dialogParams != null) {
            // Only one helper runs here, with checkable taking precedence. onCreateView may apply
            // both.
            if (dialogParams.isCheckable()) {
                applyFullSizeBackground();
            } else if (dialogParams.isHighlighted()) {
                applyWidthOnlyBackground();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (dialogParams != null) {
            UiLog.debug(dialogLogTag, "onCreateView | Dialog | type=" + dialogParams.getMaxCount());
        } else {
            UiLog.debug(dialogLogTag, "onCreateView | Dialog | mDialogParams=null");
        }
        // Inflate the view from layout
        dialogView = inflater.inflate(getLayoutResId(), container, false);
        UiLog.debug(dialogLogTag, "onCreateView | Dialog | mDialogParams=" + dialogParams + " mIsDismissed=" + disableDialog);
        // Check if the dialog is to be shown
        if (dialogParams == null || disableDialog) {
            // Remove the blur and dim flags from the dialog window
            if (getDialog() != null) {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                // Without a Dialog, the fragment's view is shown as a plain fragment view.
                super.setShowsDialog(false);
            }
            return dialogView;
        }
        // Apply dialog fullscreen background
        if (dialogParams.isCheckable()) {
            applyFullSizeBackground();
        }
        if (dialogParams.isHighlighted()) {
            applyWidthOnlyBackground();
        }

        if (dialogParams.isVisible()) {
            dialogView.setOnTouchListener(new TouchDismissListener(this));
        }
        if (getDialog() != null) {
            // A window feature has to be requested before the dialog's content view is set, which
            // is why this is done while the view is being created.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Half-opaque dimming behind the window. shouldClearWindowFlags can remove it again
            // just below.
            getDialog().getWindow().setDimAmount(0.5f);
            // Allow cancelling the dialog by touching outside of it
            getDialog().setCanceledOnTouchOutside(!dialogParams.isPriority());
            // Check if window flags should be removed (FLAG_BLUR_BEHIND, FLAG_DIM_BEHIND)
            if (dialogParams.shouldClearWindowFlags()) {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } else {
            super.setShowsDialog(false);
        }
        // Ensure dialog dismissibility
        setCancelable(!dialogParams.isPriority());
        // Ensure container title is correctly set
        setupTitle(dialogView);
        // Apply custom dialog background
        applyDialogBackground(dialogView);
        return dialogView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        UiLog.debug(dialogLogTag, "onDismiss");
        if (dialogParams != null) {
            // Try to get dismiss action
            UiCallback callback = dialogParams.getPrimaryClickAction();
            if (callback != null) {
                callback.handleUiEvent(this);
                // Remove dialog from the dialog manager
                if (isCancelable()) {
                    DialogManager.get().removeDialogById(dialogParams.getKey());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If dialog params are not available, remove the dialog from the dialog manager
        if (dialogParams == null) {
            // Checked again because params can still be null when the fragment is resumed.
            DialogManager.get().removeDialog(this);
        }
        // Set the key listener on the dialog
        if (getDialog() != null) {
            // The key listener is set anew on every resume.
            getDialog().setOnKeyListener(createKeyListener());
        }
    }
}
