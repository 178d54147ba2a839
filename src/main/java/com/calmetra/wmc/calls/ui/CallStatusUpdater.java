/*
 * Puts the call actions screen into its end-of-call state for a given call, which may be null.
 * runOnFragment first works out whether the call still counts as running with a duration. If so,
 * it freezes the action bar and shows the elapsed time; if not, it clears the bar and shows an
 * ended or busy message. In both cases it leaves fullscreen, hides the signal strength label, and
 * dismisses the actions, composer, shared map and shared sketch dialogs.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.actionbar.ActionBarConstants;
import com.calmetra.wmc.components.actionbar.CustomActionsBar;
import com.calmetra.wmc.utils.AppUtils;

class CallStatusUpdater extends FragmentSafeRunnable {

    final CallActionsFragment owner;
    final Call call;

    CallStatusUpdater(CallActionsFragment callactionsfragment,
                      BaseFragment basefragment, Call call1) {
        super(basefragment);
        owner = callactionsfragment;
        call = call1;
    }

    @Override
    public void runOnFragment() {
        boolean flag = true;
        Call call1;
        // The flag stays true in two cases: the call is null while the duration view is visible,
        // or the call has reached STATE_CONNECTED or later and has a positive duration. For
        // example, a connected call with a duration of 65 keeps the flag, and any call with a
        // duration of 0 clears it.
        if ((call != null || owner.durationView.getVisibility() != View.VISIBLE) && ((call1 = call) == null || call1.getState()
                .ordinal() < Call.State.STATE_CONNECTED.ordinal() || call.getDuration() <= 0)) {
            flag = false;
        }

        owner.setFullScreen(false);
        owner.getView().findViewById(R.id.tv_call_signal_strength).setVisibility(View.GONE);
        CustomActionsBar custom_actions_bar = (CustomActionsBar) owner.getView().
                findViewById(R.id.ab_custom_actions);
        custom_actions_bar.dismissActionsDialog();
        if (flag) {
            custom_actions_bar.setOverflowViewEnable(false);
            custom_actions_bar.setActionEnable(ActionBarConstants.actionIdC, false);
            custom_actions_bar.setActionEnable(ActionBarConstants.actionIdG, false);
            custom_actions_bar.setActionEnable(ActionBarConstants.actionIdH, false);
            custom_actions_bar.setActionEnable(ActionBarConstants.actionIdA, false);
            TextView textview = owner.durationView;
            int i = 0;
            // A null call shows zero seconds, which is the case where the flag stayed true only
            // because the duration view was visible.
            if (call != null)
                i = call.getDuration();
            textview.setText(AppUtils.formatSecondsHms(i));
        } else {
            custom_actions_bar.removeAllViews();
            owner.getView().findViewById(R.id.iv_call_back).setVisibility(View.INVISIBLE);
            owner.getView().findViewById(R.id.tv_caller_phonenumber).setVisibility(View.GONE);
            owner.durationView.setVisibility(View.GONE);
            TextView textview1 = (TextView) owner.getView().findViewById(R.id.tv_call_name);
            int j;
            // Only the declined reason shows the busy text; every other reason, and a null call,
            // show the ended text.
            if (call != null
                    && call.getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_DECLINED)
                j = R.string.call_line_busy;
            else
                j = R.string.call_ended;
            textview1.setText(owner.getString(j));
        }
        owner.dismissCallComposerDialog();
        owner.cancelSharedMapDialogs();
        owner.cancelSharedSketchDialogs();
    }
}
