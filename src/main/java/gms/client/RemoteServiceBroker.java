/*
 * Marshals getService for a broker that is reachable only through its IBinder. The interface
 * token, the callback binder and the request go into one Parcel, transact sends it, and any
 * exception the far side wrote is rethrown here.
 */
package gms.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for a broker in another process: each call travels in a Parcel.
 */
final class RemoteServiceBroker implements ServiceBroker {
    private final IBinder remote;

    RemoteServiceBroker(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void getService(ServiceBrokerCallback callback, GetServiceRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback);
            request.writeToParcel(data, 0);
            this.remote.transact(GET_SERVICE, data, reply, 0);
            // readException throws if the reply carries an exception, so a remote failure surfaces
            // in the caller. The finally block recycles both parcels even then.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
