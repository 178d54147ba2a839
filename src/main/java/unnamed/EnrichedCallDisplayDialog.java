/*
 * Dialog that shows an ongoing call's enriched data, a photo preview, a toolbar and an embedded
 * call-control child fragment, all set up in onCreateView. The open-preview menu action sets
 * previewExpanded, hides the enriched view and switches the photo to fit-centre. The flag persists
 * on the instance and picks the scale type whenever the view is rebuilt. onResume refreshes the
 * enriched view's enable state, and the container background follows the device orientation.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallDisplayView;
import com.calmetra.wmc.calls.ui.OngoingCallControlFragment;
import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DeviceUtils;

/**
 * Dialog that displays the enriched call data of an ongoing call together with the call controls.
 */
public class EnrichedCallDisplayDialog extends BaseCustomDialogFragment implements Toolbar.OnMenuItemClickListener {
    EnrichedCallDisplayView enrichedCallDisplayView;
    CustomToolbar toolbar;
    OverlayImageView overlayImageView;

    /**
     * Read in onCreateView to choose FIT_CENTER over CENTER_CROP, so an expanded preview stays
     * expanded when the view is recreated.
     */
    boolean previewExpanded = false;

    /**
     * Constructor
     *
     * @param dialogParams Params to apply to the dialog
     */
    @SuppressLint("ValidFragment")
    public EnrichedCallDisplayDialog(ListItemConfig dialogParams) {
        super(dialogParams);
        dialogLogTag = "DialogEnrichedCallDisplay";
        int style = DialogFragment.STYLE_NO_FRAME;
        setStyle(style, R.style.Theme_Wit_White);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (dialogParams != null) {
            UiLog.debug(dialogLogTag, "onCreateView | Dialog | type=" + dialogParams.getMaxCount());
        } else {
            UiLog.debug(dialogLogTag, "onCreateView | Dialog | mDialogParams=null");
        }

        // Inflate the Layout
        dialogView = inflater.inflate(R.layout.custom_enriched_call_dialog, container, false);
        // Without params the bare layout is returned and none of the views below are bound.
        // enrichedCallDisplayView then stays null, which is why onResume checks it.
        if (dialogParams == null) {
            return dialogView;
        }

        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.5f);
            // Priority dialogs cannot be dismissed by touching outside. setCancelable further down
            // also blocks dismissal by back press for them.
            dialog.setCanceledOnTouchOutside(!dialogParams.isPriority());

            // Clear the flag independently of the API
            window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // The status bar colour and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are only available from
            // Lollipop on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.wit_white_status_bar_black));
            }
        } else {
            // No dialog available, show the content as a regular fragment
            super.setShowsDialog(false);
        }

        // Change states for specific items
        if (dialogParams.isCheckable()) {
            // Checkable and highlighted are separate checks. When both are set, both backgrounds
            // are applied, checkable first.
            applyFullSizeBackground();
        }

        if (dialogParams.isHighlighted()) {
            applyWidthOnlyBackground();
        }

        setCancelable(!dialogParams.isPriority());

        // Runs the override at the end of this class, which sets an orientation-specific
        // background on the inner container.
        applyDialogBackground(dialogView);

        enrichedCallDisplayView = (EnrichedCallDisplayView) dialogView.findViewById(R.id.dv_enriched_container);
        enrichedCallDisplayView.setParentFragment(this);
        enrichedCallDisplayView.setIsUrgentViewEnabled(false);
        enrichedCallDisplayView.updateEnrichedCall(true, true);

        overlayImageView = (OverlayImageView) dialogView.findViewById(R.id.iv_enrich_image);

        // Preview
        EnrichedCallData callComposerData = enrichedCallDisplayView.getEnrichedCallData();
        ImageView.ScaleType scaleType = (previewExpanded) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        EnrichedCallUtils.loadEnrichedCallPhoto(overlayImageView, scaleType, true, callComposerData);

        // Toolbar
        toolbar = (CustomToolbar) dialogView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.call_ongoing_call);

        // The open-preview menu is shown only when enriched data exists, so onMenuItemClick is
        // reached only in that case.
        if (EnrichedCallUtils.hasEnrichedCallData(callComposerData)) {
            toolbar.showActionModeItems(R.menu.enrich_video_call_menu);
            toolbar.setOnMenuItemClickListener(this);
        }

        // Each link in the chain is null-checked, so the urgent label stays in its layout default
        // unless an important composer exists.
        if (callComposerData != null && callComposerData.getComposer() != null && callComposerData.getComposer().isImportant()) {
            View urgentView = dialogView.findViewById(R.id.tv_urgent);
            urgentView.setVisibility(View.VISIBLE);
            urgentView.setSelected(true);
        }

        toolbar.setNavigationIconAndListener(R.drawable.joyn_wit_white_ab_ic_return_white, new EnrichPreviewToggleListener(this));

        Fragment searchFragment = getChildFragmentManager().findFragmentById(R.id.ongoing_call_control_container);

        // A restored child is reused when the view is recreated, which keeps a second control
        // fragment from being added to the same container.
        if (searchFragment == null || !(searchFragment instanceof OngoingCallControlFragment)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.ongoing_call_control_container,
                    new OngoingCallControlFragment(),
                    OngoingCallControlFragment.class.getName());
            transaction.commit();
        }

        return dialogView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the open-preview item is handled. Any other id returns false so the click is not
        // consumed.
        switch (item.getItemId()) {
            case R.id.action_open_enrich_preview:
                previewExpanded = true;
                // The open action is hidden once the preview is expanded. previewExpanded keeps
                // the fit-centre state for the next onCreateView.
                item.setVisible(false);
                enrichedCallDisplayView.setVisibility(View.GONE);
                overlayImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                overlayImageView.refreshImage();
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enrichedCallDisplayView != null) {
            enrichedCallDisplayView.setEnableState();
        }
    }

    @Override
    protected void applyDialogBackground(final View dialogView) {
        final View container = dialogView.findViewById(R.id.ll_dialog_container);
        // Layouts without the container are left with no background change.
        if (container == null) return;

        // The portrait or landscape drawable is picked each time this runs, so a view rebuilt
        // after rotation gets the matching background.
        final Drawable background = CompatibilityUtils.getDrawableCompat(DeviceUtils.isPortrait() ? R.drawable.joyn_wit_white_calls_bg : R.drawable.joyn_wit_white_calls_bg_land);
        CompatibilityUtils.setBackgroundCompat(container, background);
    }
}
