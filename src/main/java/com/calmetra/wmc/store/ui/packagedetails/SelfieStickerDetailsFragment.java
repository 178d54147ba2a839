/*
 * Details screen for selfie sticker packages. It adds a sticker grid to the shared details layout
 * and drives a single left action button from the package's install state. The base class redraws
 * the buttons on resume and after store events. The content refresh is posted as a
 * SelfieStickerListRefresher, which fills the grid adapter created in bindPackageDetails. The view
 * is shown inline, or, when a dialog exists, as a borderless dialog that closes on outside
 * touches.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.CustomGridView;
import com.calmetra.wmc.stickers.ui.StickerGridAdapter;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.SelfiePackage;
import unnamed.StickerPackage;
import unnamed.UiLog;

public class SelfieStickerDetailsFragment extends PackageDetailsFragment<SelfiePackage> {

    /**
     * Created in bindPackageDetails; SelfieStickerListRefresher reads this field directly to
     * supply the stickers.
     */
    StickerGridAdapter adapter;

    public SelfieStickerDetailsFragment() {
        logTag = "SelfieStickerPackageDetailsFragment";
    }

    /**
     * The launching intent is handed to the inherited handleIntent before the fragment is
     * attached.
     */
    public static SelfieStickerDetailsFragment newInstance(Intent intent) {
        SelfieStickerDetailsFragment fragment = new SelfieStickerDetailsFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    @Override
    protected void refreshButtons() {
        // The same button view is reused for every state, so each case sets visibility, selection,
        // text and enabled state itself, leaving nothing over from the previous state.
        if (getView() == null) return;
        TextView mButtonLeft = getView().findViewById(R.id.tv_button_left);
        StickerPackage.InstallState state = StoreManager.getInstance().getInstallState(storePackage.getPackageId());

        switch (state) {
            // A purchase in progress shows a disabled cancel button; any earlier click listener
            // stays attached but cannot fire while the button is disabled.
            case BUYING: {
                mButtonLeft.setVisibility(View.VISIBLE);
                mButtonLeft.setSelected(true);
                mButtonLeft.setText(R.string.store_action_cancel);
                mButtonLeft.setEnabled(false);
                break;
            }

            case PENDING_INSTALL:
            case INSTALLING: {
                mButtonLeft.setVisibility(View.VISIBLE);
                mButtonLeft.setSelected(true);
                mButtonLeft.setText(R.string.store_action_cancel);
                mButtonLeft.setEnabled(true);
                mButtonLeft.setOnClickListener(view ->
                        StoreManager.getInstance().cancelOperation(storePackage.getPackageId()));
                break;
            }

            // An updatable package hides the button during its update; otherwise the update can be
            // cancelled like an install.
            case UPDATING: {
                if (storePackage.isUpdatable()) {
                    mButtonLeft.setVisibility(View.GONE);
                } else {
                    mButtonLeft.setVisibility(View.VISIBLE);
                    mButtonLeft.setSelected(true);
                    mButtonLeft.setText(R.string.store_action_cancel);
                    mButtonLeft.setEnabled(true);
                    mButtonLeft.setOnClickListener(view ->
                            StoreManager.getInstance().cancelOperation(storePackage.getPackageId()));
                }
                break;
            }

            case INSTALLED:
                // An installed package offers an update when one is available, passing this
                // fragment as the step callback so that onFailed can show the error dialog;
                // otherwise it offers uninstall.
                if (StoreManager.getInstance().isUpdateAvailable(storePackage.getPackageId())) {
                    mButtonLeft.setVisibility(View.VISIBLE);
                    mButtonLeft.setEnabled(true);
                    mButtonLeft.setText(R.string.store_action_update);
                    mButtonLeft.setSelected(true);
                    mButtonLeft.setOnClickListener(view ->
                            StoreManager.getInstance().updatePackage(storePackage.getPackageId(), this));
                } else {
                    mButtonLeft.setVisibility(View.VISIBLE);
                    mButtonLeft.setEnabled(true);
                    mButtonLeft.setText(R.string.store_action_uninstall);
                    mButtonLeft.setSelected(false);
                    mButtonLeft.setOnClickListener(view ->
                            StoreManager.getInstance().uninstallPackage(storePackage.getPackageId()));
                }
                break;

            // An uninstall in progress shows the uninstall label greyed out, with no way to
            // cancel.
            case PENDING_UNINSTALL:
            case UNINSTALLING: {
                mButtonLeft.setVisibility(View.VISIBLE);
                mButtonLeft.setSelected(false);
                mButtonLeft.setText(R.string.store_action_uninstall);
                mButtonLeft.setEnabled(false);
                break;
            }

            case IDLE:
            case FAILED: {
                mButtonLeft.setVisibility(View.VISIBLE);
                mButtonLeft.setSelected(true);
                // Mandatory packages show the install text and start an install on click; others
                // show the buy text, but the click only shows a not-available toast.
                mButtonLeft.setText(storePackage.isMandatory()
                        ? R.string.store_operation_desc_install
                        : R.string.store_action_buy);
                mButtonLeft.setEnabled(true);
                mButtonLeft.setOnClickListener(view -> {
                    if (this.storePackage.isMandatory()) {
                        StoreManager.getInstance().installPackage(storePackage.getPackageId(), this);
                    } else {
                        ToastUtils.showShortToastResId(R.string.store_package_not_available_download);
                    }
                });
                break;
            }

            // Any other state hides the button and logs a warning.
            default:
                UiLog.warnMessage(logTag, "refreshButtons | Unexpected state. | state=" + state);
                mButtonLeft.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void refreshContent() {
        // Posted rather than run directly; the refresher fills the grid adapter created in
        // bindPackageDetails.
        postToHandler(new SelfieStickerListRefresher(this, this));
    }

    @Override
    protected void bindPackageDetails() {
        // Also needs the activity, because the grid adapter is built from it.
        if (getActivity() == null || getView() == null) {
            return;
        }
        super.bindPackageDetails();

        adapter = new StickerGridAdapter(getActivity(), R.layout.store_package_details_sticker_grid_item);
        CustomGridView gridView = getView().findViewById(R.id.gv_items);
        gridView.setAdapter(adapter);
        // The grid is non-focusable and disabled, so it works as a static preview of the stickers.
        gridView.setFocusable(false);
        gridView.setExpanded(true);
        gridView.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create view
        View view = inflater.inflate(R.layout.store_sticker_package_details, container, false);

        // In dialog mode the window gets no title bar, a transparent background, resizing for the
        // keyboard and dismissal on outside touch; without a dialog the fragment is told not to
        // show as one.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }

        return view;
    }
}
