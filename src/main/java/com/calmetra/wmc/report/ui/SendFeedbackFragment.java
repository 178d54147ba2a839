package com.calmetra.wmc.report.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.api.ReportAPI;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.modules.ModuleManager;

import unnamed.UiLog;

/**
 * Feedback screen of {@link SendFeedbackActivity}: a text of up to 500 characters, sent as the
 * RateAndReport module's mode says ({@link SendFeedbackUtils.SendFeedbackMode}): a client report
 * event over the engine's report API (HTTP), an email (EMAIL), or both.
 */
public class SendFeedbackFragment extends BaseFragment {

    protected static final String TAG = "SendFeedbackFragment";
    static final String MODULE = "RateAndReport";
    private static final int MAX_CHARS = 500;

    public static SendFeedbackFragment newInstance() {
        return new SendFeedbackFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.send_feedback_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getTitle());
        final EditText text = view.findViewById(R.id.ed_report_text);
        final TextView counter = view.findViewById(R.id.tv_char_counter);
        text.setHint(getHint());
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CHARS)});
        counter.setText(getString(R.string.send_feedback_char_counter, 0, MAX_CHARS));
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                counter.setText(getString(R.string.send_feedback_char_counter, s.length(), MAX_CHARS));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.bt_send).setOnClickListener(v -> {
            String message = text.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                return;
            }
            send(message);
            getActivity().finish();
        });
    }

    protected int getTitle() {
        return R.string.send_feedback_title;
    }

    protected int getHint() {
        return R.string.send_feedback_hint;
    }

    protected void send(String message) {
        SendFeedbackUtils.SendFeedbackMode mode = SendFeedbackUtils.SendFeedbackMode.fromConfig(MODULE, "send_feedback_mode");
        UiLog.debug(TAG, "send | mode=" + mode);
        if (mode != SendFeedbackUtils.SendFeedbackMode.EMAIL) {
            report("SendFeedback", message, "send_feedback");
        }
        if (mode != SendFeedbackUtils.SendFeedbackMode.HTTP) {
            String address = ModuleManager.getInstance().getSettingValue(MODULE, "send_feedback_email");
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_title));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                UiLog.warnMessage(TAG, "send | no email app");
            }
        }
    }

    /**
     * Hands the text to the engine as a client report event (action, context = the text, tags),
     * over the primary account's report API; without a loaded account nothing is sent.
     */
    protected void report(String action, String message, String tags) {
        Account account = AccountManager.getInstance().getPrimaryAccount();
        if (account == null || !account.isLoaded()) {
            UiLog.warnMessage(TAG, "report | no loaded account");
            return;
        }
        ReportAPI reportApi = account.getReportApi();
        if (reportApi != null) {
            reportApi.reportGeneric(ReportGenericData.makeClientReportEvent(action, message, tags));
            Toast.makeText(getContext(), R.string.send_feedback_sent, Toast.LENGTH_SHORT).show();
        }
    }
}
