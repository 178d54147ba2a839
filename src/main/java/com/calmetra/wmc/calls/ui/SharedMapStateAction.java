/*
 * Applies a shared map's state to the call actions fragment. Pending or idle maps drop the shared
 * view and then show either an accept dialog for incoming maps or a cancel confirmation for
 * outgoing ones. An active map closes the map and sketch dialogs, leaves full screen and shows the
 * map view. Cancelled, failed and closed states fall through into one cleanup that shows toasts
 * and removes the shared view unless another module is still active.
 */
package com.calmetra.wmc.calls.ui;

import com.galsavik.join.R;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.DialogManager;

class SharedMapStateAction extends FragmentSafeRunnable {
    final CallActionsFragment fragment;
    final EnrichedCallingSharedMap map;

    SharedMapStateAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment, EnrichedCallingSharedMap enrichedCallingSharedMap) {
        super(baseFragment);
        this.fragment = callActionsFragment;
        this.map = enrichedCallingSharedMap;
    }

    @Override
    public void runOnFragment() {
        switch (this.map.getState()) {
            case STATE_PENDING_ACCEPT:
            case STATE_IDLE:
                this.fragment.removeSharedFragment();
                if (this.map.isIncoming()) {
                    this.fragment.showAcceptSharedMapDialog(this.map, false);
                    return;
                } else {
                    this.fragment.confirmCancelSharedMapRequest();
                    return;
                }
            case STATE_ACTIVE:
                this.fragment.cancelSharedMapDialogs();
                this.fragment.cancelSharedSketchDialogs();
                this.fragment.setFullScreen(false);
                this.fragment.showSharedMapFragment();
                this.fragment.clearCustomActions();
                this.fragment.updateActionsBar();
                return;
            case STATE_CANCELLED:
                // There is no break here. A cancelled outgoing map shows the rejected toast and
                // then the canceled toast from the failed case below, while a cancelled incoming
                // map shows only the canceled toast.
                ToastUtils.showShortToastResId(this.map.isIncoming() ? R.string.shared_modules_canceled : R.string.content_share_rejected);
            case STATE_FAILED:
                if (!this.map.isIncoming()) {
                    ToastUtils.showShortToastResId(R.string.shared_modules_canceled);
                }
            case STATE_CLOSED:
                // When the dialog with this id is visible, a shared sketch request is started
                // before the map dialogs are cancelled.
                if (DialogManager.get().isDialogVisible("Already sharing a map")) {
                    this.fragment.startSharedSketchRequest();
                }
                this.fragment.cancelSharedMapDialogs();
                EnrichedCallingSharedModuleData currentModuleData = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
                // The sketch background dialog and the shared view are kept only while the
                // manager's current module is active; a null module counts as not active.
                if (currentModuleData == null || currentModuleData.getState() != EnrichedCallingSharedModuleData.State.STATE_ACTIVE) {
                    DialogManager.get().removeDialogById("Shared Sketch Background");
                    this.fragment.removeSharedFragment();
                }
                this.fragment.clearCustomActions();
                this.fragment.updateActionsBar();
                return;
            // Any other state is ignored.
            default:
                return;
        }
    }
}
