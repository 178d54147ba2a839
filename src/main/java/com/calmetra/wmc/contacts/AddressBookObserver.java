package com.calmetra.wmc.contacts;

import android.Manifest;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.ContactsContract;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Observer to monitor changes in the contacts provider.
 */
public class AddressBookObserver extends ContentObserver {

    /**
     * Listener for address book changes.
     */
    public interface AddressBookChangeListener {

        /**
         * Called when a change in the contacts provider is noticed.
         *
         * @param rawUpdate true for a raw change notification, false when a real check is due.
         */
        void onAddressBookUpdate(boolean rawUpdate);

    }

    /**
     * Handler thread to check for valid updates to the address book.
     */
    static class ChangesCheckerHandler extends Handler {
        private final String tag = "ChangesCheckerHandler";

        /**
         * Least time between 2 consecutive checks.
         */
        private static final long DELAY_FOR_SUCCESSIVE_CHECKS = 10000;

        /**
         * Least time between 2 forced checks.
         */
        private static final long DELAY_FOR_FORCE_READ = 500;

        /**
         * Starting at 0 lets the first forced check run at once.
         */
        private long lastForcedCheck = 0;

        /**
         * Starting at 0 makes the first delay negative, so the first check runs at once.
         */
        private long lastCheckTime = 0;

        AddressBookChangeListener listener;

        /**
         * Create the handler which will process the messages.
         *
         * @param looper   the looper to run messages onto.
         * @param listener the listener to address book changes.
         */
        public ChangesCheckerHandler(Looper looper, AddressBookChangeListener listener) {
            super(looper);
            this.listener = listener;
        }

        /**
         * Schedule an address book check, respecting a min 10 seconds delay between
         * successive checks.
         */
        public synchronized void scheduleCheck() {
            // Every change first sends a raw update, so pending flags are set even when the real
            // check is deferred.
            UiLog.debug(tag, "scheduleAddressBookCheck");
            // Notify listener that an update has been detected
            dispatchUpdate(true);

            // If there is an unprocessed message scheduled, do not schedule a new one
            if (hasMessages(1)) {
                return;
            }

            // Example: last check at 100000 ms and now 104000 gives a 6000 ms delay. From 110000
            // on, the delay is ≤ 0 and the check runs now.
            long delay = lastCheckTime + DELAY_FOR_SUCCESSIVE_CHECKS - System.currentTimeMillis();
            if (delay > 0) {
                // Avoid calling a check too soon
                sendEmptyMessageDelayed(1, delay);
                UiLog.debug(tag, "scheduleAddressBookCheck | New address book checking scheduled in " + delay + " ms.");
            } else {
                // Enough time passed since the last check, so proceed with checking immediately
                dispatchUpdate(false);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Message code 1 is the only one used: a deferred real check.
            if (msg.what == 1) {
                dispatchUpdate(false);
            }
        }

        /**
         * Force an address book check, unless one was forced in the last 500 ms.
         * Any scheduled check is dropped.
         */
        public synchronized void forceCheck() {
            UiLog.debug(tag, "forceAddressBookCheck");
            // Forced checks have their own 500 ms throttle. They still update lastCheckTime
            // through dispatchUpdate, which pushes back later scheduled checks.
            long diffCurrentTimeMillis = System.currentTimeMillis() - lastForcedCheck;
            if (diffCurrentTimeMillis < DELAY_FOR_FORCE_READ) {
                return;
            }
            // Remove all scheduled checks
            if (hasMessages(1)) {
                // Dropping the queued check avoids a second real check right after this one.
                removeMessages(1);
            }
            // Start an address book check immediately
            dispatchUpdate(false);
            // Store the last check time
            lastForcedCheck = System.currentTimeMillis();
        }

        /**
         * Notify the listener asynchronously
         *
         * @param rawUpdate true if the update is not an actual check, but a notification that an update might be needed.
         */
        private synchronized void dispatchUpdate(boolean rawUpdate) {
            // The listener runs later on the task executor, not under this lock.
            UiLog.debug(tag, "update | rawUpdate=" + rawUpdate);
            if (!rawUpdate) {
                // Store the last check time, but only in case a real check was done
                lastCheckTime = System.currentTimeMillis();
            }
            TaskExecutors.executeSingle(new AddressBookUpdateTask(this, rawUpdate));
        }
    }

    /**
     * True if currently observing the address book.
     */
    private boolean monitoring = false;

    /**
     * Content resolver used to register observer.
     */
    private ContentResolver contentResolver;

    private ChangesCheckerHandler checker;

    /**
     * Create a new observer instance.
     *
     * @param listener the listener.
     */
    public AddressBookObserver(AddressBookChangeListener listener) {
        // Change callbacks arrive on the main thread. Deferred checks run on the background looper
        // created below.
        super(new Handler(Looper.getMainLooper()));
        contentResolver = COMLibApp.getContext().getContentResolver();
        // Instantiate a handler thread to handle the address book changes
        HandlerThread addressBookHandlerThread = new HandlerThread("AndroidAddressbookObserver", Process.THREAD_PRIORITY_BACKGROUND);
        addressBookHandlerThread.start();
        checker = new ChangesCheckerHandler(addressBookHandlerThread.getLooper(), listener);
    }

    /**
     * Force an address book check to be performed as soon as possible.
     */
    public void forceCheck() {
        checker.forceCheck();
    }

    /**
     * Check if currently observing the address book.
     *
     * @return true if currently observing the address book.
     */
    public boolean isMonitoring() {
        return monitoring;
    }

    /**
     * Start Address Book Monitoring.
     */
    public void startMonitoring() {
        if (!monitoring) {
            UiLog.debug("AndroidAddressbookObserver", "startAddressBookMonitoring | Starting Address Book Monitoring.");
            // notifyForDescendants is false, so only changes reported for the Data URI itself
            // arrive.
            contentResolver.registerContentObserver(ContactsContract.Data.CONTENT_URI, false, this);
            monitoring = true;
        }
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Without READ_CONTACTS a change is ignored completely, with no raw or real update.
        if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.READ_CONTACTS)) {
            checker.scheduleCheck();
        }
    }
}
