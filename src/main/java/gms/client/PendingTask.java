/*
 * Holds a notification for the ServiceClient's handler so that it runs at most once. Constructing
 * a task lists it with the client, cancel only marks it, and deliver runs it unless it is marked
 * and then unlists it. The client's pending-task list is guarded by that list's own monitor, and
 * the cancelled flag by the task's monitor.
 */
package gms.client;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * A notification waiting on the client's handler. It is listed with the client while it waits,
 * so that disconnect can cancel it, and runs at most once.
 */
abstract class PendingTask {
    final ServiceClient client;
    /**
     * Set by cancel and by the first deliver. A second deliver, or a cancel after delivery,
     * therefore changes nothing.
     */
    private boolean cancelled;

    PendingTask(ServiceClient client) {
        this.client = client;
        synchronized (client.getPendingTasks()) {
            client.getPendingTasks().add(this);
        }
    }

    abstract void run();

    /**
     * Runs the task unless it was cancelled, and takes it off the client's list.
     */
    final void deliver() {
        boolean live;
        // Testing and setting the flag in one locked step means racing deliver and cancel calls
        // run the task once at most. run itself is called outside the lock.
        synchronized (this) {
            live = !this.cancelled;
            this.cancelled = true;
        }
        if (live) {
            run();
        }
        // The task is removed whether or not it ran, so a cancelled task still leaves the list
        // once it is delivered.
        synchronized (this.client.getPendingTasks()) {
            this.client.getPendingTasks().remove(this);
        }
    }

    final synchronized void cancel() {
        this.cancelled = true;
    }

    static PendingIntent resolution(Bundle bundle) {
        // A null bundle gives null here rather than a NullPointerException.
        return bundle == null ? null : bundle.getParcelable("pendingIntent");
    }
}
