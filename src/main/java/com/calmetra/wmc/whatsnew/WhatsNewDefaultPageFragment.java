/*
 * Displays one what's-new page whose content comes from a WhatsNewPage held in the fragment
 * arguments. Unlike the welcome-wizard default page, the data holds resource names rather than
 * ids. bindPage therefore resolves drawable and string ids at runtime with Resources.getIdentifier
 * before it fills the image, title and secondary text. Binding runs from onActivityCreated once
 * the view exists. The page callbacks are empty, and canProceed always returns true.
 */
package com.calmetra.wmc.whatsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.welcomewizard.pages.IWelcomeWizardPage;

import unnamed.UiLog;
import com.google.android.gms.common.annotation.KeepName;

@KeepName
public class WhatsNewDefaultPageFragment extends BaseFragment implements IWelcomeWizardPage
{

    private static final String PAGE_DATA_KEY = "page_data";

    /**
     * Stores the page in the arguments under PAGE_DATA_KEY, the same key bindPage reads back.
     */
    public static WhatsNewDefaultPageFragment newInstance(WhatsNewPage data)
    {
        WhatsNewDefaultPageFragment fragment = new WhatsNewDefaultPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(PAGE_DATA_KEY, data);
        fragment.setArguments(args);
        return fragment;
    }

    public WhatsNewDefaultPageFragment()
    {
        logTag = "WhatsNewDefaultPageFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.whats_new_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // By this point getView() returns the inflated whats_new_page layout that bindPage
        // searches.
        bindPage();
    }

    private void bindPage()
    {
        // If there is no page data, the inflated layout is left unbound and only a debug line is
        // logged.
        if (!getArguments().containsKey(PAGE_DATA_KEY))
        {
            UiLog.debug(logTag, "Invalid page: Data is missing");
            return;
        }

        WhatsNewPage pageData = getArguments().getParcelable(PAGE_DATA_KEY);
        ImageView backgroundImage = (ImageView) getView().findViewById(R.id.iv_whats_new_backgroundImages);
        // The page names its image and strings by resource name; they are looked up here.
        String packageName = getContext().getPackageName();
        // Each name is paired with one resource type and searched only in this app's package. A
        // name given for the drawable is never matched against strings, and a name that does not
        // match yields 0.
        int imageId = getResources().getIdentifier(pageData.getImageResource(), "drawable", packageName);
        int titleId = getResources().getIdentifier(pageData.getTitleStringKey(), "string", packageName);
        int textId = getResources().getIdentifier(pageData.getTextStringKey(), "string", packageName);
        backgroundImage.setImageResource(imageId);
        TextView title = (TextView) getView().findViewById(R.id.tv_whats_new);
        title.setText(titleId);

        TextView secondary = (TextView) getView().findViewById(R.id.tv_whats_new_secondary);

        // A text key with no string resource means there is no secondary line, so the view is hidden.
        if (textId != 0)
        {
            secondary.setVisibility(View.VISIBLE);
            // textId here is a resolved string id, so setText loads the localized text.
            secondary.setText(textId);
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

    @Override
    public boolean canProceed(boolean showDontShowAgainOption)
    {
        return true;
    }
}
