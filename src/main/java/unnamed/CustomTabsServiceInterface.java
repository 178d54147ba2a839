/*
 * Defines the Binder contract for the custom tabs service and its Stub and Proxy pair, which carry
 * calls across processes under the descriptor android.support.customtabs.ICustomTabsService. A
 * client turns an IBinder into this interface with Stub.asInterface and gets either the in-process
 * object or a Proxy. The Proxy writes arguments into a Parcel and calls transact with a numeric
 * code. On the service side, Stub.onTransact reads that code, checks the interface token, unpacks
 * the arguments in the same order, calls the matching abstract method, and writes a no-exception
 * header followed by the result. Proxy and Stub must agree on every code and on the order of
 * arguments.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the custom tabs service.
 */
public interface CustomTabsServiceInterface extends IInterface {
    /**
     * Each method maps to one transaction code in onTransact: warmUp 2, newSession 3, prefetchUrls
     * 4, sendExtraCommand 5, setCallbackBundle 6, mayLaunchUrl 7, sendCommand 8,
     * validateRelationship 9.
     */
    boolean warmUp(long flags) throws RemoteException;

    boolean newSession(b callback) throws RemoteException;

    boolean mayLaunchUrl(b callback, Uri uri) throws RemoteException;

    boolean prefetchUrls(b callback, Uri uri, Bundle extras, List<Bundle> bundles) throws RemoteException;

    boolean validateRelationship(b callback, int relation, Uri origin, Bundle extras) throws RemoteException;

    boolean setCallbackBundle(b callback, Bundle bundle) throws RemoteException;

    Bundle sendExtraCommand(String command, Bundle args) throws RemoteException;

    int sendCommand(b callback, String command, Bundle args) throws RemoteException;

