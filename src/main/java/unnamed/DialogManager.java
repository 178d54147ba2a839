/*
 * Keeps one process-wide queue of dialog fragments, ordered by options menu type with the highest
 * first, and decides which of them a registered listener should show or dismiss. Adding or
 * removing a dialog changes the queue under queueLock and then triggers a display pass, either
 * inline when a listener is set or after 100 ms on a scheduled executor. Each pass runs under
 * showLock: it finds the attached dialog and hands the first eligible higher-ranked dialog to the
 * listener, dismissing the old one first. Dialogs are identified by getClassName, and an add is
 * rejected when that class name is already queued. With no listener set, nothing is shown or
 * dismissed.
 */
package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DialogManager implements DialogManagerApi {

    /**
     * Serializes queue insertions and removals so the duplicate check and the priority insert see
     * the same queue.
     */
    private final Object queueLock = new Object();
    /**
     * Serializes display passes so two threads never pick and show dialogs at the same time.
     */
    private final Object showLock = new Object();

    //Volatile required for Singleton
    private static volatile DialogManager instance;

    /**
     * The dialogs sorted by priority. Used as a priority queue
     */
    private CopyOnWriteArrayList<BaseFragment> dialogQueue;

    /**
     * Receives show requests through onSelectionEnded and dismiss requests through
     * onSelectionStarted, and vets each candidate through canMove; while it is null,
     * canShowNewDialog and dismissDialog do nothing.
     */
    private MultiSelectListener showDialogListener;

    /**
     * Because showLock is reentrant, this flag is what stops a nested showDialog call on the same
     * thread, such as one reached from a listener callback, from starting a second pass.
     */
    private AtomicBoolean isShowingDialog;

    /**
     * Private constructor
     */
    private DialogManager() {
        UiLog.debug(DialogManager.class.getSimpleName(), "DialogManager | Starting DialogManager");
        dialogQueue = new CopyOnWriteArrayList<>();
        showDialogListener = null;
        isShowingDialog = new AtomicBoolean(false);
    }

    /**
     * Add the specified dialog object to the dialog queue
     *
     * @param dialog The dialog object
     */
    private void addDialogToQueue(BaseFragment dialog) {
        // Holding queueLock across the duplicate check and the insert stops two callers from both
        // queuing the same class name.
        synchronized (queueLock) {
            if (isDialogObjectQueued(dialog)) {
                UiLog.debug(DialogManager.class.getSimpleName(), "addDialogToQueue | Dialog already in queue");
                return;
            }
            int index = findInsertIndex(dialog.getOptionsMenuType());
            dialogQueue.add(index, dialog);
            // The 100 ms delay runs the display pass on the executor rather than on the caller's
            // thread.
            scheduleShowDialog(100);
        }
    }

    /**
     * Display the dialog, if its allowed to
     */
    private void showDialog() {
        synchronized (showLock) {
            boolean isBusy = isShowingDialog.get();

            UiLog.debug(DialogManager.class.getSimpleName(), "showDialog | "
                    + "isShowingDialog=" + isBusy
                    + " priorityQueueSize=" + dialogQueue.size());

            if (isBusy) {
                return;
            }

            isShowingDialog.set(true);

            // Starts from the first attached dialog in priority order; later candidates must
            // outrank whichever dialog is current.
            BaseFragment visibleDialog = getShowingDialog();
            for (BaseFragment dialog : dialogQueue) {
                // Recomputed on each iteration because visibleDialog changes after a dialog is
                // shown in toolbar mode.
                boolean showsToolbar = visibleDialog != null && visibleDialog.shouldShowToolbar();
                if (canShowNewDialog(visibleDialog, dialog)) {
                    // A dismissed dialog is skipped for this pass, and another pass is scheduled
                    // so it can be considered again later.
                    if (dialog.isDismissed()) {
                        scheduleShowDialog(100);
                        continue;
                    }

                    // Dismiss the previous dialog only if it does not have any toolbar associated;
                    // since only one dialog can be shown at a time
                    if (!showsToolbar) {
                        dismissDialog(visibleDialog);
                    }
                    UiLog.debug(DialogManager.class.getSimpleName(), "showDialog | "
                            + "id=" + dialog.getClassName());

                    dialog.markAttached();
                    showDialogListener.onSelectionEnded(dialog);
                    visibleDialog = dialog;
                    // When the current dialog shows a toolbar, it is not dismissed and the loop
                    // continues, so several dialogs can be attached in one pass, each needing to
                    // outrank the one just shown.
                    if (!showsToolbar) {
                        break;
                    }
                }
            }
            // Cleared on the normal path so the next scheduled pass can run.
            isShowingDialog.set(false);
        }
    }

    @RetainedFragmentMarker
    public static DialogManagerApi get() {
        // Reading the volatile field once into a local avoids a second volatile read on the
        // common, already-initialised path.
        DialogManager result = instance;
        if (result == null) {
            synchronized (DialogManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new DialogManager();
                }
            }
        }
        return result;
    }

    @Override
    public void setShowDialogListener(MultiSelectListener listener) {
        // Logs the previous listener, because the assignment comes after the log call.
        UiLog.debug(DialogManager.class.getSimpleName(),
                "setShowDialogListener | listener=" + showDialogListener);
        showDialogListener = listener;
        // Runs a display pass at once on the calling thread, so queued dialogs appear as soon as a
        // listener exists.
        scheduleShowDialog(-1);
    }

    @Override
    public void removeShowDialogListener() {
        UiLog.debug(DialogManager.class.getSimpleName(),
                "removeShowDialogListener | listener=" + showDialogListener);
        // Dismissal must happen before the listener is cleared, because dismissDialog does nothing
        // without a listener. Queued dialogs stay in the queue and are offered again when a new
        // listener is set.
        dismissAllDialogs();
        showDialogListener = null;
    }

    @Override
    public boolean isDialogVisible(final String dialogId) {
        // Only the first dialog with a matching class name is checked, which is enough because
        // additions reject duplicate names.
        for (BaseFragment dialog : dialogQueue) {
            if (dialog.getClassName().equals(dialogId)) {
                return dialog.isVisible();
            }
        }
        return false;
    }

    /**
     * Method to check whether a dialog is queued
     *
     * @param dialogId The dialog identifier
     * @return A boolean value representing whether the dialog is queued
     */
    @Override
    public boolean isDialogQueued(final String dialogId) {
        for (BaseFragment dialog : dialogQueue) {
            if (dialog.getClassName().equals(dialogId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isDialogObjectQueued(BaseFragment dialog) {
        return dialog != null && isDialogQueued(dialog.getClassName());
    }

    /**
     * Dismiss all dialogs
     */
    private void dismissAllDialogs() {
        for (BaseFragment dialog : dialogQueue) {
            dismissDialog(dialog);
        }
    }

    private BaseFragment getShowingDialog() {
        // Returns the highest-ranked attached dialog, or null when none is attached.
        for (int i = 0; i < dialogQueue.size(); i++) {
            final BaseFragment dialog = dialogQueue.get(i);

            if (dialog.isAttached()) {
                return dialog;
            }
        }
        return null;
    }

    @Override
    public void createDialogFromRequest(ListItemConfig itemConfig) {
        if (itemConfig == null) {
            return;
        }

        createDialog(DialogFactory.createDialog(itemConfig));
    }

    @Override
    public void removeDialogByIdAndTag(final String dialogId, final String tag) {
        for (BaseFragment dialog : dialogQueue) {
            String id = dialog.getClassName();
            String dialogTag = dialog.getFragmentTag();

            // The id must match exactly while the tag is matched ignoring case; a dialog with an
            // empty tag never matches, and only the first match is removed.
            if (id.equals(dialogId)
                    && !TextUtils.isEmpty(dialogTag)
                    && dialogTag.equalsIgnoreCase(tag)) {
                removeDialog(dialog);
                break;
            }
        }
    }

    @Override
    public void createDialog(BaseFragment dialog) {
        if (dialog == null) {
            return;
        }
        UiLog.debug(DialogManager.class.getSimpleName(),
                "createDialog | dialogId=" + dialog.getClassName());

        addDialogToQueue(dialog);
    }

    /**
     * Dismiss the specified dialog
     *
     * @param dialog The {@link BaseFragment} object
     */
    private void dismissDialog(BaseFragment dialog) {
        // Check if dismiss listener is set
        if (showDialogListener == null || dialog == null || !dialog.isAttached()) {
            return;
        }

        UiLog.debug(DialogManager.class.getSimpleName(), "dismiss | "
                + "dialogId=" + dialog.getClassName());

        // Marked before the callback so the dialog's state already shows it is being dismissed
        // when the listener reacts.
        dialog.markDismissing();

        // Trigger the dismiss callback
        showDialogListener.onSelectionStarted(dialog);
    }

    @Override
    public boolean isDialogShowingWithTag(final String dialogId, final String tag) {
        for (BaseFragment dialog : dialogQueue) {
            if (dialog.getClassName().equals(dialogId)) {
                // Looks only at the first dialog with a matching class name; a tag mismatch
                // returns false without checking further dialogs.
                return dialog.isVisible()
                        && !TextUtils.isEmpty(dialog.getFragmentTag())
                        && dialog.getFragmentTag().equalsIgnoreCase(tag);
            }
        }
        return false;
    }

    @Override
    public void removeDialog(final BaseFragment dialog) {
        synchronized (queueLock) {
            if (dialog == null) {
                return;
            }

            // If there is a request to show this dialog, then remove it
            // This will be the case of a queued dialog
            dialog.disableShowsDialog();

            dialogQueue.remove(dialog);

            // If the dialog is visible, then dismiss to update listener
            dismissDialog(dialog);

            // Lets the next highest-ranked dialog surface once this one is gone.
            scheduleShowDialog(100);
        }
    }

    @Override
    public boolean isAnyDialogVisible() {
        for (BaseFragment dialog : dialogQueue) {
            if (dialog.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private void scheduleShowDialog(long delayedTime) {
        // An empty queue means no pass is needed. In removeDialog, the queue is checked after the
        // removal, so removing the last dialog schedules nothing.
        if (dialogQueue.isEmpty()) {
            return;
        }

        // Any negative delay runs the pass synchronously on the caller's thread; other values are
        // milliseconds on the scheduled executor.
        if (delayedTime <= -1) {
            showDialog();
            return;
        }
        TaskExecutors.getScheduledExecutor().schedule(this::showDialog, delayedTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public void removeDialogById(final String dialogId) {
        dismissOrRemoveDialog(dialogId, true);
    }

    @Override
    public void removeCancelableDialogs() {
        // The loop walks a copy-on-write snapshot, so removing dialogs while looping visits every
        // dialog that was queued when the loop started.
        for (BaseFragment dialog : dialogQueue) {
            if (dialog.isCancelable()) {
                removeDialog(dialog);
            }
        }
    }

    @Override
    public void removeDialogByTag(final String tag) {
        for (BaseFragment dialog : dialogQueue) {
            String dialogTag = dialog.getFragmentTag();

            if (!TextUtils.isEmpty(dialogTag) && dialogTag.equalsIgnoreCase(tag)) {
                removeDialog(dialog);
                break;
            }
        }
    }

    @Override
    public BaseFragment getDialogById(String dialogId) {
        // Null and empty ids both log a warning and return null.
        if (TextUtils.isEmpty(dialogId)) {
            UiLog.warnMessage(DialogManager.class.getSimpleName(),
                    "getDialog | Invalid id");
            return null;
        }

        for (BaseFragment baseDialog : dialogQueue) {
            if (TextUtils.equals(baseDialog.getClassName(), dialogId)) {
                return baseDialog;
            }
        }

        return null;
    }

    private int findInsertIndex(int optionsMenuType) {

        // Returns the first position whose type is strictly lower. For example, with queued types
        // [5, 3, 3, 1] and a new type of 3, the loop stops at index 3, so the new dialog goes
        // after the existing 3s and dialogs of equal rank keep their arrival order.
        for (int i = 0; i < dialogQueue.size(); i++) {
            if (optionsMenuType > dialogQueue.get(i).getOptionsMenuType()) {
                return i;
            }
        }
        return dialogQueue.size();
    }

    @Override
    public void dismissOrRemoveDialog(String dialogId, boolean shouldRemove) {
        for (BaseFragment baseDialog : dialogQueue) {
            if (!TextUtils.equals(baseDialog.getClassName(), dialogId)) {
                continue;
            }

            // Removing takes the dialog out of the queue for good. Dismissing leaves it queued and
            // schedules another pass.
            if (shouldRemove) {
                removeDialog(baseDialog);
            } else {
                dismissDialog(baseDialog);
                scheduleShowDialog(100);
            }
            break;
        }
    }

    @Override
    public void removeDialogsOfType(int type) {
        for (BaseFragment baseDialog : dialogQueue) {
            // Matches on the default page type, not on the options menu type used for ordering.
            if (baseDialog.getDefaultPageType() == type) {
                removeDialog(baseDialog);
            }
        }
    }

    @Override
    public void scheduleRemoveDialog(String dialogId, long delay) {
        // A negative delay removes at once. Otherwise the id is looked up when the timer fires, so
        // nothing happens if no dialog with that id is queued by then.
        if (delay <= -1) {
            removeDialogById(dialogId);
            return;
        }
        TaskExecutors.getScheduledExecutor().schedule(() -> {
            UiLog.debug(DialogManager.class.getSimpleName(), "scheduleRemoveDialog | Remove "
                    + dialogId + " dialog after timeout.");

            removeDialogById(dialogId);

        }, delay, TimeUnit.MILLISECONDS);
    }

    private boolean canShowNewDialog(BaseFragment visibleDialog, BaseFragment newDialog) {
        UiLog.debug(DialogManager.class.getSimpleName(), "canShowNewDialog | "
                + "mShowDialogListener=" + showDialogListener
                + " visibleDialog=" + visibleDialog
                + " newDialog=" + newDialog);

        // If there is nothing to show or it is already being shown,
        // or if the listener does not allow it
        if (newDialog == null || newDialog.isAttached() || showDialogListener == null
                || !showDialogListener.canMove(newDialog.getDefaultPosition(),
                newDialog.getDefaultPageType())) {
            return false;
        }

        // If the dialog can be shown and there is no dialog being shown, then just show it
        if (visibleDialog == null) {
            return true;
        }

        // Requires a strictly higher rank. For example, a visible type 2 with a new type 3 gives
        // true, but two dialogs of type 3 give false, so an equal-rank dialog waits.
        return newDialog.getOptionsMenuType() > visibleDialog.getOptionsMenuType();
    }
}
