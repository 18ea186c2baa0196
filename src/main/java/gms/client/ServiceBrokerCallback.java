/*
 * The Binder the broker calls back on. On its one transaction code it unpacks the answer, stores
 * any ConnectedInfo on the client, and passes the rest to sendConnectedMessage tagged with the
 * generation it was created for.
 */
package gms.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the broker's answer for one generation of its client: the status, the service binder,
 * a Bundle and, where the broker sends one, a ConnectedInfo. The call is one-way, so no reply is
 * written.
 */
public final class ServiceBrokerCallback extends Binder {
    static final int ON_SERVICE = IBinder.FIRST_CALL_TRANSACTION;
    private final ServiceClient client;
    /**
     * Carried into every message so that the client can drop an answer meant for a connection that
     * has since ended.
     */
    private final int generation;

    ServiceBrokerCallback(ServiceClient client, int generation) {
        this.client = client;
        this.generation = generation;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code goes to Binder's default handling.
        if (code != ON_SERVICE) {
            return super.onTransact(code, data, reply, flags);
        }
        // Fields are read in the order the sender writes them: int, strong binder, Bundle, typed
        // object. Any other order would misread the parcel.
        int status = data.readInt();
        IBinder binder = data.readStrongBinder();
        Bundle bundle = data.readBundle(getClass().getClassLoader());
        ConnectedInfo connectedInfo = data.readTypedObject(ConnectedInfo.CREATOR);
        // Set before sendConnectedMessage, so the client already holds the info when the answer is
        // processed.
        if (connectedInfo != null) {
            this.client.setConnectedInfo(connectedInfo);
        }
        this.client.sendConnectedMessage(status, binder, bundle, this.generation);
        return true;
    }
}