    public abstract static class Stub extends Binder implements CustomTabsServiceInterface {
        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, so
         * in-process callers of asInterface get it directly instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        public static CustomTabsServiceInterface asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
                // The local object is used only when it implements this interface. Otherwise every
                // call goes through a new Proxy wrapping the binder.
                return (CustomTabsServiceInterface)(local != null && local instanceof CustomTabsServiceInterface ? (CustomTabsServiceInterface)local : new Proxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // This code is the descriptor query. The reply carries only the descriptor string,
                // with no interface check and no exception header.
                case 1598968902:
                    reply.writeString("android.support.customtabs.ICustomTabsService");
                    return true;
                case 2:
                    // enforceInterface rejects a Parcel whose leading token is not this descriptor
                    // before any argument is read.
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    boolean warmedUp = this.warmUp(data.readLong());
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false. Proxy reads any non-zero
                    // value as true.
                    reply.writeInt(warmedUp?1:0);
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // The callback arrives as a strong binder and is passed through b.a.a before
                    // newSession is called.
                    boolean sessionCreated = this.newSession(b.a.a(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(sessionCreated?1:0);
                    return true;
                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    b prefetchCallback = b.a.a(data.readStrongBinder());
                    Uri prefetchUri;
                    // Each nullable Parcelable is preceded by an int flag. A value of 0 means null
                    // and nothing follows; any other value means the object follows. For example,
                    // Proxy sends 1 followed by the Uri for a present link, and 0 alone for a null
                    // one.
                    if (0 != data.readInt()) {
                        prefetchUri = (Uri)Uri.CREATOR.createFromParcel(data);
                    } else {
                        prefetchUri = null;
                    }

                    Bundle prefetchExtras;
                    if (0 != data.readInt()) {
                        prefetchExtras = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        prefetchExtras = null;
                    }

                    // The bundle list is read last, matching the writeTypedList call at the end of
                    // Proxy.prefetchUrls.
                    List<Bundle> prefetchBundles = data.createTypedArrayList(Bundle.CREATOR);
                    boolean prefetched = this.prefetchUrls(prefetchCallback, prefetchUri, prefetchExtras, prefetchBundles);
                    reply.writeNoException();
                    reply.writeInt(prefetched?1:0);
                    return true;
                case 5:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    String extraCommand = data.readString();
                    Bundle extraArgs;
                    if (0 != data.readInt()) {
                        extraArgs = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extraArgs = null;
                    }

                    Bundle extraResult = this.sendExtraCommand(extraCommand, extraArgs);
                    reply.writeNoException();
                    // The returned Bundle uses the same 1/0 flag scheme. Writing it with flag 1
                    // marks it as a return value.
                    if (extraResult != null) {
                        reply.writeInt(1);
                        extraResult.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    b bundleCallback = b.a.a(data.readStrongBinder());
                    Bundle callbackBundle;
                    if (0 != data.readInt()) {
                        callbackBundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        callbackBundle = null;
                    }

                    boolean bundleSet = this.setCallbackBundle(bundleCallback, callbackBundle);
                    reply.writeNoException();
                    reply.writeInt(bundleSet?1:0);
                    return true;
                case 7:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    b launchCallback = b.a.a(data.readStrongBinder());
                    Uri launchUri;
                    if (0 != data.readInt()) {
                        launchUri = (Uri)Uri.CREATOR.createFromParcel(data);
                    } else {
                        launchUri = null;
                    }

                    boolean launched = this.mayLaunchUrl(launchCallback, launchUri);
                    reply.writeNoException();
                    reply.writeInt(launched?1:0);
                    return true;
                case 8:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    b commandCallback = b.a.a(data.readStrongBinder());
                    String command = data.readString();
                    Bundle commandArgs;
                    if (0 != data.readInt()) {
                        commandArgs = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        commandArgs = null;
                    }

                    int commandResult = this.sendCommand(commandCallback, command, commandArgs);
                    reply.writeNoException();
                    // sendCommand's int result is written as it is, not converted to a boolean.
                    reply.writeInt(commandResult);
                    return true;
                case 9:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    b relationCallback = b.a.a(data.readStrongBinder());
                    // The relation int comes before the origin flag, so a caller must write them
                    // in this order.
                    int relation = data.readInt();
                    Uri origin;
                    if (0 != data.readInt()) {
                        origin = (Uri)Uri.CREATOR.createFromParcel(data);
                    } else {
                        origin = null;
                    }

                    Bundle relationExtras;
                    if (0 != data.readInt()) {
                        relationExtras = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        relationExtras = null;
                    }

                    boolean validated = this.validateRelationship(relationCallback, relation, origin, relationExtras);
                    reply.writeNoException();
                    reply.writeInt(validated?1:0);
                    return true;
                default:
                    // Codes not listed here fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side of the contract: it holds the remote binder and turns each supported call
         * into a transaction on it.
         */
        private static class Proxy implements CustomTabsServiceInterface {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so passing this object on hands over
                // the service's binder itself.
                return this.remote;
            }

            @Override
            public boolean warmUp(long flags) throws RemoteException {
                // Parcels are taken from the pool and recycled in the finally block, so they go
                // back to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    // Flags of 0 make a blocking two-way call, so reply is filled when transact
                    // returns.
                    this.remote.transact(2, data, reply, 0);
                    // readException rethrows an exception the service reported. Otherwise the
                    // result int follows the header.
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean newSession(b callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null?callback.asBinder():null);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean prefetchUrls(b callback, Uri uri, Bundle extras, List<Bundle> bundles) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null?callback.asBinder():null);
                    // Nullable arguments are written with the 1/0 flag that onTransact case 4
                    // reads, in the same order: callback, uri, extras, then the list.
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeTypedList(bundles);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            // The remaining calls are not available through this proxy.
            @Override
            public boolean mayLaunchUrl(b callback, Uri uri) {
                // This throws UnsupportedOperationException at once and sends no transaction.
                // Through a Proxy, only warmUp, newSession and prefetchUrls reach the service.
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean validateRelationship(b callback, int relation, Uri origin, Bundle extras) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean setCallbackBundle(b callback, Bundle bundle) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle sendExtraCommand(String command, Bundle args) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int sendCommand(b callback, String command, Bundle args) {
                throw new UnsupportedOperationException();
            }
        }
    }
}
