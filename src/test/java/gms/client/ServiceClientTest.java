/*
 * Robolectric tests of ServiceClient's connection path. A ServiceHost installs the service package
 * and answers binds through a broker reached by Parcel, or LocalBroker answers in process and
 * records the request. TestClient's fields switch the client's options for each test. Each connect
 * drains the main looper, after which the connected, suspended and failures lists show which
 * callbacks ran and with what causes or codes.
 */
package gms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    static final String GMS = "com.google.android.gms";
    static final String ACTION = "test.client.START";
    /**
     * The action the client falls back to in the app's own package when the bind of ACTION is
     * refused.
     */
    static final String APP_ACTION = "test.client.APP_START";
    /**
     * The only id host() serves. SERVICE_ID + 1 serves as an unknown id.
     */
    static final int SERVICE_ID = 7;

    private Application app;
    private final Binder service = new Binder();
    /**
     * Each list gets one entry per callback, so assertions check both which callbacks ran and how
     * often.
     */
    private final List<Integer> connected = new ArrayList<>();
    private final List<Integer> suspended = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();
    private final ServiceClient.ConnectionCallbacks callbacks = new ServiceClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int cause) {
            suspended.add(cause);
        }

        @Override
        public void onConnected(Bundle hint) {
            connected.add(1);
        }
    };

    class TestClient extends ServiceClient {
        /**
         * 100 is met by host()'s installed 200 and missed by the 50 installed in
         * failuresReachTheListenerWithTheirCodes.
         */
        int minApkVersion = 100;
        boolean secure;
        boolean lookup;
        /**
         * Null by default, which leaves the client with no fallback action.
         */
        String appAction;

        TestClient(int serviceId) {
            super(app, Looper.getMainLooper(), serviceId, callbacks, result -> failures.add(result.getErrorCode()), null);
        }

        @Override
        public int getMinApkVersion() {
            return minApkVersion;
        }

        @Override
        protected String getDescriptor() {
            return ACTION;
        }

        @Override
        protected String getServiceClassName() {
            return ServiceClientTest.class.getName();
        }

        @Override
        protected String getServiceAction() {
            return appAction;
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return () -> binder;
        }

        @Override
        public boolean requiresSecureChannel() {
            return secure;
        }

        @Override
        protected boolean isLookupSupported() {
            return lookup;
        }
    }

    /** A broker in this process: the client calls it directly. */
    static class LocalBroker extends Binder implements ServiceBroker {
        GetServiceRequest request;
        boolean dead;

        LocalBroker() {
            // attachInterface makes this binder answer a local interface query for DESCRIPTOR with
            // itself. The client therefore calls getService directly and the request object
            // arrives here without being parcelled.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void getService(ServiceBrokerCallback callback, GetServiceRequest request) throws RemoteException {
            // The callback is never answered, so a client served by this broker stays unconnected.
            // Setting dead makes the call throw DeadObjectException instead.
            if (dead) {
                throw new DeadObjectException();
            }
            this.request = request;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private ServiceHost host() {
        // The installed version 200 meets the default minimum of 100. Only SERVICE_ID is served,
        // with one feature: "files" at version 2.
        return new ServiceHost().install(GMS, 200).serve(SERVICE_ID, service, new Feature("files", 2)).answer(ACTION, GMS);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestClient connect(TestClient client) {
        client.checkAvailabilityAndConnect();
        idle();
        return client;
    }

    private void answerLocally(LocalBroker broker) {
        // Rebinds ACTION in GMS to the given broker, replacing what host() registered, so it must
        // be called after host().
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(GMS), new ComponentName(GMS, ACTION), broker);
    }

    @Test
    public void connectsThroughTheBrokerAndKeepsWhatItSent() {
        host();
        TestClient client = new TestClient(SERVICE_ID);
        // A client that requires a secure channel still connects through the same broker path.
        client.secure = true;
        connect(client);

        assertEquals(List.of(1), connected);
        assertTrue(client.isConnected());
        assertSame(service, client.getServiceInterface().asBinder());
        assertEquals("files", client.getServiceFeatures()[0].getName());
        assertEquals(GMS, client.getServicePackageName());
        // The connection info's binder, created by the host for each answer, is recorded by
        // ConnectionTracker.
        assertTrue(ConnectionTracker.getInstance().binders.contains(client.getConnectionInfo().getBinder()));
    }

    @Test
    public void theRequestCarriesTheClientsIdentity() {
        host();
        LocalBroker broker = new LocalBroker();
        answerLocally(broker);
        Scope scope = new Scope("profile");
        TestClient client = new TestClient(SERVICE_ID) {
            @Override
            public boolean usesAccount() {
                return true;
            }

            @Override
            protected Set<Scope> getScopes() {
                return Set.of(scope);
            }
        };
        client.setAttributionTag("plain");
        // The tag inside the AttributionSource wins over the plain one, so the request carries
        // "sourced", not "plain".
        client.setAttributionSource(new Attribution.AttributionSourceHolder(new AttributionSource.Builder(1).setPackageName(app.getPackageName()).setAttributionTag("sourced").build()));
        connect(client);

        GetServiceRequest request = broker.request;
        assertEquals(SERVICE_ID, request.serviceId);
        assertEquals(app.getPackageName(), request.packageName);
        assertSame(scope, request.scopes[0]);
        // With usesAccount true and no account name set, the request carries an account named
        // "<<default account>>".
        assertEquals("<<default account>>", request.account.name);
        assertEquals("sourced", request.attributionTag);
    }

    @Test
    public void failuresReachTheListenerWithTheirCodes() {
        // No package is installed yet, which gives code 1. Then version 50 is installed, below the
        // minimum of 100, which gives code 2.
        connect(new TestClient(SERVICE_ID));
        new ServiceHost().install(GMS, 50);
        connect(new TestClient(SERVICE_ID));
        assertEquals(List.of(1, 2), failures);

        failures.clear();
        host();
        // The id is not served, so the broker answers UNKNOWN_SERVICE, which is 3.
        connect(new TestClient(SERVICE_ID + 1));
        // A bind answered with a null binder and an action declared unbindable both end in code
        // 16.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(GMS), new ComponentName(GMS, ACTION), null);
        connect(new TestClient(SERVICE_ID));
        shadowOf(app).declareActionUnbindable(ACTION);
        TestClient refused = connect(new TestClient(SERVICE_ID));
        assertEquals(List.of(ServiceHost.UNKNOWN_SERVICE, 16, 16), failures);
        // A refused client is left neither connected nor connecting.
        assertFalse(refused.isConnected() || refused.isConnecting());
        assertTrue(connected.isEmpty());
    }

    @Test
    public void aRefusedBindFallsBackToTheAppsOwnService() {
        // The host also answers APP_ACTION in the app's own package, so the fallback bind can
        // succeed.
        host().answer(APP_ACTION, app.getPackageName());
        shadowOf(app).declareActionUnbindable(ACTION);
        TestClient client = new TestClient(SERVICE_ID);
        client.appAction = APP_ACTION;
        connect(client);
        assertTrue(client.isConnected());
        // The service package is now the app's own, not GMS.
        assertEquals(app.getPackageName(), client.getServicePackageName());

        // When the fallback fails too, the first failure is the one reported.
        TestClient unserved = new TestClient(SERVICE_ID + 1);
        unserved.appAction = APP_ACTION;
        connect(unserved);
        TestClient unanswered = new TestClient(SERVICE_ID);
        unanswered.appAction = "test.client.NOBODY";
        connect(unanswered);
        // Both clients report 16 from the refused ACTION bind. For unserved, that is not the 3 its
        // unknown id got over the fallback.
        assertEquals(List.of(16, 16), failures);
        assertFalse(unanswered.isClassPresent());
    }

    @Test
    public void disconnectDropsTheConnectionAndOlderMessages() {
        host();
        TestClient client = new TestClient(SERVICE_ID);
        client.checkAvailabilityAndConnect();
        // disconnect comes before idle, so everything the connect queued is dropped. onConnected
        // never runs, and no pending task stays listed.
        client.disconnect();
        idle();
        assertFalse(client.isConnected());
        assertTrue(connected.isEmpty() && client.getPendingTasks().isEmpty());

        connect(client);
        // The generation of the live connection, read before setAccountName ends that connection.
        int generation = client.connectionCounter.get();
        client.setAccountName("someone");
        assertFalse(client.isConnected());
        // One unbind comes from the earlier disconnect and one from setAccountName.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        // An answer tagged with the old generation is ignored. The client stays disconnected,
        // onConnected has run only for the reconnect, and no failure is reported.
        client.sendConnectedMessage(0, service, null, generation);
        idle();
        assertFalse(client.isConnected());
        assertEquals(List.of(1), connected);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void losingTheServiceSuspendsTheClient() {
        host();
        TestClient client = connect(new TestClient(SERVICE_ID));
        // Calling onServiceDisconnected on the bound connection reports suspension cause 1. After
        // that, getServiceInterface throws DeadObjectException.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(new ComponentName(GMS, ACTION));
        idle();
        assertEquals(List.of(1), suspended);
        assertThrows(DeadObjectException.class, client::getServiceInterface);

        LocalBroker broker = new LocalBroker();
        broker.dead = true;
        answerLocally(broker);
        // A broker call that throws DeadObjectException during connect reports suspension cause 3.
        connect(new TestClient(SERVICE_ID));
        assertEquals(List.of(1, 3), suspended);
    }

    @Test
    public void lookupNeedsARecentMinimumVersion() {
        host();
        TestClient client = new TestClient(SERVICE_ID);
        client.lookup = true;
        // With lookup on and the minimum version at 100, connecting throws IllegalStateException
        // before any bind is made.
        assertThrows(IllegalStateException.class, client::checkAvailabilityAndConnect);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
