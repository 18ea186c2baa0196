/*
 * Receives Android bind callbacks for one ServiceClient binding and turns them into broker updates
 * and handler messages. Each instance keeps the generation it was created with and tags its
 * messages with it; the client bumps its counter on disconnect and on a rebind, so an old
 * connection's tag can fall behind the current counter.
 */
package gms.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Objects;

public final class ClientServiceConnection implements ServiceConnection {
    final ServiceClient owner;
    private final int generation;

    public ClientServiceConnection(ServiceClient owner, int generation) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // A null binder sets no broker and goes to handleServiceError instead.
        if (binder == null) {
            this.owner.handleServiceError(16);
            return;
        }
        synchronized (this.owner.getServiceBrokerLock()) {
            IInterface localBroker = binder.queryLocalInterface(ServiceBroker.DESCRIPTOR);
            this.owner.setServiceBroker((localBroker == null || !(localBroker instanceof ServiceBroker)) ? new RemoteServiceBroker(binder) : (ServiceBroker) localBroker);
        }
        // Code 0 uses the same message 7 path as bind failures, and is posted only once the broker
        // is set.
        this.owner.sendFailureMessage(0, null, this.generation);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.owner.getServiceBrokerLock()) {
            this.owner.setServiceBroker(null);
        }
        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(6, this.generation, 1));
    }
}
