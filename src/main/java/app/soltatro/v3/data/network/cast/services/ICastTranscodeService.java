/*
 * Defines the binder contract for controlling the transcode cast service, along with both ends of
 * it. The service side extends Stub: onTransact checks the interface token, reads the arguments,
 * calls the matching method, and writes a no-exception header followed by any result. Proxy is the
 * client side: each method writes the token and arguments into a pooled Parcel, sends it under the
 * matching transaction code, rethrows any remote exception, then reads the result. asInterface
 * picks between the two, so callers use one interface whether the object is local or behind a
 * remote binder.
 */
package app.soltatro.v3.data.network.cast.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICastTranscodeService extends IInterface {
    void pause() throws RemoteException;
    String getAddress() throws RemoteException;
    String getSourceUrl(String address) throws RemoteException;
    int getPort() throws RemoteException;
    void startCast(CastDevice device) throws RemoteException;
    void stopCast() throws RemoteException;

    abstract class Stub extends Binder implements ICastTranscodeService {
        /**
         * Proxy writes this as its interface token; enforceInterface rejects any call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "app.soltatro.v3.data.network.cast.services.ICastTranscodeService";
        /**
         * Transaction codes identify each method across the binder. Stub and Proxy must use the
         * same number for the same method, so renumbering one side breaks the calls.
         */
        static final int TRANSACTION_pause = 1;
        static final int TRANSACTION_getAddress = 2;
        static final int TRANSACTION_getSourceUrl = 3;
        static final int TRANSACTION_getPort = 4;
        static final int TRANSACTION_startCast = 5;
        static final int TRANSACTION_stopCast = 6;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICastTranscodeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // When a local object is registered, the Stub itself is returned and calls are
                // direct Java calls. Otherwise a Proxy wraps the binder, and each call becomes a
                // transaction.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof ICastTranscodeService) ? (ICastTranscodeService) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            switch (code) {
                case TRANSACTION_pause:
                    // Each case reads the data in exactly the order Proxy wrote it: the token
                    // first, then any arguments.
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    // writeNoException comes before any result, because Proxy calls readException
                    // before reading the value.
                    reply.writeNoException();
                    handled = true;
                    break;
                case TRANSACTION_getAddress:
                    data.enforceInterface(DESCRIPTOR);
                    String serverAddress = this.getAddress();
                    reply.writeNoException();
                    reply.writeString(serverAddress);
                    handled = true;
                    break;
                case TRANSACTION_getSourceUrl:
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    String sourceUrl = getSourceUrl(address);
                    reply.writeNoException();
                    reply.writeString(sourceUrl);
                    handled = true;
                    break;
                case TRANSACTION_getPort:
                    data.enforceInterface(DESCRIPTOR);
                    int port = this.getPort();
                    reply.writeNoException();
                    reply.writeInt(port);
                    handled = true;
                    break;
                case TRANSACTION_startCast:
                    data.enforceInterface(DESCRIPTOR);
                    CastDevice device;
                    // A leading int marks whether a device follows. A 0 gives a null device; any
                    // other value reads the device's name through CastDevice.CREATOR.
                    if (0 != data.readInt()) {
                        device = CastDevice.CREATOR.createFromParcel(data);
                    } else {
                        device = null;
                    }

                    this.startCast(device);
                    reply.writeNoException();
                    handled = true;
                    break;
                case TRANSACTION_stopCast:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopCast();
                    reply.writeNoException();
                    handled = true;
                    break;
                // Answers a request for the interface descriptor with DESCRIPTOR; no token is
                // checked for this code.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    handled = true;
                    break;
                default:
                    // Codes not listed here go to Binder's own handling.
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;
        }

        /**
         * Client side, used whenever queryLocalInterface finds no local object. It holds only the
         * remote binder.
         */
        private static class Proxy implements ICastTranscodeService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy.
                return this.remote;
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // Parcels are recycled in finally, so they return to the pool even when transact
                // or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: transact blocks until the service side
                    // has written its reply.
                    this.remote.transact(TRANSACTION_pause, data, reply, 0);
                    // readException rethrows an exception that the service side reported in the
                    // reply. After writeNoException, it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAddress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getAddress, data, reply, 0);
                    reply.readException();
                    // The result is read inside the try, before the reply parcel is recycled.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getSourceUrl(String address) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The address is written after the token, matching the read order in
                    // onTransact.
                    data.writeString(address);
                    remote.transact(TRANSACTION_getSourceUrl, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int getPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getPort, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void startCast(CastDevice device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same null marker that onTransact reads for TRANSACTION_startCast.
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_startCast, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopCast() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_stopCast, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
