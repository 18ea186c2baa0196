/*
 * Robolectric tests that run measurement tasks against an Igycsk context and check their effects
 * through fields, callbacks and the Measurement log tag. Results delivered into an AtomicReference
 * are read through awaited, which waits on that reference's monitor until it is filled.
 */
package com.google.android.gms.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.measurement.HG;
import com.google.android.gms.internal.measurement.thudq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTaskTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh context.
     */
    private final Igycsk serviceContext = new Igycsk();

    private static boolean logged(String message) {
        // Only whole messages match, so a change in a count or in the wording breaks the
        // assertion.
        return ShadowLog.getLogsForTag("Measurement").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** Runs task while another thread waits on holder, and returns what that thread saw. */
    private static Object awaited(AtomicReference holder, Runnable task) throws InterruptedException {
        AtomicReference seen = new AtomicReference();
        // The loop rechecks holder, so a value set before the waiter starts is seen without
        // waiting. A value set later without notify on holder leaves the waiter blocked until the
        // 5 second join limit. An interrupt ends the wait empty-handed, and in either case awaited
        // returns null.
        Thread waiter = new Thread(() -> {
            synchronized (holder) {
                while (holder.get() == null) {
                    try {
                        holder.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                seen.set(holder.get());
            }
        });
        waiter.start();
        task.run();
        waiter.join(5000);
        return seen.get();
    }

    @Test
    public void avKhdnKeepsTheServiceAndEndsTheConnecting() {
        vH client = new vH(serviceContext);
        ysNB connection = new ysNB(client);
        connection.DTgR(true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        client.rldqL(executor);
        remote.RemoteService service = new remote.RemoteService() { };
        new AvKhdn(connection, service).run();
        assertFalse(connection.connecting);
        assertSame(service, client.service);
        assertTrue(logged("Connected to remote service") && executor.isShutdown());
        assertNull(client.GxYiNn());

        ShadowLog.clear();
        // A second AvKhdn on the same connection keeps the first service in place and logs no
        // connect message.
        new AvKhdn(connection, new remote.RemoteService() { }).run();
        assertSame(service, client.service);
        assertFalse(logged("Connected to remote service"));
    }

    @Test
    public void bwodtHandsTheHeldBatchesToTheCallback() throws InterruptedException {
        serviceContext.bgk().batches.addAll(List.of("first", "second"));
        AppMeasurementDynamiteService appService = new AppMeasurementDynamiteService(serviceContext);
        AtomicReference<fYyqoA> batches = new AtomicReference<>();
        Bwodt task = new Bwodt(appService, new JEBqur(new vH(serviceContext), batches));
        // With uploads not yet enabled, the task still answers at once, with an empty batch list.
        task.run();
        assertTrue(batches.get().nVbxTq.isEmpty());

        // Cleared so that awaited waits for the second answer instead of seeing the first.
        batches.set(null);
        serviceContext.uploadsEnabled = true;
        // Once uploads are enabled, both held batches arrive in order, and the log reports a count
        // of 2.
        assertEquals(List.of("first", "second"), ((fYyqoA) awaited(batches, task::run)).nVbxTq);
        assertTrue(logged("[sgtm] Got upload batches from service. count: 2"));
    }

    @Test
    public void cvyfsaLooksUpTheStoreForItsHolder() throws InterruptedException {
        EventStore store = serviceContext.IJ().EFjWm();
        EventStore.Entry wanted = new EventStore.Entry(null, "app.package", "open", 1);
        // Only wanted matches all three criteria. The second entry differs in event name, and the
        // third has "id" as its first argument where wanted has null.
        store.entries.addAll(List.of(wanted, new EventStore.Entry(null, "app.package", "close", 2), new EventStore.Entry("id", "app.package", "open", 3)));
        AtomicReference holder = new AtomicReference();
        // Cvyfsa fills holder with the matching entries, and awaited returns that list.
        Object found = awaited(holder, new Cvyfsa(new lSpd(serviceContext), holder, "ignored", "app.package", "open"));
        assertEquals(List.of(wanted), found);
    }

    @Test
    public void settingsAndOFztm() {
        assertEquals(thudq.dLseD(), BxvnN.xdBQ.xdBQ());
        assertEquals(HG.ugw(), DSkex.xdBQ.xdBQ());
        // For this context uvL is false, and the static nVbxTq throws SecurityException for these
        // arguments.
        assertFalse(new OFztm(serviceContext).uvL());
        assertThrows(SecurityException.class, () -> OFztm.nVbxTq("a", "b"));
    }
}
