/*
 * Drains queued submission records to a server on one background worker thread, with retries. When
 * the callator_enabled resource flag is set, the constructor builds the transport and helpers,
 * registers a connectivity receiver if the listener wants long-term retry, and starts the worker.
 * The worker repeatedly asks the subclass for the next record and sends it through sendToServer,
 * which calls the subclass's getDataString and executeSubmissionRequest. It then removes the
 * record, stops, or waits, depending on the outcome. The volatile running flag and the thread
 * field guarded by threadLock are shared between the worker and onDestroy, which unregisters the
 * receiver and stops the thread.
 */
package com.callator.mobile.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.callator.mobile.sdk.dao.SubscriberSettingsDao;
import com.callator.mobile.sdk.utils.PersistanceService;
import com.callator.mobile.service.AdDeliveryHelper;
import com.callator.mobile.soap.Transport;
import com.callator.mobile.utils.RuntimeChecks;
import com.callator.mobile.utils.log.Logger;
import com.galsavik.join.R;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Base class for submission logic. Wraps threading, retry logic, listening to connectivity
 * changes, request execution and data storage handling for subclasses.
 */
abstract class AbstractSubmissionLogic
{
	/**
	 * Callbacks to the owner. supportsLongTermRetry decides whether transient errors park the
	 * worker and whether the connectivity receiver is registered. stopSelf is the owner's stop
	 * request; finished is true only when a transient error ended the run without long-term retry.
	 */
	interface SubmissionLogicListener
	{

		public boolean supportsLongTermRetry();

	    public void stopSelf(boolean finished);
	}
	
    /**
     * Upper bound on how long stopProcessingThread blocks in join before it clears the thread
     * reference anyway.
     */
    private static final long JOIN_TIMEOUT_MS = 1000L;

    /**
     * Read once in the constructor; when false, none of the helpers below are created and
     * onDestroy does nothing, so those fields stay null.
     */
    protected final boolean mEnabled;

    private final SubmissionLogicListener listener;
    
    protected Transport mTransport;

    /**
     * Monitor the worker waits on between long-term retries; handleConnectivityChange notifies it
     * to wake the worker early.
     */
    private final Object retryLock = new Object();
    /**
     * Guards the thread field so start, stop and the worker's own cleanup do not interleave.
     */
    private final Object threadLock = new Object();
    /**
     * Non-null while a worker is registered here; startProcessingThread checks it to avoid
     * starting a second worker.
     */
    private Thread thread = null;
    /**
     * Volatile because the worker thread reads it while stopProcessingThread clears it from
     * another thread. Both the run loop and the retry loop in sendToServer stop once it is false.
     */
    private volatile boolean running = false;
    private ConnectivityManager connectivityManager = null;
    /**
     * Null while unregistered; registerConnectivityReceiver and unregisterConnectivityReceiver
     * test it so repeated calls do nothing.
     */
    private BroadcastReceiver connectivityReceiver = null;
    private final Context context;
    protected SubscriberSettingsDao mSettingsDao;
    protected AdDeliveryHelper mAdDeliveryHelper;
    protected PersistanceService mPersistanceService;

    
    /**
     * The helpers are created before startProcessingThread because the worker uses them
     * immediately, and the receiver is registered before the thread so a connectivity change can
     * already wake the first retry wait.
     */
    AbstractSubmissionLogic(Context context, SubmissionLogicListener listener)
    {
    	this.context = context;
    	
        mEnabled = context.getResources().getBoolean(R.bool.callator_enabled);
        
        this.listener = listener;
        if (mEnabled) {
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            mTransport = new Transport(context);
            mSettingsDao = new SubscriberSettingsDao(context);
            mAdDeliveryHelper = new AdDeliveryHelper(context);
            mPersistanceService = new PersistanceService(context);

            if (listener.supportsLongTermRetry()) {
	            registerConnectivityReceiver();
            }
            startProcessingThread();
        }
    }

    abstract protected String getTag();

	/**
     * Returns the next submission record or null (if no next record is available).
     */
    abstract protected Bundle getNextSubmissionRecord(AdStorageHelper pStorageHelper, Context pContext);

