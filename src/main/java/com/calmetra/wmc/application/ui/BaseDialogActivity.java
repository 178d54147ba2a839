package com.calmetra.wmc.application.ui;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.TaskExecutors;

/**
 * Root of the app's activities. Holds the log tag that each screen sets in its constructor and
 * shows or dismisses fragment dialogs on the UI thread.
 */
@SuppressLint("Registered")
public abstract class BaseDialogActivity extends AppCompatActivity {

    /**
     * Log tag; subclasses overwrite it in their constructors.
     */
    public String TAG = "BaseDialogActivity";

    /**
     * Shows the dialog fragment, or re-attaches it when it is already added.
     */
    public void showDialog(BaseFragment dialog) {
        TaskExecutors.getUiHandler().post(new ShowDialogRunnable(this, dialog));
    }

    /**
     * Dismisses the dialog fragment, allowing state loss.
     */
    public void dismissDialog(BaseFragment dialog) {
        TaskExecutors.getUiHandler().post(new DismissDialogRunnable(this, dialog));
    }
}
