/*
 * Runs connection events for one ServiceClient on a given looper and dispatches them by message
 * code. Task messages are delivered, failure messages reset the client's state and report the
 * failure, and a suspension notifies the listener. Each message carries in arg1 the generation it
 * was sent for, which is compared with the client's connectionCounter. The notifier tasks also
 * call reportFailure directly.
 */
package gms.client;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;

/**
 * Runs a client's connection events on its looper. A message whose generation (arg1) is not the
 * client's current one is stale: its task is cancelled and nothing else happens.
 */
final class ClientHandler extends Handler {
    private final ServiceClient client;

    ClientHandler(ServiceClient client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        // For example, a message sent for generation 3 that arrives after the counter has moved to
        // 4 is dropped.
        if (msg.arg1 != this.client.connectionCounter.get()) {
            if (msg.obj instanceof PendingTask) {
                // A cancelled task only leaves the client's list.
                ((PendingTask) msg.obj).cancel();
                ((PendingTask) msg.obj).deliver();
            }
            return;
        }
        switch (msg.what) {
            case 1:
            case 7:
                ((PendingTask) msg.obj).deliver();
                break;
            // The failure code comes from arg2 and the resolution from obj; the client's state is
            // left as it is.
            case 3:
                reportFailure(this.client, new ConnectionResult(msg.arg2, (PendingIntent) msg.obj));
                break;
            case 4:
            case 5:
                this.client.resetState(1, null);
                reportFailure(this.client, new ConnectionResult(msg.arg2));
                break;
            case 6:
                this.client.resetState(5, null);
                if (this.client.getConnectionListener() != null) {
                    this.client.getConnectionListener().onConnectionSuspended(msg.arg2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failure kept from before an in-app fallback is reported instead of the later one.
     */
    static void reportFailure(ServiceClient client, ConnectionResult result) {
        ConnectionResult kept = client.getConnectionResult();
        if (kept != null) {
            result = kept;
            client.setConnectionResult(null);
        }
        // The failure is recorded on the client before the progress callbacks hear of it.
        client.recordFailure(result);
        client.progressCallbacks.onConnectionComplete(result);
    }
}
