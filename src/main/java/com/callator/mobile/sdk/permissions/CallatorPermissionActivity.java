/*
 * Headless activity started by CallatorPermission. It raises the system permission dialog on its
 * first creation; once the user answers, it notifies the ResultReceiver from its intent and
 * finishes.
 */
package com.callator.mobile.sdk.permissions;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Invisible screen that asks the user for the SDK's runtime permissions and reports back.
 */
public class CallatorPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions", EXTRA_REQUEST_CODE = "request_code",
            EXTRA_TITLE = "title", EXTRA_MESSAGE = "message", EXTRA_RECEIVER = "receiver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks only on first creation, so a recreated activity does not raise the dialog again.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                    getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No grant results are sent; the receiver re-checks the permissions itself.
        ResultReceiver receiver = getIntent().getParcelableExtra(EXTRA_RECEIVER);
        if (receiver != null) {
            receiver.send(requestCode, null);
        }
        finish();
    }
}
