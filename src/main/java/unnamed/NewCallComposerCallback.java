package unnamed;

/**
 * Receives the call composer created for an enriched call that a client of the enriched call service placed.
 */
public interface NewCallComposerCallback extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements NewCallComposerCallback {
        private static final java.lang.String DESCRIPTOR = "com.galsavik.join.enrichedcall.library.INewCallComposerCallback";

        /**
         * Cast an IBinder object into a NewCallComposerCallback interface, generating a proxy if needed.
         */
        public static NewCallComposerCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof NewCallComposerCallback))) {
                return ((NewCallComposerCallback) iin);
            }
            return new Proxy(obj);
        }

        private static class Proxy implements NewCallComposerCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNewCallComposer(CallComposerData callComposerData) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((callComposerData != null)) {
                        data.writeInt(1);
                        callComposerData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public void onNewCallComposer(CallComposerData callComposerData) throws android.os.RemoteException;
}
