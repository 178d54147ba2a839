/*
 * Closes the shared CallInterceptor dialog and serves as the Dismiss button of the blocked-number
 * notice.
 */
package com.calmetra.wmc.calls.callintercept;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallInterceptor.dismissDialog();
    }

}
