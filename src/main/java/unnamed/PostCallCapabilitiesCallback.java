/*
 * AIDL binder interface through which a client is told whether post call is available.
 * Stub.asInterface gives the local object for a binder in this process, and otherwise a Proxy that
 * writes the interface token and the flag into a Parcel and sends them as the first transaction
 * code.
 */
package unnamed;

/**
 * Result of a post call capabilities query of a client of the enriched call service.
 */
public interface PostCallCapabilitiesCallback extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements PostCallCapabilitiesCallback {
        private static final java.lang.String DESCRIPTOR = "com.galsavik.join.enrichedcall.library.IPostCallCapabilitiesCallback";

        /**
         * Cast an IBinder object into a PostCallCapabilitiesCallback interface, generating a proxy if needed.
         */
        public static PostCallCapabilitiesCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // was registered under the same descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PostCallCapabilitiesCallback))) {
                return ((PostCallCapabilitiesCallback) iin);
            }
            return new Proxy(obj);
        }

        private static class Proxy implements PostCallCapabilitiesCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPostCallCapabilities(boolean hasPostCall) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean goes over the wire as an int, 1 for true and 0 for false.
                    data.writeInt(((hasPostCall) ? (1) : (0)));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply; the
                    // finally block recycles both parcels either way.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public void onPostCallCapabilities(boolean hasPostCall) throws android.os.RemoteException;
}
