/*
 * Binder interface that delivers an incoming enriched call's CallComposerData across processes.
 * Stub.asInterface returns the local object when the binder lives in this process. Any other
 * binder is wrapped in a Proxy, which writes the call into a Parcel and sends it as a transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IncomingEnrichedCallCallback extends IInterface {

    void onIncomingCall(CallComposerData mirrorData) throws RemoteException;

    public abstract class Stub extends Binder implements IncomingEnrichedCallCallback {

        public static IncomingEnrichedCallCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder in this process that is
            // registered under this descriptor; any other binder gets a Proxy.
            IInterface iFace = binder.queryLocalInterface("com.galsavik.join.enrichedcall.library.IIncomingEnrichedCallCallback");
            return iFace != null && iFace instanceof IncomingEnrichedCallCallback ? (IncomingEnrichedCallCallback) iFace : new Proxy(binder);
        }

        private static class Proxy implements IncomingEnrichedCallCallback {

            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onIncomingCall(CallComposerData mirrorData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galsavik.join.enrichedcall.library.IIncomingEnrichedCallCallback");
                    // A leading 1 or 0 says whether CallComposerData follows, so the receiving
                    // side can rebuild a null argument.
                    if (mirrorData != null) {
                        data.writeInt(1);
                        mirrorData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Transaction code 1 with flags 0 is a blocking two-way call, and
                    // readException rethrows any exception the remote side wrote into the reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
