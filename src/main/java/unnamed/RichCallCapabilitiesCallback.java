/*
 * Binder interface that carries one call, onRichCallCapabilities, across processes.
 * Stub.asInterface gives the caller either the local object or a Proxy that packs the flag into a
 * Parcel and sends it to the remote binder.
 */
package unnamed;

/**
 * Result of a rich call capabilities query of a client of the enriched call service.
 */
public interface RichCallCapabilitiesCallback extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements RichCallCapabilitiesCallback {
        /**
         * Both sides must use this exact token, and the proxy writes it first in every call.
         */
        private static final java.lang.String DESCRIPTOR = "com.galsavik.join.enrichedcall.library.IRichCallCapabilitiesCallback";

        /**
         * Cast an IBinder object into a RichCallCapabilitiesCallback interface, generating a proxy if needed.
         */
        public static RichCallCapabilitiesCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process returns its own implementation, so no marshalling
            // happens; a null binder yields null.
            if (((iin != null) && (iin instanceof RichCallCapabilitiesCallback))) {
                return ((RichCallCapabilitiesCallback) iin);
            }
            return new Proxy(obj);
        }

        private static class Proxy implements RichCallCapabilitiesCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRichCallCapabilities(boolean hasRichCall) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as an int, 1 for true and 0 for false, so the receiving
                    // side must read an int at the same position.
                    data.writeInt(((hasRichCall) ? (1) : (0)));
                    // Flags 0 make this a two-way call that waits for the reply; readException
                    // then rethrows any exception the remote side reported.
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public void onRichCallCapabilities(boolean hasRichCall) throws android.os.RemoteException;
}
