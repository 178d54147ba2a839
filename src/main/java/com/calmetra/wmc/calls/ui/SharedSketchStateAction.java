/*
 * Applies a shared sketch's state to the call actions fragment. Pending or idle sketches remove
 * the shared view, then show an accept dialog if incoming or a cancel confirmation if outgoing. An
 * active sketch closes the sketch and map dialogs, leaves full screen and shows the sketch view.
 * Cancelled, failed and closed states share one fall-through cleanup that ends by refreshing the
 * actions bar.
 */
package com.calmetra.wmc.calls.ui;

import com.galsavik.join.R;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.DialogManager;

class SharedSketchStateAction extends FragmentSafeRunnable {
    final CallActionsFragment fragment;
    final EnrichedCallingSharedSketch sketch;

    SharedSketchStateAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment, EnrichedCallingSharedSketch enrichedCallingSharedSketch) {
        super(baseFragment);
        this.fragment = callActionsFragment;
        this.sketch = enrichedCallingSharedSketch;
    }

    @Override
    public void runOnFragment() {
        switch (this.sketch.getState()) {
            case STATE_PENDING_ACCEPT:
            case STATE_IDLE:
                this.fragment.removeSharedFragment();
                if (this.sketch.isIncoming()) {
                    this.fragment.showAcceptSharedSketchDialog(this.sketch, false);
                    return;
                } else {
                    this.fragment.confirmCancelSharedSketchRequest();
                    return;
                }
            case STATE_ACTIVE:
                this.fragment.cancelSharedSketchDialogs();
                this.fragment.cancelSharedMapDialogs();
                this.fragment.setFullScreen(false);
                this.fragment.showSharedSketchFragment();
                this.fragment.clearCustomActions();
                this.fragment.updateActionsBar();
                return;
            case STATE_CANCELLED:
                // There is no break here. An outgoing cancelled sketch shows the rejected toast
                // and then the canceled toast from the failed case, while an incoming one shows
                // only the canceled toast.
                ToastUtils.showShortToastResId(this.sketch.isIncoming() ? R.string.shared_modules_canceled : R.string.content_share_rejected);
            case STATE_FAILED:
                if (!this.sketch.isIncoming()) {
                    ToastUtils.showShortToastResId(R.string.shared_modules_canceled);
                }
            case STATE_CLOSED:
                // When the dialog with this id is visible, a shared map request is started before
                // the sketch dialogs are cancelled.
                if (DialogManager.get().isDialogVisible("Already sharing a sketch")) {
                    this.fragment.startSharedMapRequest();
                }
                this.fragment.cancelSharedSketchDialogs();
                EnrichedCallingSharedModuleData currentModuleData = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
                // The shared view is removed only when no module is active, and a null module
                // counts as not active. Unlike the map handler, no background dialog is removed
                // here.
                if (currentModuleData == null || currentModuleData.getState() != EnrichedCallingSharedModuleData.State.STATE_ACTIVE) {
                    this.fragment.removeSharedFragment();
                }
                this.fragment.clearCustomActions();
                this.fragment.updateActionsBar();
                return;
            // Other states are ignored.
            default:
                return;
        }
    }
}
