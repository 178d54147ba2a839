/*
 * Binder IPC contract that carries one boolean, onNewPostCall, across processes. Stub is the
 * receiving side: it registers under DESCRIPTOR and unpacks incoming transactions in onTransact.
 * Proxy is the sending side: it writes the interface token and the boolean into a Parcel and
 * transacts with code 1. asInterface returns the local object for a same-process binder and wraps
 * any other binder in a Proxy.
 */
package unnamed;

public interface NewPostCallCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements NewPostCallCallback {
        /**
         * Interface token that both sides must share, or enforceInterface rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.galsavik.join.enrichedcall.library.INewPostCallCallback";

        public Stub() {
            // Registering here lets queryLocalInterface return this object, so same-process
            // callers skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a NewPostCallCallback interface, generating a proxy if needed.
         */
        public static NewPostCallCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof NewPostCallCallback))) {
                return ((NewPostCallCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Lets a caller ask which interface this binder implements; the reply is the
            // descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // FIRST_CALL_TRANSACTION is 1, the code Proxy sends; other codes get Binder's default
            // handling.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Reads what Proxy.onNewPostCall writes: the token, then the boolean as int 1 or 0.
            data.enforceInterface(DESCRIPTOR);
            // Any non-zero int reads as true, so 1 gives true and 0 gives false.
            this.onNewPostCall(data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        /** Proxy. */
        private static class Proxy implements NewPostCallCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNewPostCall(boolean newPostCall) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((newPostCall) ? (1) : (0)));
                    // 1 is the transaction code of onNewPostCall
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public void onNewPostCall(boolean newPostCall) throws android.os.RemoteException;
}