    /**
     * Executes a request against the server to send/transport given item.
     * @throws Transport.RequestException 
     */
    abstract protected void executeSubmissionRequest(final Bundle pItem, byte[] data, Date type) throws Transport.RequestException;

    /**
     * Called after each handled record: permanentError is true only after
     * PermanentParentException, and false after success and after PermanentRequestException.
     */
    abstract protected void removeSubmissionRecord(final Context context, final AdStorageHelper pAdStorageHelper,
    		final Bundle dbRecord, boolean permanentError);
    
    /**
     * A null or empty result makes sendToServer throw PermanentRequestException for the record;
     * the date is the same one later passed to executeSubmissionRequest.
     */
    abstract protected String getDataString(Bundle pBundle, Date pDate);

    /**
     * The field is cleared in finally, so even a failed unregister lets a later
     * registerConnectivityReceiver create a fresh receiver; exceptions are logged, not rethrown.
     */
    private void unregisterConnectivityReceiver()
    {
    	if (connectivityReceiver != null) {
    		try {
    			context.unregisterReceiver(connectivityReceiver);
    		} catch (Exception ex) {
    			Logger.logException(ex);
    		} finally {
    			connectivityReceiver = null;
    		}
    	}
    }

    protected boolean isAccountActivatedAndNotKilled()
    {
        return mSettingsDao.isActivatedAndNotKilled();
    }

    public boolean isEnabled() {
        return mEnabled;
    }
    
    protected boolean isUserLoggedIn()
    {
        return mPersistanceService.isUserLogged();
    }

    /**
     * The receiver is unregistered first so no broadcast wakes the worker while it is being
     * stopped.
     */
    public void onDestroy()
    {
        if (mEnabled) {
            unregisterConnectivityReceiver();
            stopProcessingThread();
        }
    }

