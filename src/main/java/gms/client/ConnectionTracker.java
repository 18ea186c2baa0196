/*
 * Keeps one process-wide set of binders. A binder registered twice is held once, and the set is
 * synchronized so concurrent registrations are safe to make.
 */
package gms.client;

import android.os.IBinder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the connection binders of clients that require a secure channel.
 */
public final class ConnectionTracker {
    private static final ConnectionTracker instance = new ConnectionTracker();
    final Set<IBinder> binders = Collections.synchronizedSet(new HashSet<>());

    private ConnectionTracker() {
    }

    public static ConnectionTracker getInstance() {
        return instance;
    }

    public void registerForConnection(IBinder binder) {
        this.binders.add(binder);
    }
}
