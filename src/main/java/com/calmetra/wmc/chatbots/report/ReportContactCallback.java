/*
 * Turns a report result into a dialog. ReportTask calls onDecline for status 3 and onAccept
 * otherwise, so onDecline shows the block dialog and onAccept the error dialog, each after
 * removing the Report contact dialog.
 */
package com.calmetra.wmc.chatbots.report;

import unnamed.ActionCallback;
import unnamed.DialogManager;

class ReportContactCallback implements ActionCallback
{
    final ChatbotReportFragment fragment;

    ReportContactCallback( ChatbotReportFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onAccept()
    {
        // Both paths do nothing once the fragment reports itself unusable.
        if ( !fragment.isFragmentUsable() )
        {
            return;
        }

        DialogManager.get().removeDialogById( "Report contact" );
        fragment.showErrorDialog();
    }

    @Override
    public void onDecline()
    {
        if ( !fragment.isFragmentUsable() )
        {
            return;
        }

        DialogManager.get().removeDialogById( "Report contact" );
        fragment.showBlockDialog();
    }
}
