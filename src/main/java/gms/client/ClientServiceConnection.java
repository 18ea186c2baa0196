package gms.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Objects;

/**
 * Service connection tied to one generation of its owner. Every message it posts carries that
 * generation.
 */
public final class ClientServiceConnection implements ServiceConnection {
    final ServiceClient owner;
    private final int generation;

    public ClientServiceConnection(ServiceClient serviceClient, int i) {
        Objects.requireNonNull(serviceClient);
        this.owner = serviceClient;
        this.generation = i;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceClient client = this.owner;
        // A null binder is treated as a service error, not as a connection.
        if (iBinder == null) {
            client.handleServiceError(16);
            return;
        }
        synchronized (client.getServiceBrokerLock()) {
            // A broker in this process is used directly. Otherwise the binder is wrapped in a
            // RemoteServiceBroker proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            client.setServiceBroker((queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBroker)) ? new RemoteServiceBroker(iBinder) : (ServiceBroker) queryLocalInterface);
        }
        // Code 0 goes through the same path as bind failures once the broker is set.
        this.owner.sendFailureMessage(0, null, this.generation);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceClient client = this.owner;
        synchronized (client.getServiceBrokerLock()) {
            client.setServiceBroker(null);
        }
        // Message 6 with cause 1 reports the suspension for this generation.
        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(6, this.generation, 1));
    }
}
