/*
 * Shows legal notices in a web view under a toolbar with a back action, either embedded in a
 * screen or as a dialog. onCreateView inflates the layout and adjusts the dialog window when one
 * exists. onActivityCreated then wires the toolbar and configures the web view. The page's loading
 * progress drives a progress bar through LegalProgressChromeClient.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

public class LegalNoticeFragment extends BaseFragment
{
    /**
     * Constructor
     */
    public LegalNoticeFragment()
    {
        this.logTag = "SettingsLegalNoticeFragment";
    }

    private void setupWebView()
    {
        // Without a view, neither the toolbar nor the web view is touched.
        if (getView() == null) {
            return;
        }

        // The toolbar is wired before the web view is looked up, so its back button works even
        // when the layout has no web view.
        setupToolbar();

        WebView webView = getView().findViewById(R.id.webview);
        ProgressBar progressBar = getView().findViewById(R.id.progressBar);

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            // The page opens at 100 percent scale, and overview mode and the built-in zoom
            // controls let the user resize it.
            webView.setInitialScale(100);
            // The chrome client reports loading progress to the progress bar, and the plain
            // WebViewClient keeps link navigation inside this web view instead of handing it to
            // another app.
            webView.setWebChromeClient(new LegalProgressChromeClient(this, progressBar));
            webView.setWebViewClient(new WebViewClient());

            webView.loadUrl("");
        }
    }

    private void setupToolbar()
    {
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_legal_notices_title);
        toolbar.setNavigationListener(new LegalBackClickListener(this));
    }

    /**
     * Creates an new instance of {@link LegalNoticeFragment}
     *
     * @return A new instance of {@link LegalNoticeFragment}
     */
    public static LegalNoticeFragment newInstance()
    {
        return new LegalNoticeFragment();
    }

    /**
     * @see BaseFragment#onActivityCreated(Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setupWebView();
    }

    /**
     * @see BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.settings_legal_notice, container, false);

        // A dialog host gets a window with no title and a transparent background that resizes for
        // the keyboard and closes on an outside touch. Otherwise dialog mode is switched off so
        // the fragment lays out inline.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }

        return view;
    }
}
