/*
 * Task that applies a prepared option list to a ProvisioningReconfigurationFragment. It feeds the
 * list to the owner's adapter and reattaches that adapter to the owner's list view. It then shows
 * the message title only when options exist and the owner's warningEnabled flag is set.
 */
package com.calmetra.wmc.provisioning.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.UiLog;

class SetOptionsAdapterTask extends FragmentSafeRunnable {

    final ProvisioningReconfigurationFragment owner;
    final List options;

    SetOptionsAdapterTask(ProvisioningReconfigurationFragment fragment, BaseFragment base, List options) {
        super(base);
        this.owner = fragment;
        this.options = options;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(owner.logTag, "setAdapter | doRun");
        // A null list is logged and skipped, leaving the adapter and title unchanged.
        if (options == null) {
            UiLog.warnMessage(owner.logTag, "setAdapter | doRun | Invalid configuration options.");
            return;
        }

        owner.optionsAdapter.updateOptions(options);
        owner.optionsList.setAdapter(owner.optionsAdapter);

        if (owner.getView() != null) {
            View view = owner.getView().findViewById(R.id.tv_message_title);
            if (view != null) {
                // An empty list or a disabled warning makes the title INVISIBLE, which keeps its
                // layout space rather than collapsing it.
                view.setVisibility(options.isEmpty() || !owner.warningEnabled ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}
