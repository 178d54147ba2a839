/*
 * FragmentSafeRunnable that redraws the report fragment's bot views by calling selectedReason;
 * ChatbotReportFragment passes itself as both arguments.
 */
package com.calmetra.wmc.chatbots.report;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReportFragmentRefreshCallback extends FragmentSafeRunnable
{
    final ChatbotReportFragment fragment;

    ReportFragmentRefreshCallback( ChatbotReportFragment fragment, BaseFragment baseFragment )
    {
        super( baseFragment );
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment()
    {
        fragment.selectedReason();
    }
}
