/*
 * Keypad shown during a call; it sends typed digits as DTMF tones on the current call. The number
 * passed to newInstance travels in the arguments bundle under dialer_number. That number is read
 * back in onActivityCreated and written into the number field once the keypad is ready.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ui.KeypadFragment;

import unnamed.CallInfo;
import unnamed.UiLog;

/**
 * Keypad shown during an ongoing call.
 */
public class DialerInCallKeypadFragment extends KeypadFragment {

    private String dialerNumber;

    public DialerInCallKeypadFragment() {
        this.logTag = "CallsOngoingCallDialerFragment";
    }

    /**
     * The number is kept in the arguments bundle, which Android restores when the fragment is
     * re-created.
     */
    public static BaseFragment newInstance(String phoneNumber) {
        DialerInCallKeypadFragment fragment = new DialerInCallKeypadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dialer_number", phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onKeypadReady() {
        // The field is cleared before the stored number is set, so it ends up holding exactly that
        // number; a null argument leaves it empty.
        setupKeypad(false);
        clearPhoneNumber();
        setPhoneNumber(dialerNumber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before super.onActivityCreated runs, so dialerNumber is set before the
            // superclass does its work.
            dialerNumber = getArguments().getString("dialer_number");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiLog.info(logTag, "onCreateView | Entered onCreateView");
        return inflater.inflate(R.layout.dialer_keypad_in_call, container, false);
    }

    @Override
    protected void sendDtmfDigits(String digits) {
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        if (currentCall == null) {
            // With no current call, the digits are dropped.
            return;
        }

        // Send the digits on the current call
        CallsManager.getInstance().sendDtmf(currentCall.getUri(), digits);
    }
}
