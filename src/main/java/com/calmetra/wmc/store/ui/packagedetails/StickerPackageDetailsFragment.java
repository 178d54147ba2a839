/*
 * Sticker package detail page built on PackageDetailsFragment. bindPackageDetails adds a sticker
 * grid adapter under the shared details, and refreshContent posts a StickerListRefresher to fill
 * it. refreshButtons maps the store's install state for this package to the left button's label,
 * highlight and click action. Every store action goes through the StoreManager singleton, and
 * install and update pass this fragment along.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.CustomGridView;
import com.calmetra.wmc.stickers.ui.StickerGridAdapter;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.StickerPackage;
import unnamed.StickerSet;

/**
 * Details of a sticker package: its stickers in a grid and one button for the action its install
 * state allows (install, cancel, update, uninstall).
 */
public class StickerPackageDetailsFragment extends PackageDetailsFragment<StickerSet> {

    /** Null until bindPackageDetails runs. StickerListRefresher dereferences it without a check. */
    StickerGridAdapter stickerGridAdapter;

    public StickerPackageDetailsFragment() {
        logTag = "StickerPackageDetailsFragment";
    }

    /**
     * The intent given here is the activity's intent that carries the package ID extra.
     */
    public static StickerPackageDetailsFragment newInstance(Intent intent) {
        StickerPackageDetailsFragment fragment = new StickerPackageDetailsFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    @Override
    protected void refreshButtons() {
        // The button lives in the view, so calls before the view exists or after it is gone do
        // nothing.
        if (getView() == null) return;
        TextView button = getView().findViewById(R.id.tv_button_left);
        // Read once, so the click lambdas act on the package shown when the buttons were last
        // refreshed.
        final String packageId = storePackage.getPackageId();
        StickerPackage.InstallState state = StoreManager.getInstance().getInstallState(packageId);
        button.setVisibility(View.VISIBLE);
        switch (state) {
            case PENDING_INSTALL:
            case INSTALLING:
            case UPDATING:
                // While an operation is in flight, the only action offered is to cancel it.
                button.setSelected(true);
                button.setText(R.string.store_action_cancel);
                button.setEnabled(true);
                button.setOnClickListener(view -> StoreManager.getInstance().cancelOperation(packageId));
                break;
            case INSTALLED:
                // This value is a snapshot that the lambda captures. A click acts on the update
                // state seen at the last refresh, not at click time.
                boolean update = StoreManager.getInstance().isUpdateAvailable(packageId);
                button.setSelected(update);
                button.setText(update ? R.string.store_action_update : R.string.store_action_uninstall);
                button.setEnabled(true);
                button.setOnClickListener(view -> {
                    if (update) {
                        StoreManager.getInstance().updatePackage(packageId, this);
                    } else {
                        StoreManager.getInstance().uninstallPackage(packageId);
                    }
                });
                break;
            case PENDING_UNINSTALL:
            case UNINSTALLING:
                button.setSelected(false);
                button.setText(R.string.store_action_uninstall);
                // The button shows uninstall but is disabled, so it fires no click until a later
                // refresh enables it again.
                button.setEnabled(false);
                break;
            case IDLE:
            case FAILED:
                button.setSelected(true);
                // FAILED is handled like IDLE, so a failed install can be tried again. Only
                // mandatory packages install from here; any other package shows the buy label and
                // only raises a not-available toast.
                button.setText(storePackage.isMandatory() ? R.string.store_operation_desc_install : R.string.store_action_buy);
                button.setEnabled(true);
                button.setOnClickListener(view -> {
                    if (storePackage.isMandatory()) {
                        StoreManager.getInstance().installPackage(packageId, this);
                    } else {
                        ToastUtils.showShortToastResId(R.string.store_package_not_available_download);
                    }
                });
                break;
            default:
                // Any other state hides the button.
                button.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void refreshContent() {
        // Posted to the handler rather than run inline; the refresher relies on
        // stickerGridAdapter, which bindPackageDetails sets.
        postToHandler(new StickerListRefresher(this, this));
    }

    @Override
    protected void bindPackageDetails() {
        // Returning before super also skips the shared detail binding when there is no activity or
        // view.
        if (getActivity() == null || getView() == null) {
            return;
        }
        super.bindPackageDetails();

        stickerGridAdapter = new StickerGridAdapter(getActivity(), R.layout.store_package_details_sticker_grid_item);
        CustomGridView gridView = getView().findViewById(R.id.gv_items);
        gridView.setAdapter(stickerGridAdapter);
        // With no focus and the grid disabled, the grid only shows stickers and takes no focus or
        // item clicks.
        gridView.setFocusable(false);
        gridView.setExpanded(true);
        gridView.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_sticker_package_details, container, false);
    }
}
