/*
 * Terms screen with accept and reject buttons. onViewCreated fills the title and text from the
 * fragment's arguments. Accept stores the acceptance in the default preferences, starts the soft
 * SIM activity and finishes the host activity. Reject only finishes the host activity.
 */
package com.calmetra.wmc.provisioning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.UiLog;

/**
 * Terms screen of {@link RjilAcsAuthComercialEULAScreenActivity}: the title and text the starting
 * intent carries (EXTRA_TITLE, EXTRA_TEXT). Accepting stores the acceptance and goes on to the
 * soft SIM number screen; rejecting leaves the screen.
 */
public class EulaFragment extends BaseFragment {

    private static final String TAG = "EulaFragment";

    public static EulaFragment newInstance(Intent intent) {
        EulaFragment fragment = new EulaFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eula_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the title and text views keep whatever the layout gives them.
        if (args != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("com.galsavik.join.intent.extra.EXTRA_TITLE"));
            ((TextView) view.findViewById(R.id.tv_text)).setText(args.getString("com.galsavik.join.intent.extra.EXTRA_TEXT"));
        }
        view.findViewById(R.id.bt_accept).setOnClickListener(v -> {
            UiLog.debug(TAG, "onClick | terms accepted");
            // Acceptance is written before the next screen starts, so it is recorded even if the
            // user then leaves the soft SIM screen.
            PreferencesProvider.getDefaultPreferences().setTermsAccepted(true);
            startActivity(new Intent(getActivity(), RjilAcsAuthComercialSoftSIMActivity.class));
            // Finishing the host removes the terms screen from the back stack, so going back from
            // the soft SIM screen does not return here.
            getActivity().finish();
        });
        view.findViewById(R.id.bt_reject).setOnClickListener(v -> {
            UiLog.debug(TAG, "onClick | terms rejected");
            // Rejecting writes no preference, so the terms stay unaccepted and the screen can be
            // shown again.
            getActivity().finish();
        });
    }
}
