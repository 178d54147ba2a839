package com.calmetra.wmc.application.ui;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.DialogManager;
import unnamed.MultiSelectListener;
import unnamed.TaskExecutors;

/**
 * Root of the app's activities. Holds the log tag that each screen sets in its constructor and
 * shows or dismisses fragment dialogs on the UI thread.
 */
@SuppressLint("Registered")
public abstract class BaseDialogActivity extends AppCompatActivity implements MultiSelectListener {

    /**
     * Log tag; subclasses overwrite it in their constructors.
     */
    public String TAG = "BaseDialogActivity";

    /**
     * The screen in front shows the queued dialogs: DialogManager hands them to it from resume on,
     * and hides them (keeping the queue) when it pauses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.get().setShowDialogListener(this);
    }

    @Override
    protected void onPause() {
        DialogManager.get().removeShowDialogListener();
        super.onPause();
    }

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

    /**
     * Whether the dialog with this id and type may be shown now. Any, unless the screen is
     * finishing; screens narrow it.
     */
    public boolean canShowDialog(int id, int dialogType) {
        return !isFinishing();
    }

    // DialogManager's show-dialog listener (set through ControllerHolder): it shows a dialog with
    // onSelectionEnded, dismisses it with onSelectionStarted and asks canMove(id, type) first.
    @Override
    public void onSelectionEnded(BaseFragment dialog) {
        showDialog(dialog);
    }

    @Override
    public void onSelectionStarted(BaseFragment dialog) {
        dismissDialog(dialog);
    }

    @Override
    public boolean canMove(int id, int dialogType) {
        return canShowDialog(id, dialogType);
    }
}