    /**
     * Creates a runnable that contains the logic to process the items from the database.
     */
    private Runnable createProcessingRunnable() {
        Logger.d(this.getTag(), "createProcessingRunnable");
        return new Runnable() {
            @Override
            public void run() {
                Logger.d(getTag(), "run(): begin");
                // Passed to stopSelf; it becomes true only when a transient error stops the run
                // because long-term retry is not supported.
                boolean finished = false;
                boolean stopService = false;
                final AdStorageHelper pAdStorageHelper = AdStorageHelper.getInstance();

                try {
                    // Set by the worker itself; stopProcessingThread clears it to end both this
                    // loop and the retry loop in sendToServer.
                    running = true;
                    while (running) {
                        final Bundle dbRecord = getNextSubmissionRecord(pAdStorageHelper, context);
                        // An empty queue or a logged-out user ends the run with stopService true
                        // and finished false.
                        if (dbRecord == null || !isUserLoggedIn()) {
                            running = false;
                            stopService = true; // no record left or user not logged in - processing is finished
                            finished = false;
                        } else {
                            try {
                                sendToServer(dbRecord);
                                Logger.d(getTag(), "Item successfully processed");
                                removeSubmissionRecord(context, pAdStorageHelper, dbRecord, false);
                            } catch (Transport.PermanentRequestException e) {
                                Logger.d(getTag(), "Permanent error with the item");
                                removeSubmissionRecord(context, pAdStorageHelper, dbRecord, false);
                            } catch (Transport.PermanentAccountException e) {
                                Logger.d(getTag(), "Permanent error with the account");
                                // Account errors end the whole run and do not remove the record.
                                mAdDeliveryHelper.handleAccountDeactivation();
                                running = false;
                                stopService = true;
                            } catch (Transport.KillSwitchException e) {
                                Logger.d(getTag(), "Permanent error with the account");
                                mAdDeliveryHelper.handleAccountDeactivation();
                                running = false;
                                stopService = true;
                                // Same as the account case, plus the kill-switch handling.
                                RuntimeChecks.handleKillSwitch();
                            } catch (Transport.PermanentParentException e) {
                                Logger.d(getTag(), "Permanent error with the submission parent entity");
                                // The only outcome that passes true as permanentError.
                                removeSubmissionRecord(context, pAdStorageHelper, dbRecord, true);
                            } catch (Transport.RequestException e) { // any other (transient) error
                                // Skipped when a stop was requested, so the loop exits at once
                                // instead of waiting.
                                if (running) {
                                    Logger.d(getTag(), "Transient submission error. Waiting to retry...");
                                    if (listener.supportsLongTermRetry()) {
    	                                synchronized(retryLock) {
    	                                    try {
    	                                        // Waits at most 60 × 60 × 1000 = 3,600,000 ms; a
    	                                        // broadcast that finds the device online, or an
    	                                        // interrupt from stopProcessingThread, ends it
    	                                        // early. The loop then asks for the next record
    	                                        // again without having removed this one.
    	                                        retryLock.wait(60 * 60 * 1000); // retry in 60 minutes if no connectivity change event is received in the mean time
    	                                        Logger.d(getTag(), "Retry wait is over, let's retry...");
    	                                    } catch (InterruptedException ffsException) {
    	                                        Logger.d(getTag(), "Retry wait got interrupted");
    	                                        Logger.logException(ffsException);
    	                                    }
    	                                }
                                    } else {
                                    	running = false;
                                    	stopService = true; // stop service if no retry is set
                                        finished = true;
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    Logger.d(getTag(), "run(): end");
                    // Clearing thread under the lock lets startProcessingThread start a new worker
                    // afterwards.
                    synchronized (threadLock) {
                        running = false;
                        thread = null;
                    }
                }
                // stopSelf runs outside the lock. When running was cleared by stopProcessingThread
                // during a retry wait or retry loop, stopService stays false and no callback is
                // made.
                if (stopService) {
                    listener.stopSelf(finished);
                }
            }
        };
    }

    /**
     * Stops the processing thread if running. Waits for at most one second before canceling the
     * thread. Does nothing if no thread is running.
     */
    private void stopProcessingThread() {
        // The thread is captured under the lock but joined outside it, because the worker's
        // finally block needs threadLock to clear the field; holding the lock during join would
        // block the worker until the timeout.
        final Thread stopping;
        synchronized (threadLock) {
            stopping = thread;
            if (thread != null) {
                running = false;
                // The interrupt breaks the worker out of the retryLock wait or the Thread.sleep in
                // sendToServer.
                thread.interrupt();
            }
        }
        if (stopping != null) {
            try {
                stopping.join(JOIN_TIMEOUT_MS);
            } catch (InterruptedException e) {
                Logger.logException(e);
            } finally {
                synchronized (threadLock) {
                    // Clears the field only if it still refers to the thread stopped here, so a
                    // worker started meanwhile stays recorded.
                    if (thread == stopping) {
                        thread = null;
                    }
                }
            }
        }
    }

    /**
     * Returns true if there seems to be an Internet connection.
     */
    private boolean isOnline() {
        // connectivityManager is set only when enabled; this is reached only from enabled paths.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        final boolean isOnline = ((networkInfo != null) && networkInfo.isConnected());
        Logger.d(getTag(), "isOnline(): " + isOnline);
        return isOnline;
    }

    /**
     * Sets up a receiver to detect changes in device's connectivity. Ignores the call if the
     * receiver is already registered.
     */
    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    /**
     * Starts a new thread for processing of the items from the database. Does nothing if a thread
     * is running.
     */
    private void startProcessingThread() {
        synchronized(threadLock) {
            if (thread == null) {
                Logger.d(getTag(), "Starting new thread");
                thread = new Thread(createProcessingRunnable());
                thread.start();
            } else {
                Logger.d(getTag(), "Thread is already running, not starting a new one");
            }
        }
    }

    /**
     * Sends the item to the server. Includes retry logic - retries if sending of the item fails
     * with a transient error.
     * @throws Transport.RequestException
     */
    private void sendToServer(final Bundle pDbRecord) throws Transport.RequestException {
        Logger.d(getTag(), "sendToServer()");
        // Offline fails fast with a transient error, so the worker's long wait, not the short
        // retry loop below, handles missing network.
        if (!isOnline()) {
            throw new Transport.TransientRequestException();
        } else {
            boolean success = false;
            // Passed to Transport.nextRetryDelay, which returns the next delay or -1 to stop
            // retrying.
            int retryDelay = 5000; // initial retry delay
            // Ends on success, on a stop request, or through the breaks and throws below; any exit
            // without success becomes a TransientRequestException at the end.
            while (!success && running) {
                // Checked before every attempt, so a deactivation during retries ends them with
                // PermanentAccountException.
                if (!isAccountActivatedAndNotKilled()) {
                    Logger.d(getTag(), "Account is inactive or apk is blocked");
                    throw new Transport.PermanentAccountException();
                } else {
                	 // A fresh timestamp per attempt goes to both getDataString and
                	 // executeSubmissionRequest, so each attempt's payload and request carry the
                	 // same time.
                	 Date submitTime = new Date();
                	 String json = getDataString(pDbRecord, submitTime);
                	 try {
						// A null or empty string becomes null data, which marks the item as
						// permanently invalid.
						byte[] data = TextUtils.isEmpty(json)?null:json.getBytes("UTF-8");
                    if (data == null) {
                        Logger.d(getTag(), "Empty JSON string, invalid item");
                        throw new Transport.PermanentRequestException();
                    } else {
                        try {
                            Logger.d(getTag(), "Executing request...");
                            executeSubmissionRequest(pDbRecord, data, submitTime);
                            success = true; // no exception -> success, let's get out
                            mAdDeliveryHelper.onSuccessfulSubmission();
                            Logger.d(getTag(), "Request successfully executed.");
                        } catch (Transport.TransientRequestException transientException) {
                            // transient error during request execution, let's retry
                            if (running) {
                                // retry only if still running
                                retryDelay = mTransport.nextRetryDelay(retryDelay);
                                if (retryDelay == -1) {
                                	break; // -1 means no more retries -> let's get out in this case
                                }
                                try {
                                    // An interrupt here is only logged; the loop then rechecks
                                    // running, which stopProcessingThread has already cleared.
                                    Thread.sleep(retryDelay);
                                } catch (InterruptedException sleepException) {
                                    Logger.d(getTag(), "Retry delay got interrupted");
                                }
                            }
                        } catch (Transport.TransientRetryLaterRequestException e) {
                            // let's not retry
                            Logger.d(getTag(), "Transient, retry later exception");
                            Logger.logException(e);
                            // Ends attempts for this record; the !success check below turns it
                            // into a transient error for the worker.
                            break;
                        } catch (Transport.ReregisterWithCounterException e) {
                            Logger.d(getTag(), "Re-register with counter exception");
                            Logger.logException(e);
                            // Also ends attempts and becomes a transient error after the helper
                            // has handled re-registration.
                            mAdDeliveryHelper.handleReregisterWithCounter();
                            break;
                        }
                    }
                	 } catch (UnsupportedEncodingException e) { // if UTF-8 not supported (should always be) then there is something wrong
                		 Logger.logException(e);
                    Logger.d(getTag(), "Can't decode JSON string, invalid item");
                    throw new Transport.PermanentRequestException();
                	 }
                }
            }
            if (!success) {
                Logger.d(getTag(), "No success, throwing transient exception");
                throw new Transport.TransientRequestException();
            }
        }
    }

    /**
     * Registered only when the listener supports long-term retry; forwards each broadcast to
     * handleConnectivityChange.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            handleConnectivityChange(intent);
        }

    }

    /**
     * Only a broadcast that finds the device online wakes the waiting worker; offline broadcasts
     * are only logged. notifyAll must be called while holding retryLock.
     */
    private void handleConnectivityChange(final Intent intent) {
        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (isOnline()) {
                Logger.d(getTag(), "Received connectivity change, phone is online");

                // notify to continue resuming/retrying of the processing
                synchronized(retryLock) {
                    retryLock.notifyAll();
                }
            } else {
                Logger.d(getTag(), "Received connectivity change, phone is offline");
            }
        }
    }
}
