/*
 * Pending task holding the broker's status, binder and bundle. When run, it either moves the
 * client to state 4 and calls onConnected, or resets the client and reports a failure.
 */
package gms.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;

/**
 * The broker's answer: status 0 with a service binder connects the client.
 */
final class ConnectedNotifier extends PendingTask {
    private final int status;
    private final IBinder binder;
    private final Bundle bundle;

    ConnectedNotifier(ServiceClient client, int status, IBinder binder, Bundle bundle) {
        super(client);
        this.status = status;
        this.binder = binder;
        this.bundle = bundle;
    }

    @Override
    void run() {
        if (this.status == 0 && this.binder != null) {
            IInterface service = this.client.createServiceInterface(this.binder);
            // The move is tried only from state 2 or 3, and the second try runs only if the first
            // fails; a null service interface skips both.
            if (service != null && (this.client.setStateIfExpected(2, 4, service) || this.client.setStateIfExpected(3, 4, service))) {
                // Clears any failure kept from an earlier fallback, so it is not reported later.
                this.client.setConnectionResult(null);
                if (this.client.getConnectionListener() != null) {
                    this.client.getConnectionListener().onConnected(this.client.getConnectionHint());
                }
                return;
            }
        }
        this.client.resetState(1, null);
        // A status of 0 with no usable binder reports code 8; any other status is reported as it
        // came.
        ClientHandler.reportFailure(this.client, new ConnectionResult(this.status == 0 ? 8 : this.status, resolution(this.bundle)));
    }
}
