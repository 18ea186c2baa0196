/*
 * Pending task holding a bind outcome code and a bundle. When run, it reports success, switches to
 * the fallback, or resets the client and reports the failure.
 */
package gms.client;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * The outcome of a bind. Code 0 means the broker is set and the service can be asked for; any
 * other code is a bind failure.
 */
final class ErrorNotifier extends PendingTask {
    private final int code;
    private final Bundle bundle;

    ErrorNotifier(ServiceClient client, int code, Bundle bundle) {
        super(client);
        this.code = code;
        this.bundle = bundle;
    }

    @Override
    void run() {
        // Success only notifies the progress callbacks; the client's state is not changed here.
        if (this.code == 0) {
            this.client.progressCallbacks.onConnectionComplete(new ConnectionResult(0));
            return;
        }
        ConnectionResult result = new ConnectionResult(this.code, resolution(this.bundle));
        // A failed bind of the service package falls back to the app's own service action; the
        // first failure is kept to be reported should that fail too.
        if (this.client.isClassPresent() && this.client.setStateIfExpected(2, 1, null)) {
            this.client.setConnectionResult(result);
            this.client.resetState(3, null);
            return;
        }
        this.client.resetState(1, null);
        ClientHandler.reportFailure(this.client, result);
    }
}
