/*
 * Carries the enriched call service's eleven operations across a Binder boundary. A client calls
 * Stub.asInterface on the binder it got when binding: in the service's own process that returns
 * the Stub implementation itself, elsewhere a Proxy that writes each call's arguments into a
 * Parcel and sends them as a numbered transaction. On the service side onTransact checks the
 * interface token, reads the arguments back in the same order, calls the matching abstract method
 * and writes the reply. The Proxy's transaction numbers and write order must stay paired with the
 * switch cases and read order in onTransact, or calls reach the wrong method with garbled
 * arguments.
 */
package unnamed;

/**
 * The enriched call service as its clients (the device dialer) bind to it.
 */
public interface EnrichedCallBinder extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements EnrichedCallBinder {
        /**
         * Interface token written first into every request and checked by onTransact; both ends
         * must use the same value, so changing it makes every call from a peer built with the
         * other value fail the check.
         */
        private static final java.lang.String DESCRIPTOR = "com.galsavik.join.enrichedcall.library.IEnrichedCallService";

        public Stub() {
            // Registers this object under the token so that queryLocalInterface in the same
            // process hands back the implementation instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a EnrichedCallBinder interface, generating a proxy if needed.
         */
        public static EnrichedCallBinder asInterface(android.os.IBinder obj) {
            // A null binder yields null, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached by the Stub constructor only when
            // the binder lives in this process; the instanceof test keeps out a local object
            // registered under the same token that does not implement this interface.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof EnrichedCallBinder))) {
                return ((EnrichedCallBinder) iin);
            }
            // Any other binder is remote, so its calls go through a Proxy that parcels them.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // The framework's interface query is answered with the token, without the
            // enforceInterface check the other codes get.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only offsets 0 to 10 from FIRST_CALL_TRANSACTION belong to this interface; every
            // other code, including the framework's own such as ping or dump, goes to Binder's
            // default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 10) {
                return super.onTransact(code, data, reply, flags);
            }
            // Must come before any argument is read, because the Proxy writes the token ahead of
            // the arguments; a mismatched token makes this throw instead of dispatching.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    // The string is read before the binder because the Proxy's
                    // fetchRichCallCapabilities writes them in that order; the binder is turned
                    // back into a callback through that callback type's own asInterface.
                    this.fetchRichCallCapabilities(data.readString(), RichCallCapabilitiesCallback.Stub.asInterface(data.readStrongBinder()));
                    // For the void methods the reply carries only the no-exception header, which
                    // the Proxy consumes with readException.
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    // Reads id, then level as an int, then the callback, the same three-field
                    // order makeEnrichedCall writes in the Proxy.
                    this.makeEnrichedCall(data.readString(), data.readInt(), NewCallComposerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    this.subscribeIncomingEnrichedCall(data.readString(), IncomingEnrichedCallCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    this.unsubscribeIncomingEnrichedCall(data.readString(), IncomingEnrichedCallCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    this.subscribeEnrichedCallUpdate(data.readString(), IEnrichedCallUpdateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    this.unsubscribeEnrichedCallUpdate(data.readString(), IEnrichedCallUpdateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    this.fetchPostCallCapabilities(data.readString(), PostCallCapabilitiesCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    // Same layout as case 1: destination, then state as an int, then the callback.
                    this.makePostCall(data.readString(), data.readInt(), NewPostCallCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    this.subscribeSessionStateUpdate(data.readString(), SessionStateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    this.unsubscribeSessionStateUpdate(data.readString(), SessionStateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    // The only call with a result: after the no-exception header the boolean
                    // travels as an int, 1 for true and 0 for false.
                    boolean result = this.isSessionRegistered();
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements EnrichedCallBinder {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this object, so handing the proxy on
                // passes the service's own binder along.
                return remote;
            }

            @Override
            public void fetchRichCallCapabilities(String id, RichCallCapabilitiesCallback callback) throws android.os.RemoteException {
                // Both parcels come from the framework's pool and are recycled in the finally
                // block, so they go back even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    // A null callback is sent as a null binder instead of failing on asBinder.
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    // Offset 0 selects case 0 in onTransact; flags 0 makes the call synchronous,
                    // blocking this thread until the service's method has returned.
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    // Rethrows an exception the service side recorded in the reply; without it a
                    // failure on the far side would go unnoticed here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void makeEnrichedCall(String id, int level, NewCallComposerCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    data.writeInt(level);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    // Offset 1 pairs with case 1, which expects the level int between id and
                    // callback.
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void subscribeIncomingEnrichedCall(String id, IncomingEnrichedCallCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsubscribeIncomingEnrichedCall(String id, IncomingEnrichedCallCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void subscribeEnrichedCallUpdate(String id, IEnrichedCallUpdateCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsubscribeEnrichedCallUpdate(String id, IEnrichedCallUpdateCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void fetchPostCallCapabilities(String destAlias, PostCallCapabilitiesCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(destAlias);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void makePostCall(String destination, int state, NewPostCallCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(destination);
                    data.writeInt(state);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    // Offset 7; state is written between destination and callback to match the
                    // reads of case 7.
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void subscribeSessionStateUpdate(String id, SessionStateCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsubscribeSessionStateUpdate(String id, SessionStateCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSessionRegistered() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the reply holds the exception header followed by the
                    // result.
                    remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, which covers the 1 or 0 written by case 10.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    /**
     * These abstract calls are what a Stub subclass implements; in declaration order they take the
     * transaction offsets 0 through 10 used by the Proxy and the switch.
     */
    public void fetchRichCallCapabilities(String id, RichCallCapabilitiesCallback callback) throws android.os.RemoteException;

    public void makeEnrichedCall(String id, int level, NewCallComposerCallback callback) throws android.os.RemoteException;

    public void subscribeIncomingEnrichedCall(String id, IncomingEnrichedCallCallback callback) throws android.os.RemoteException;

    public void unsubscribeIncomingEnrichedCall(String id, IncomingEnrichedCallCallback callback) throws android.os.RemoteException;

    public void subscribeEnrichedCallUpdate(String id, IEnrichedCallUpdateCallback callback) throws android.os.RemoteException;

    public void unsubscribeEnrichedCallUpdate(String id, IEnrichedCallUpdateCallback callback) throws android.os.RemoteException;

    public void fetchPostCallCapabilities(String destAlias, PostCallCapabilitiesCallback callback) throws android.os.RemoteException;

    public void makePostCall(String destination, int state, NewPostCallCallback callback) throws android.os.RemoteException;

    public void subscribeSessionStateUpdate(String id, SessionStateCallback callback) throws android.os.RemoteException;

    public void unsubscribeSessionStateUpdate(String id, SessionStateCallback callback) throws android.os.RemoteException;

    public boolean isSessionRegistered() throws android.os.RemoteException;
}
