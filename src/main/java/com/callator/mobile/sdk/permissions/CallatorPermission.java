/*
 * Runs a runtime-permission request from start to finish. enqueue checks the permissions first.
 * Only when at least one is missing does it start CallatorPermissionActivity in a new task,
 * passing the permissions, the rationale texts and a ResultReceiver as intent extras. The activity
 * signals the receiver when the dialog closes, and the receiver re-checks the permissions itself
 * instead of using the dialog's grant results. call wraps enqueue with a latch to give a blocking
 * form of the same request.
 */
package com.callator.mobile.sdk.permissions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;

import java.util.concurrent.CountDownLatch;

/**
 * A request for runtime permissions: answered at once when all are granted, else through
 * {@link CallatorPermissionActivity}, which asks the user.
 */
public class CallatorPermission {

    private final Context context;
    private final String[] permissions;
    private final int requestCode;
    private final String rationaleTitle;
    private final String rationaleMessage;

    /**
     * Private; instances come only from getPermission, which forwards its arguments unchanged.
     */
    private CallatorPermission(Context context, String[] permissions, int requestCode, String rationaleTitle,
                               String rationaleMessage) {
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.rationaleTitle = rationaleTitle;
        this.rationaleMessage = rationaleMessage;
    }

    public static CallatorPermission getPermission(Context context, String[] permissions, int requestCode,
                                                   String rationaleTitle, String rationaleMessage) {
        return new CallatorPermission(context, permissions, requestCode, rationaleTitle, rationaleMessage);
    }

    /** Asks and delivers the outcome to the callback (on a background looper). */
    public void enqueue(final CallatorPermissionResultCallback callback) {
        // When everything is already granted, the callback runs synchronously on the caller's
        // thread with granted true, and no thread or activity is created.
        if (CallatorPermissionUtil.hasPermission(context, permissions)) {
            callback.onComplete(new CallatorPermissionResponse(requestCode, true));
            return;
        }
        // A dedicated looper thread receives the result, so delivery does not need a looper on the
        // caller's thread and does not wait on a caller blocked in call.
        HandlerThread thread = new HandlerThread("CallatorPermission");
        thread.start();
        ResultReceiver receiver = new ResultReceiver(new Handler(thread.getLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Granted is recomputed from the live permission state, so it is true only if
                // every asked permission is held when the activity reports back.
                callback.onComplete(new CallatorPermissionResponse(requestCode,
                        CallatorPermissionUtil.hasPermission(context, permissions)));
            }
        };
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application or service
        // context, start the activity.
        Intent intent = new Intent(context, CallatorPermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(CallatorPermissionActivity.EXTRA_PERMISSIONS, permissions)
                .putExtra(CallatorPermissionActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(CallatorPermissionActivity.EXTRA_TITLE, rationaleTitle)
                .putExtra(CallatorPermissionActivity.EXTRA_MESSAGE, rationaleMessage)
                .putExtra(CallatorPermissionActivity.EXTRA_RECEIVER, receiver);
        context.startActivity(intent);
    }

    /** Asks and waits for the outcome; not to be called on the main thread. */
    public CallatorPermissionResponse call() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CallatorPermissionResponse[] result = new CallatorPermissionResponse[1];
        enqueue(new CallatorPermissionResultCallback() {
            @Override
            public void onComplete(CallatorPermissionResponse response) {
                result[0] = response;
                latch.countDown();
            }
        });
        // Released when onComplete runs, either at once inside enqueue or later on the receiver's
        // thread; the one-element array carries the response out of the anonymous callback.
        latch.await();
        return result[0];
    }
}
