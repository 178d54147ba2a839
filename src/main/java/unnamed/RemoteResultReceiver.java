/*
 * A parcelable result receiver that delivers a result code and bundle either locally, through an
 * optional handler, or across processes through a binder callback. Writing it to a parcel creates
 * a stub binder the first time. The copy rebuilt from the parcel holds a proxy to that binder, so
 * its send calls reach the stub, which runs onReceiveResult in the writing side's instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Result receiver that can be passed between processes.
 */
@SuppressLint("BanParcelableUsage")
public class RemoteResultReceiver implements Parcelable {
    /**
     * Set if this can only be called from the local process.
     */
    final boolean mLocal;

    /**
     * Handler used with local processes.
     */
    final Handler mHandler;

    /**
     * Remote callback instance when passing between processes.
     */
    RemoteCallback mRemote;

    class ResultRunnable implements Runnable {
        final int mResultCode;
        final Bundle mResultData;
        ResultRunnable(int resultCode, Bundle resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }
        public void run() {
            onReceiveResult(mResultCode, mResultData);
        }
    }

    class RemoteResultStub extends RemoteCallback.RemoteCallbackStub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (mHandler != null) {
                // With a handler, the result is delivered later on that handler's thread; without
                // one, it runs on the calling thread.
                mHandler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    RemoteResultReceiver(Parcel in) {
        // A receiver rebuilt from a parcel is never local and has no handler, so its send always
        // goes through mRemote.
        mLocal = false;
        mHandler = null;
        mRemote = RemoteCallback.RemoteCallbackStub.asInterface(in.readStrongBinder());
    }

    /**
     * Override to receive results delivered to this object.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Sends a result to this result receiver.
     */
    public void send(int resultCode, Bundle resultData) {
        if (mLocal) {
            if (mHandler != null) {
                mHandler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
            return;
        }

        if (mRemote != null) {
            // A RemoteException is caught and the result is dropped.
            try {
                mRemote.send(resultCode, resultData);
            } catch (RemoteException ignore) {}
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Locking stops concurrent writes from creating two stubs, so every parcel carries the
        // same binder.
        synchronized (this) {
            if (mRemote == null) {
                mRemote = new RemoteResultStub();
            }
            out.writeStrongBinder(mRemote.asBinder());
        }
    }

    public static final Parcelable.Creator<RemoteResultReceiver> CREATOR = new RemoteResultReceiverCreator();

}
