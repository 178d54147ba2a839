/*
 * Displays one welcome-wizard page from a WelcomeWizardPageData held in the fragment arguments.
 * newInstance stores the data. After the layout is inflated, onActivityCreated binds the image,
 * the title and the optional secondary text from it. The page callbacks do nothing, and canProceed
 * never blocks the wizard.
 */
package com.calmetra.wmc.welcomewizard.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.welcomewizard.WelcomeWizardPageData;

import unnamed.UiLog;
import com.google.android.gms.common.annotation.KeepName;

@KeepName
public class WelcomeWizardDefaultPageFragment extends BaseFragment implements IWelcomeWizardPage
{

    private static final String PAGE_DATA_KEY = "page_data";

    /**
     * The data goes into the arguments rather than a field because arguments are restored when the
     * fragment is recreated. The Bundle is sized for its single entry.
     */
    public static WelcomeWizardDefaultPageFragment newInstance(WelcomeWizardPageData data)
    {
        WelcomeWizardDefaultPageFragment fragment = new WelcomeWizardDefaultPageFragment();

        Bundle args = new Bundle(1);
        args.putParcelable(PAGE_DATA_KEY, data);

        fragment.setArguments(args);

        return fragment;
    }

    public WelcomeWizardDefaultPageFragment()
    {
        logTag = "WelcomeWizardDefaultPageFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.welcome_wizard_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Binding here works because getView() already returns the inflated layout, and bindPage
        // reads every view through it.
        bindPage();
    }

    private void bindPage()
    {
        // If there is no page data, the layout stays as inflated and only a debug line is logged.
        if (!getArguments().containsKey(PAGE_DATA_KEY))
        {
            UiLog.debug(logTag, "Invalid page: Data is missing");
            return;
        }

        WelcomeWizardPageData pageData = getArguments().getParcelable(PAGE_DATA_KEY);
        ImageView backgroundImage = (ImageView) getView().findViewById(R.id.iv_oobe_wizard_backgroundImages);
        backgroundImage.setImageResource(pageData.getImage());
        TextView title = (TextView) getView().findViewById(R.id.tv_oobe_wizard);
        title.setText(pageData.getTitle());

        TextView secondary = (TextView) getView().findViewById(R.id.tv_oobe_wizard_secondary);

        // A text id of 0 means no secondary line. For example, a page built without setText keeps
        // mText at 0, so the view is set to GONE and takes no space, leaving only the title.
        if (pageData.getText() != 0)
        {
            secondary.setVisibility(View.VISIBLE);
            secondary.setText(pageData.getText());
        }
        else
        {
            secondary.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageShown()
    {
    }

    @Override
    public void onPageHidden()
    {
    }

    /**
     * The flag is ignored, so this page always lets the user move on.
     */
    @Override
    public boolean canProceed(boolean canShowAgain)
    {
        return true;
    }
}
