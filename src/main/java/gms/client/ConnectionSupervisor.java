/*
 * Keeps one supervisor for the current application context and binds or unbinds service
 * connections through that context, turning a bind's boolean outcome into a ConnectionResult.
 */
package gms.client;

import android.content.Context;
import android.content.ServiceConnection;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.Executor;

/**
 * Binds and unbinds the clients' service connections through the application context.
 */
public final class ConnectionSupervisor {
    private static ConnectionSupervisor instance;
    private final Context context;

    private ConnectionSupervisor(Context context) {
        this.context = context;
    }

    /**
     * One supervisor per application: a new application (as each Robolectric test has) gets a new
     * one, so no Context outlives its application.
     */
    public static synchronized ConnectionSupervisor getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity, so a different application context replaces the instance instead
        // of reusing it.
        if (instance == null || instance.context != application) {
            instance = new ConnectionSupervisor(application);
        }
        return instance;
    }

    /**
     * Code -1 means the Context refused the bind.
     */
    public ConnectionResult bindService(ServiceRequest request, ServiceConnection connection, String callerTag, Executor executor) {
        // Without an executor, the three-argument bind delivers callbacks on the main thread; with
        // one, they run on that executor.
        boolean bound = executor == null
                ? this.context.bindService(request.toIntent(), connection, request.flags)
                : this.context.bindService(request.toIntent(), request.flags, executor, connection);
        return new ConnectionResult(bound ? 0 : -1);
    }

    public void unbindService(String name, String packageName, int flags, ServiceConnection connection, String callerTag, boolean usesLookup) {
        // Only the connection is used; the name, package, flags, tag and lookup flag don't affect
        // the unbind.
        this.context.unbindService(connection);
    }
}
