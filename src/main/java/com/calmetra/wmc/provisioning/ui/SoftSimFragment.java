package com.calmetra.wmc.provisioning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.AccountLoginManager;

/**
 * Number screen of {@link RjilAcsAuthComercialSoftSIMActivity}. The entered number goes to the
 * default login manager as the activity's user input (extra MSISDN), as the options screen hands
 * on the chosen login type.
 */
public class SoftSimFragment extends BaseFragment {

    public static SoftSimFragment newInstance(Intent intent) {
        SoftSimFragment fragment = new SoftSimFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.soft_sim_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText number = view.findViewById(R.id.et_number);
        number.requestFocus();
        view.findViewById(R.id.bt_next).setOnClickListener(v -> {
            String msisdn = number.getText().toString().trim();
            // The same minimum the ACS login screen asks of a number.
            if (TextUtils.isEmpty(msisdn) || msisdn.length() < 7) {
                Toast.makeText(getContext(), R.string.dialog_msisdn_warn, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle data = new Bundle();
            data.putString("com.galsavik.join.intent.extra.MSISDN", msisdn);
            AccountLoginManager.getDefaultManager().handleActivityCreate(getActivity(), data);
        });
    }
}
