package com.calmetra.wmc.provisioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.ServiceProvider;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.font.FontButton;

import java.util.List;

import unnamed.AccountHelper;

/**
 * Phone number entry with a service provider chosen from a spinner.
 */
@SuppressLint("SetTextI18n")
public class ProvisioningLoginACSActivity extends BaseActivity {

    private FontButton nextButton;

    public ProvisioningLoginACSActivity() {
        TAG = "ProvisioningLoginACSActivity";
    }

    @Override
    public Integer[] getAllowedCodes() {
        return new Integer[]{4, 3};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup layout
        setContentView(R.layout.provisioning_login_acs_activity);

        // setup views
        setupViews();
    }

    /**
     * Back is swallowed, so this screen can only be left through its own controls.
     */
    @Override
    public void onBackPressed() {
        // deliberately not calling super
    }

    /**
     * Auxiliary method to help return msisdn introduced by the user.
     *
     * @return Inputted phone number in String format
     */
    final String getEnteredNumber() {
        // Raw field text, without any country code.
        return ((TextView) findViewById(R.id.et_number)).getText().toString();
    }

    /**
     * Returns the new Spinner onItemSelectedListener instance
     */
    private AdapterView.OnItemSelectedListener createSpinnerListener() {
        return new ServiceProviderSelectionListener(this);
    }

    /**
     * Instantiates the ServiceProviderAdapter adapter to setup the values and listener 'tied' to
     * the country code spinner
     */
    private void setupCountrySpinner() {
        final Spinner spinner = findViewById(R.id.sp_country);
        final List<ServiceProvider> sps = AccountHelper.getPrimaryAccountInfo().getServiceProviders();
        // The adapter shows country names; sps must be an ArrayList, since the adapter casts it.
        final ServiceProviderAdapter adapter = new ServiceProviderAdapter(LayoutInflater.from(this), R.layout.custom_dialog_spinner_list, sps, true);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(createSpinnerListener());

        // E.164 numbers have at most 15 digits
        final EditText etNumber = findViewById(R.id.et_number);
        etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        etNumber.setEnabled(true);
        etNumber.addTextChangedListener(new EnableOnTextWatcher(etNumber, nextButton));
        // Restored after the watcher is attached, so the watcher also sees the restored text.
        if (!TextUtils.isEmpty(AccountHelper.getPrimaryAccountInfo().getMsisdn())) {
            etNumber.setText(AccountHelper.getPrimaryAccountInfo().getMsisdn());
            etNumber.setSelection(AccountHelper.getPrimaryAccountInfo().getMsisdn().length());
        }

        // Selects the first provider whose country code matches the saved selection; with no
        // match, the spinner keeps its default position.
        if (AccountHelper.getPrimaryAccountInfo().getServiceProvider() != null) {
            for (int i = 0; i < AccountHelper.getPrimaryAccountInfo().getServiceProviders().size(); i++) {
                ServiceProvider serviceProvider = AccountHelper.getPrimaryAccountInfo().getServiceProviders().get(i);
                if (serviceProvider.getCountryCode().equals(AccountHelper.getPrimaryAccountInfo().getServiceProvider().getCountryCode())) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * Sets up the activity's views
     */
    private void setupViews() {
        final TextView tvHelp = findViewById(R.id.tv_help);
        tvHelp.setVisibility(View.VISIBLE);
        tvHelp.setText(R.string.provisioning_joyn_phone_text);

        // nextButton must be set before setupCountrySpinner, which passes it to the text watcher.
        nextButton = findViewById(R.id.inc_custom_dialog_button_positive);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.dialog_continue);
        nextButton.setOnClickListener(new MsisdnSubmitListener(this));

        // setup country code spinner
        setupCountrySpinner();
    }

    /**
     * Shows the correct text on the country code TextView when a provider is selected in the spinner
     *
     * @param serviceProvider The ServiceProvider used to get the country code value
     */
    void showCountryCode(ServiceProvider serviceProvider) {
        TextView tvCC = findViewById(R.id.tv_country_code);
        tvCC.setVisibility(View.VISIBLE);
        // The shown prefix comes from the international prefix, not the country code.
        tvCC.setText("+" + serviceProvider.getInternationalPrefix());
    }
}
