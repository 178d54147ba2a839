/*
 * Binder interface for one call, onStateChanged, which delivers the registration flag to another
 * process through a Proxy. When Stub.asInterface finds a local implementation, the call goes to it
 * directly instead.
 */
package unnamed;

/**
 * Receives the registration state of the enriched call service for its clients.
 */
public interface SessionStateCallback extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements SessionStateCallback {
        /**
         * This token is checked on both ends of each transaction and must equal the one the
         * receiving stub expects.
         */
        private static final java.lang.String DESCRIPTOR = "com.galsavik.join.enrichedcall.library.ISessionStateUpdateCallback";

        /**
         * Cast an IBinder object into a SessionStateCallback interface, generating a proxy if needed.
         */
        public static SessionStateCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an implementation only when the binder lives in this
            // process; otherwise calls go through a new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof SessionStateCallback))) {
                return ((SessionStateCallback) iin);
            }
            return new Proxy(obj);
        }

        private static class Proxy implements SessionStateCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStateChanged(boolean registered) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((registered) ? (1) : (0)));
                    // Uses the first transaction code, since this is the only method, and blocks
                    // until the reply arrives.
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from the shared pool and are returned in finally, even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public void onStateChanged(boolean registered) throws android.os.RemoteException;
}
