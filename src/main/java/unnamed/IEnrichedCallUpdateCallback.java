/*
 * Binder interface that carries one callback, onUpdate, with an enriched call data string and an
 * integer state across processes. Stub.asInterface turns an IBinder into a callback, and its Proxy
 * packs each call into a Parcel and sends it over the binder.
 */
package unnamed;

public interface IEnrichedCallUpdateCallback extends android.os.IInterface {

    public abstract static class Stub extends android.os.Binder implements unnamed.IEnrichedCallUpdateCallback {

        private static class Proxy implements unnamed.IEnrichedCallUpdateCallback {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUpdate(java.lang.String enrichedCallData, int enrichedCallState) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galsavik.join.enrichedcall.library.IEnrichedCallUpdateCallback");
                    data.writeString(enrichedCallData);
                    data.writeInt(enrichedCallState);
                    // Code 1 with flags 0 is a blocking two-way call; readException rethrows here
                    // any exception the receiving side wrote into the reply, and finally recycles
                    // both parcels either way.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Gives null for a null binder, the object itself when it lives in this process and
         * implements the interface, otherwise a Proxy.
         */
        public static unnamed.IEnrichedCallUpdateCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.galsavik.join.enrichedcall.library.IEnrichedCallUpdateCallback");
            if (((iin != null) && (iin instanceof unnamed.IEnrichedCallUpdateCallback))) {
                return ((unnamed.IEnrichedCallUpdateCallback) iin);
            }
            return new unnamed.IEnrichedCallUpdateCallback.Stub.Proxy(obj);
        }
    }

    void onUpdate(java.lang.String enrichedCallData, int enrichedCallState) throws android.os.RemoteException;
}
