/*
 * Shows the terms of service text, either as a dialog or as an embedded view, under a toolbar
 * whose back button finishes the hosting activity. onCreateView inflates the layout and configures
 * the dialog window when there is one. Afterwards onActivityCreated fills the text view from the
 * primary account configuration, falling back to the secondary one, and then sets up the toolbar.
 */
package com.calmetra.wmc.settings.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.config.AccountConfigProvider;

public class TermsOfServiceFragment extends BaseFragment {

    public TermsOfServiceFragment() {
        logTag = "SettingsTermsOfServiceFragment";
    }

    /**
     * Load the terms of service message to the text view
     */
    private void loadMessageText() {
        // Returns before touching any view when there is no fragment view; in that case the
        // toolbar setup is skipped as well.
        if (this.getView() == null) {
            return;
        }
        TextView textView = this.getView().findViewById(R.id.tv_custom_dialog_message);

        // The primary provider's text is used when it is non-empty. Otherwise the secondary
        // provider's text is used if that provider exists; with neither, the text view is left
        // unchanged.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getPrimaryConfigProvider().getTermsOfServiceText())) {
            textView.setText(AccountManager.getInstance().getPrimaryConfigProvider().getTermsOfServiceText());
        } else {
            AccountConfigProvider secondaryConfigProvider = AccountManager.getInstance().getSecondaryConfigProvider();
            if (secondaryConfigProvider != null) {
                textView.setText(secondaryConfigProvider.getTermsOfServiceText());
            }
        }

        setupToolbar();
    }

    /**
     * Setup the toolbar fragment that has: title and back button
     */
    private void setupToolbar() {
        if (this.getView() == null) {
            return;
        }

        CustomToolbar toolbar = this.getView().findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.setting_terms_of_service_title);
        // Back navigation finishes the whole hosting activity rather than removing just this
        // fragment.
        toolbar.setNavigationListener(new ToolbarBackListener(this));
    }

    /**
     * Use this factory method to create a new TermsOfServiceFragment fragment.
     *
     * @return A new instance of fragment TermsOfServiceFragment.
     */
    public static TermsOfServiceFragment newInstance() {
        return new TermsOfServiceFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMessageText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_terms_of_service, container, false);

        // No title
        if (this.getDialog() != null) {
            // As a dialog: no title, a transparent window, keyboard resizing and dismissal by an
            // outside touch. Without a dialog, dialog mode is switched off so the view is used
            // inline.
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Set a transparent background
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.getDialog().setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }

        return view;
    }
}
