/*
 * Shows the application version and a toolbar with a back action, either embedded in a screen or
 * as a dialog. onCreateView inflates the layout. When a dialog backs the fragment, it strips the
 * dialog's title and background and lets a touch outside dismiss it; otherwise it turns dialog
 * mode off. onActivityCreated then fills in the version text, hides the legal container and wires
 * the toolbar, so the view must exist before those steps run.
 */
package com.calmetra.wmc.settings.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.calmetra.wmc.utils.AppUtils;

/**
 * Fragment that presents information about the application version.
 */
public class AboutFragment extends BaseFragment
{
    /**
     * Constructor
     */
    public AboutFragment()
    {
        logTag = "SettingsAboutFragment";
    }

    /**
     * Populate the view widgets with information related to the version
     */
    private void populateVersion()
    {
        // Nothing is filled in once the view is gone, so a late lifecycle call changes nothing.
        if (getView() == null) {
            return;
        }

        // Populate the version
        StringBuilder sb = new StringBuilder(getString(R.string.setting_about_version) + " ");
        // The label and a trailing space come first, then the version name; a label "Version" and
        // name "2.1" give "Version 2.1".
        sb.append(AppUtils.getVersionName());

        TextView versionTv = getView().findViewById(R.id.tv_about_version);
        versionTv.setText(sb.toString());

        // Legal: the container stays hidden whatever the accounts report
        if (AccountManager.getInstance().getMainAccount().hasLegalNotices()
            || ((AccountManager.getInstance().getAlternateAccount() != null)
                && AccountManager.getInstance().getAlternateAccount().hasLegalNotices())) {
        }
        getView().findViewById(R.id.ll_legal_container).setVisibility(View.GONE);

        // The toolbar is wired last, and its back button finishes the hosting activity through
        // AboutBackClickListener.
        setupToolbar();
    }

    private void setupToolbar()
    {
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.more_about);
        toolbar.setNavigationListener(new AboutBackClickListener(this));
    }

    /**
     * Creates an new instance of {@link AboutFragment}
     *
     * @return A new instance of {@link AboutFragment}
     */
    public static AboutFragment newInstance()
    {
        return new AboutFragment();
    }

    /**
     * @see BaseFragment#onActivityCreated(Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        populateVersion();
    }

    /**
     * @see BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.settings_about, container, false);

        // When a dialog hosts this fragment, its window gets no title and a transparent
        // background, resizes for the soft keyboard and closes on an outside touch.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);

        } else {
            // With no dialog, dialog mode is switched off so the fragment lays out inline in its
            // container.
            super.setShowsDialog(false);
        }

        return view;
    }
}
