/*
 * A hand-written Binder interface with a single callback, onIncomingCall, which passes an optional
 * CallComposerData between processes. Stub is the receiving side: it answers interface queries
 * with the descriptor and sends transaction code FIRST_CALL_TRANSACTION to onIncomingCall. Proxy
 * is the sending side, marshalling the same layout. asInterface chooses between the two.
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

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // inside the same process.
            attachInterface(this, "com.galsavik.join.enrichedcall.library.IIncomingEnrichedCallCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.galsavik.join.enrichedcall.library.IIncomingEnrichedCallCallback");
                return true;
            }
            // Any other code gets Binder's default handling.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Reads what Proxy.onIncomingCall writes: the token, then the 1/0 flag and the data.
            data.enforceInterface("com.galsavik.join.enrichedcall.library.IIncomingEnrichedCallCallback");
            // A flag of 0 delivers null instead of reading a CallComposerData.
            this.onIncomingCall(data.readInt() != 0 ? CallComposerData.CREATOR.createFromParcel(data) : null);
            // This lets Proxy's readException return normally.
            reply.writeNoException();
            return true;
        }

        public static IncomingEnrichedCallCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iFace = binder.queryLocalInterface("com.galsavik.join.enrichedcall.library.IIncomingEnrichedCallCallback");
            // A local implementation is used directly, with no parceling; a remote binder gets
            // wrapped in a Proxy.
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
                    if (mirrorData != null) {
                        data.writeInt(1);
                        mirrorData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 equals FIRST_CALL_TRANSACTION, the code Stub dispatches on; flags 0
                    // makes the call block until the reply arrives.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
